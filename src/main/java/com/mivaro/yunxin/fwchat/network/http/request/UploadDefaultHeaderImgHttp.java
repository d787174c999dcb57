/*
 * Sends a user's profile data with a default avatar file name as query parameters, and reports the
 * outcome to whichever Handler or listener a constructor supplied. A parsed reply sends what 100
 * to the handler with the body as obj, or an empty message when there is no body, and calls
 * onSuccess. An exception or network error sends -100 and calls onFailed.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.net.URLEncoder;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class UploadDefaultHeaderImgHttp extends VolleyManager {

    private static final String TAG = "UploadDefaultHeaderImgHttp";
    private Handler mHandler;
    private UploadHeaderImgListener listener;

    /**
     * Only the handler is set here, so the listener callbacks are skipped.
     */
    public UploadDefaultHeaderImgHttp(Handler handler) {
        super();
        mHandler = handler;

    }

    /**
     * The handler stays null with this constructor, so notifyResult does nothing.
     */
    public UploadDefaultHeaderImgHttp(UploadHeaderImgListener listener) {
        this.listener = listener;

    }

    public void get(String email, String nickName, String defaultFileName, String userID,
                    String commpanyID, String sessionId, String deviceType) {

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("email", email);
        // Nick name and picture name are percent-encoded with the platform default charset before
        // being added; a null value for either throws NullPointerException before any request is
        // made.
        ajaxParams.put("userNick", URLEncoder.encode(nickName));
        ajaxParams.put("userPic", URLEncoder.encode(defaultFileName));
        ajaxParams.put("userID", userID);
        ajaxParams.put("companyID", commpanyID);
        ajaxParams.put("sessionID", sessionId);
        ajaxParams.put("deviceType", deviceType);
        YunTaiLog.i(TAG, "_fun#get: userID = " + userID + ",deviceType = " + deviceType);
        String url = getUrl();
        setIsURLEncoder(false);
        get(url, ajaxParams, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    // Any JSON reply counts as success: no result code is checked, and a missing
                    // body still sends 100. Only a null result, which throws here, reaches the
                    // catch.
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
        return YunTaiEnvConfig.chatTimelyYunTaiUploadDefaultHeaderImg;
    }


    /**
     * Unlike the session and remark requests, queued messages are not removed first, so repeated
     * calls can leave several results waiting.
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
