/*
 * Queries the read-message version of a conversation between two parties. It POSTs both parties'
 * ids and app codes plus channel, chat id and chat type, and hands the parsed version to the
 * listener as a long. When a listener is set, every response ends in exactly one call to it. That
 * call is onSuccess with the number, or onFailed for a null response, a missing or non-numeric
 * value, or a network error.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

/**
 * 获取已读消息版本号接口
 */
public class GetReadMsgVerHttp extends VolleyManager {
    private static final String TAG = "GetReadMsgVerHttp";
    private OnGetReadMsgVerListener listener;

    /**
     * The listener may be null, in which case responses are only logged.
     */
    public GetReadMsgVerHttp(OnGetReadMsgVerListener listener) {
        this.listener = listener;
    }

    public interface OnGetReadMsgVerListener {

        void onSuccess(long getReadMsgVer);

        void onFailed();
    }

    /**
     * post请求
     */
    public void post(final String from, final String fappCode,
                     final String to, final String tappCode, final String channelId, final String chatId,
                     final String chatType) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("from", from);
        ajaxParams.put("fappCode", fappCode);
        ajaxParams.put("to", to);
        ajaxParams.put("tappCode", tappCode);
        ajaxParams.put("channelId", channelId);
        ajaxParams.put("chatId", chatId);
        ajaxParams.put("chatType", chatType);

        YunTaiLog.i(TAG, "_fun#get: from = " + from
                + ",fappCode = " + fappCode
                + ",to = " + to
                + ",tappCode = " + tappCode
                + ",channelId = " + channelId
                + ",chatId = " + chatId
                + ",chatType = " + chatType);
        String url = getUrl();
        setIsURLEncoder(false);
        this.post(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                YunTaiLog.i(TAG, "result= " + jsonObject);
                // Checking for null first keeps optString from throwing and reports an empty
                // response as a failure.
                if (jsonObject == null) {
                    YunTaiLog.w(TAG, "_fun#onNetResponse:response is null");
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return;
                }
                try {
                    // optString returns "" when "getReadMsgVer" is missing, so Long.parseLong
                    // throws and onFailed is called. "1024" parses to 1024L, while decimals or
                    // values beyond the long range also fail.
                    String readMsgVerStr = jsonObject.optString("getReadMsgVer");
                    YunTaiLog.w(TAG, "_fun#onNetResponse:response readedMsgVersion = " + readMsgVerStr);
                    long readedMsgVersion = Long.parseLong(readMsgVerStr);
                    if (listener != null) {
                        listener.onSuccess(readedMsgVersion);
                    }
                } catch (Exception e) {
                    YunTaiLog.w(TAG, "_fun#onNetResponse:occurred exception = " + e);
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override

            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.chatTimelyYunXingetReadMsgVerUrl;
    }
}
