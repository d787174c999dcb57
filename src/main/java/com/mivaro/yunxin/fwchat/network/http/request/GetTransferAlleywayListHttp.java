/*
 * Loads the business channels a session can be transferred to, filtered by findKey. It converts
 * each entry of body.reBusinessChannelList into a TransferAlleywayListResp. Results go through
 * whichever sink the constructor set. A Handler receives a Message with a MessageConstant success
 * or failure code, and a listener receives onSuccess or onFailed. Each constructor assigns only
 * its own field, so an instance built by either one has just one of the two.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.network.http.bean.TransferAlleywayListResp;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取转接业务通道列表接口
 */
public class GetTransferAlleywayListHttp extends VolleyManager {
    private static final String TAG = "GetCustInfo";
    private Handler mHandler;
    /**
     * A successful parse replaces this with a fresh list, so a list already handed to a caller is
     * never cleared or appended to by a later response.
     */
    private List<TransferAlleywayListResp> alleywayList = new ArrayList<>();

    public GetTransferAlleywayListHttp(Handler handler) {
        mHandler = handler;
    }

    public GetTransferAlleywayListHttp(OnGetALLEYWAYListListener listener) {
        this.listener = listener;
    }

    private OnGetALLEYWAYListListener listener;

    public interface OnGetALLEYWAYListListener {
        void onSuccess(List<TransferAlleywayListResp> alleywayList);

        void onFailed();
    }

    /**
     * get请求
     */
    public void get(final String userID, final String sessionId, final String companyID, final String findKey, final String deviceType) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("userID", userID);
        ajaxParams.put("sessionId", sessionId);
        ajaxParams.put("companyID", companyID);
        ajaxParams.put("findKey", findKey);
        ajaxParams.put("deviceType", deviceType);
        YunTaiLog.i(TAG, "_fun#get: params = " + ajaxParams);
        String url = getUrl();
        setIsURLEncoder(false);
        this.get(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override

          public void onSuccess(JSONObject t) {
                super.onSuccess(t);
                YunTaiLog.i(TAG, "result= " + t);
                try {
                    JSONObject jsonObject = t.optJSONObject("body");
                    JSONArray jsonArray = jsonObject.optJSONArray("reBusinessChannelList");
                    alleywayList = new ArrayList<>();
                    // An element that is not a JSON object makes getJSONObject throw, which fails
                    // the whole fetch. A missing body or array fails the same way through a null
                    // reference. An empty array succeeds with an empty list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        TransferAlleywayListResp personalResp = new TransferAlleywayListResp();
                        personalResp.businessName = jo.optString("businessName");
                        personalResp.businessID  = jo.optString("businessID");
                        personalResp.businessDesc  = jo.optString("businessDesc");

                        alleywayList.add(personalResp);
                    }

                    // 拉取通道列表成功
                    notifyResult(MessageConstant.MSG_GET_TRANSFER_ALLEYWAY_SUCCESS, alleywayList);
                    if (listener != null) {
                        listener.onSuccess(alleywayList);
                    }
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                    // 拉取通道列表失败
                    notifyResult(MessageConstant.MSG_GET_TRANSFER_ALLEYWAY_FAILED, null);
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override

            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                // A network error notifies both sinks the same way as a parse failure.
                notifyResult(MessageConstant.MSG_GET_TRANSFER_ALLEYWAY_FAILED, null);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.transferAlleywayList;
    }

    /**
     * With a non-null list the handler gets a Message whose obj is the list, so a success with
     * zero channels still carries an empty list. The failure paths pass null and send an empty
     * message with only the code.
     */
    private void notifyResult(int type, List<TransferAlleywayListResp> personalList) {
        if (mHandler != null) {
            if (personalList != null) {
                Message msg = new Message();
                msg.what = type;
                msg.obj = personalList;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(type);
            }
        }

    }

}
