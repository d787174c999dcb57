/*
 * Tells the server to close a chat by its id with a fire-and-forget GET to a fixed endpoint from
 * the environment config. The response and any error are only logged, and no caller is notified,
 * so the caller cannot tell whether the close took effect.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

/**
 * 描述：关闭当前会话
 *
 */

public class CloseOffLineChatHttp extends VolleyManager {
    private static final String TAG = "CloseOffLineChatHttp";

    private Context context;

    public CloseOffLineChatHttp(Context context) {
        this.context = context;
    }

    public void get(String chatId) {
        AjaxParams params = new AjaxParams();
        params.put("chatId", chatId);
        // closeType and deviceType are fixed values sent with every close request; only chatId
        // varies per call.
        params.put("closeType", "2");
        params.put("deviceType", "3");

        YunTaiLog.i(TAG, "_fun#get: params = " + params);
        String url = getUrl();
        this.setIsURLEncoder(false);

        this.get(url, params, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Success needs no parsing because nothing downstream consumes the reply.
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
            }

        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.chatTimelyYunTaiCloseOfflineChat;
    }
}
