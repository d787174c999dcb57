/*
 * Fetches the list of colleagues a chat can be transferred to with a GET request and sends the
 * outcome to a Handler. On success, each entry of the JSON array body.userList is copied field by
 * field into a TransferPersonalListResp, and the list is posted with
 * MSG_GET_TRANSFER_PERSONAL_SUCCESS. A network error or any parsing failure posts
 * MSG_GET_TRANSFER_PERSONAL_FAILED with a null object.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.network.http.bean.TransferPersonalListResp;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 可转接的同事列表(searchUserById)：成功 458819 带 List&lt;TransferPersonalListResp&gt;，失败 458820
 */
public class GetTransferPersonlHttp extends VolleyManager {
    private static final String TAG = "GetTransferPersonlHttp";
    /**
     * The handler can be null, and then every result is dropped.
     */
    private Handler mHandler;

    public GetTransferPersonlHttp(Handler handler) {
        mHandler = handler;
    }

    public void get(String userID, String sessionId, String companyID, String findKey, String deviceType) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("userID", userID);
        ajaxParams.put("sessionId", sessionId);
        ajaxParams.put("companyID", companyID);
        ajaxParams.put("findKey", findKey);
        ajaxParams.put("deviceType", deviceType);
        YunTaiLog.i(TAG, "_fun#get: params = " + ajaxParams);
        setIsURLEncoder(false);
        this.get(YunTaiEnvConfig.transferPersonalList, ajaxParams, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                super.onSuccess(t);
                YunTaiLog.i(TAG, "result= " + t);
                try {
                    // A missing body or userList makes this line throw a NullPointerException,
                    // which the catch below turns into the failure message. An empty array gives
                    // an empty list and still counts as success.
                    JSONArray jsonArray = t.optJSONObject("body").optJSONArray("userList");
                    List<TransferPersonalListResp> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        TransferPersonalListResp item = new TransferPersonalListResp();
                        // optString returns "" for an absent key, so a missing field becomes an
                        // empty string instead of an error.
                        item.userID = jo.optString("userID");
                        item.userNick = jo.optString("userNick");
                        item.userName = jo.optString("userName");
                        item.userCurrentCount = jo.optString("userCurrentCount");
                        item.userMaxCount = jo.optString("userMaxCount");
                        item.picUrl = jo.optString("picUrl");
                        list.add(item);
                    }
                    notifyResult(MessageConstant.MSG_GET_TRANSFER_PERSONAL_SUCCESS, list);
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                    notifyResult(MessageConstant.MSG_GET_TRANSFER_PERSONAL_FAILED, null);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                notifyResult(MessageConstant.MSG_GET_TRANSFER_PERSONAL_FAILED, null);
            }
        });
    }

    private void notifyResult(int what, Object obj) {
        if (mHandler != null) {
            // obtainMessage takes a Message from the pool and targets this handler, so the result
            // is handled on the handler's thread.
            Message msg = mHandler.obtainMessage(what, obj);
            mHandler.sendMessage(msg);
        }
    }
}
