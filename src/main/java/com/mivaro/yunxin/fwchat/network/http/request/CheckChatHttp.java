/*
 * Queries the server about a chat by order and session, using a GET with four string parameters to
 * a fixed endpoint from the environment config. The outcome goes to a Handler or to a listener,
 * depending on which constructor was used; the other stays null and is skipped. On success the
 * reply's "body" object is posted as message 100 and onSuccess fires. On a network error or
 * exception, message -100 is sent and onFailed fires.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class CheckChatHttp extends VolleyManager {
    private static final String TAG = "CheckChatHttp";
    private Handler mHandler;

    private UploadHeaderImgListener listener;

    public interface UploadHeaderImgListener {
        public void onSuccess();

        public void onFailed();
    }

    /**
     * Handler-only mode: results arrive as messages 100 or -100, and listener stays null.
     */
    public CheckChatHttp(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Listener-only mode: mHandler stays null, so notifyResult does nothing and only the callbacks
     * report.
     */
    public CheckChatHttp(UploadHeaderImgListener listener) {
        this.listener = listener;
    }

    public void get(String b2cOrderId, String orderTime, String b2cOrderItemId, String sessionId) {
        AjaxParams params = new AjaxParams();
        params.put("b2cOrderId", b2cOrderId);
        params.put("orderTime", orderTime);
        params.put("b2cOrderItemId", b2cOrderItemId);
        params.put("sessionId", sessionId);

        YunTaiLog.i(TAG, "_fun#get: params = " + params);
        String url = getUrl();
        this.setIsURLEncoder(false);

        this.get(url, params, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    // optJSONObject returns null when "body" is missing or not an object;
                    // notifyResult then sends an empty message 100, and onSuccess still runs.
                    JSONObject body = result.optJSONObject("body");
                    notifyResult(100, body);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                    notifyResult(-100, null);

                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                notifyResult(-100, null);

                if (listener != null) {
                    listener.onFailed();
                }
            }

        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.chatTimelyYunTaiCheckChat;
    }

    /**
     * 通知结果
     */
    private void notifyResult(int event, Object jsonObject) {
        // There is no removeMessages call here, unlike in the contact requests, so repeated calls
        // can queue several results.
        if (mHandler != null) {
            if (jsonObject != null) {
                Message msg = new Message();
                msg.what = event;
                msg.obj = jsonObject;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(event);
            }
        }
    }
}
