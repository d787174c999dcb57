/*
 * Uploads an avatar image file with a session id as a form post, and reports the outcome to
 * whichever Handler or listener a constructor supplied. A parsed reply sends what 100 with its
 * body, or an empty message when there is none, and calls onSuccess. An exception or network error
 * sends -100 and calls onFailed.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.io.File;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class UploadHeaderImgHttp extends VolleyManager {

    private static final String TAG = "UploadHeaderImgHttp";
    private Handler mHandler;
    private UploadHeaderImgListener listener;

    public UploadHeaderImgHttp(Handler handler) {
        super();
        mHandler = handler;

    }

    /**
     * The handler stays null with this constructor, so notifyResult does nothing.
     */
    public UploadHeaderImgHttp(UploadHeaderImgListener listener) {
        this.listener = listener;
    }

    /**
     * Named get, but the request goes through postForm, with the File placed in the params next to
     * sessionId.
     */
    public void get(String sessionId, File file) {

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("sessionId", sessionId);
        ajaxParams.put("file", file);
        YunTaiLog.i(TAG, "_fun#get: file = " + file);
        String url = getUrl();
        setIsURLEncoder(false);
        postForm(url, ajaxParams, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    // No result code is checked, so any parsed reply is a success; only a null
                    // result throws and reaches the catch.
                    JSONObject bodyJsonObject = result.optJSONObject("body");
                    notifyResult(100, bodyJsonObject);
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
        return YunTaiEnvConfig.chatTimelyYunTaiUploadHeaderImg;
    }


    /**
     * The payload is the raw body JSONObject, and queued messages with the same code are not
     * removed first.
     */
    private void notifyResult(int what, Object jsonObject) {
        if (null != mHandler) {
            if (jsonObject != null) {
                Message message = new Message();
                message.what = what;
                message.obj = jsonObject;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(what);
            }

        }
    }

    public interface UploadHeaderImgListener {
        void onSuccess();

        void onFailed();
    }
}
