/*
 * Sends an add-contact request as a POST with a JSON content type to a URL read from the chat
 * config, then reports the outcome to the caller's Handler. The reply's "result" object supplies a
 * "resultType" string. Network errors and parsing exceptions both end in MSG_ADD_CONTACT_FAILED.
 * Every report goes through notifyResult, which first clears any queued message of the same kind,
 * so the Handler sees only the latest one.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class AddContactHttp extends VolleyManager {
    private static final String TAG = "AddContactHttp";
    /**
     * Receives the outcome messages; when null, results are only logged.
     */
    private Handler mHandler;

    /**
     * Used only to reach the config singleton that holds the endpoint URL.
     */
    private Context mContext;

    public AddContactHttp(Handler handler, Context context) {
        this.mHandler = handler;
        this.mContext = context;
    }

    public void post(AjaxParams params) {
        String url = getAddContactUrl();
        this.setContentType("application/json; charset=utf-8");
        this.setIsURLEncoder(false);
        this.post(url, params, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    // A missing "result" object yields null here, so the next line throws and the
                    // catch reports failure.
                    JSONObject body = result.optJSONObject("result");
                    String resultType = body.optString("resultType");
                    if("success".equals(resultType)){
                        // The "success" string itself is sent as msg.obj.
                        notifyResult(MessageConstant.MSG_ADD_CONTACT_SUCCESS, resultType);
                    }else{
                        notifyResult(MessageConstant.MSG_ADD_CONTACT_SUCCESS, null);
                    }
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                    notifyResult(MessageConstant.MSG_ADD_CONTACT_FAILED, null);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                notifyResult(MessageConstant.MSG_ADD_CONTACT_FAILED, null);
            }

        });
    }

    private String getAddContactUrl() {
        return YunTaiChatConfig.getInstance(mContext).getChatTimelyYunTaiAddContactUrl();
    }

    /**
     * 通知结果
     */
    private void notifyResult(int event, String resultType) {
        if (mHandler != null) {
            // Drops any still-queued message with the same what, so a repeated request does not
            // leave two results waiting.
            mHandler.removeMessages(event);
            if (resultType != null) {
                Message msg = new Message();
                msg.what = event;
                msg.obj = resultType;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(event);
            }
        }
    }
}
