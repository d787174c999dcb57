/*
 * Posts a session id, user type and chat id to the viewTrackList URL and turns
 * body.traceRecordList into ViewTrackListResp objects. The result goes either to the Handler as a
 * GET_TRACK_LIST_SUCCESS or GET_TRACK_LIST_FAIL message, or to the listener, depending on which
 * constructor was used. A transport failure and a response that cannot be parsed both take the
 * same fail path.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.network.http.bean.ViewTrackListResp;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewTrackListHttp extends VolleyManager {
    private static final String TAG = "ViewTrackListHttp";
    private Handler mHandler;
    /**
     * Each successful parse replaces this field with a new list, so a list already handed to a
     * caller is not changed by a later response.
     */
    private List<ViewTrackListResp> trackList = new ArrayList<>();
    /**
     * This holds body.errorMessage from the latest response that got as far as parsing.
     * notifyResult uses it as the failure payload. A network failure before any response sends "",
     * and one after a response sends the older message.
     */
    private String errorMessage = "";

    private OnGetPersonalListListener listener;

    public ViewTrackListHttp(Handler handler) {
        this.mHandler = handler;
    }

    public ViewTrackListHttp(OnGetPersonalListListener listener) {
        this.listener = listener;
    }

    /**
     * 请求
     */
    public void get(String type, String userType, String chatId, String deviceType) {

        AjaxParams params = new AjaxParams();
        // The argument named type is sent under the key sessionId.
        params.put("sessionId", type);
        params.put("userType", userType);
        params.put("chatId", chatId);
        // 打印请求参数
        YunTaiLog.i(TAG, "_fun#get: params = " + params);
        String url = getUrl();
        // 是否对URL封装
        setIsURLEncoder(false);
        // 进行http请求
        post(url, params, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    // If there is no "body" object, body is null and the next line throws
                    // NullPointerException, which the catch turns into a failure. errorMessage is
                    // read before the array is touched. So a body with {"errorMessage":"x"} and no
                    // traceRecordList stores "x" and then fails at length(), and the failure
                    // message carries "x".
                    JSONObject body = result.optJSONObject("body");
                    errorMessage = body.optString("errorMessage");
                    JSONArray jsonTraceRecordList = body.optJSONArray("traceRecordList");
                    trackList = new ArrayList<>();
                    for (int i = 0; i < jsonTraceRecordList.length(); i++) {
                        // getJSONObject throws if any element is not an object. One bad element
                        // sends the whole response to the failure path, and no partial list is
                        // delivered.
                        JSONObject jsonTraceRecord = jsonTraceRecordList.getJSONObject(i);
                        ViewTrackListResp chatGroupPersonalResp = new ViewTrackListResp();
                        // The server's invStatus value is stored in catentryType. Every field uses
                        // optString, so a missing key becomes "" instead of failing.
                        chatGroupPersonalResp.catentryType = jsonTraceRecord.optString("invStatus");
                        chatGroupPersonalResp.price = jsonTraceRecord.optString("price");
                        chatGroupPersonalResp.supplierCode = jsonTraceRecord.optString("supplierCode");
                        chatGroupPersonalResp.productName = jsonTraceRecord.optString("productName");
                        chatGroupPersonalResp.partnumber = jsonTraceRecord.optString("partnumber");
                        chatGroupPersonalResp.collectionTime = jsonTraceRecord.optString("collectionTime");
                        chatGroupPersonalResp.skuids = jsonTraceRecord.optString("skuids");
                        chatGroupPersonalResp.traceValue = jsonTraceRecord.optString("traceValue");
                        chatGroupPersonalResp.productPic = jsonTraceRecord.optString("productPic");
                        trackList.add(chatGroupPersonalResp);
                    }
                    // The Handler message is sent before the listener is called. Both receive the
                    // same list instance.
                    notifyResult(MessageConstant.GET_TRACK_LIST_SUCCESS, trackList);
                    if (null != listener) {
                        listener.onSuccess(trackList);
                    }
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                    notifyResult(MessageConstant.GET_TRACK_LIST_FAIL, null);
                    if (null != listener) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                notifyResult(MessageConstant.GET_TRACK_LIST_FAIL, null);
                if (null != listener) {
                    listener.onFailed();
                }
            }
        });
    }


    private String getUrl() {
        return YunTaiEnvConfig.viewTrackList;
    }

    /**
     * 通知结果
     *
     * @param what
     * @param trackList
     */
    private void notifyResult(int what, List<ViewTrackListResp> trackList) {
        // A null list selects the failure branch, which sends errorMessage instead of data.
        if (mHandler != null) {
            // 发送结果
            Message msg = new Message();
            msg.what = what;
            if (null != trackList) {
                msg.obj = trackList;
                mHandler.sendMessage(msg);
            } else {
                msg.obj = errorMessage;
                mHandler.sendMessage(msg);
            }

        }
    }

    /**
     * 回调接口
     */
    public interface OnGetPersonalListListener {
        /**
         * 成功方法
         *
         * @param list
         */
        void onSuccess(List<ViewTrackListResp> list);

        /**
         * This is reached from transport failures and from parse or listener exceptions.
         */
        void onFailed();
    }
}
