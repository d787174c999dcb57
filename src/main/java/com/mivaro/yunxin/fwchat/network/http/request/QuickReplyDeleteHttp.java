/*
 * Deletes a quick reply by posting five string fields as a JSON body and reports the outcome
 * either to a Handler as what codes 200 or -200, or to an OnGetCustInfoListener. Each constructor
 * sets only one of the two, so each instance has one active channel. In the response callback,
 * body.returnFlag equal to "Y" counts as success. Any other flag, a parse exception or a network
 * failure counts as failure.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.HashMap;
import java.util.Map;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

/**
 * 描述：删除快捷回复
 */
public class QuickReplyDeleteHttp extends VolleyManager {
    private static final String TAG = "QuickReplyDeleteHttp";


    // ------------------------------------------------------------------------
    // fields
    private Handler mHandler;
    private OnGetCustInfoListener listener;

    /**
     * Handler-only instance: listener stays null, so results arrive solely through notifyResult.
     */
    public QuickReplyDeleteHttp(Handler handler) {
        mHandler = handler;
    }

    /**
     * Listener-only instance: mHandler stays null, so notifyResult sends nothing.
     */
    public QuickReplyDeleteHttp(OnGetCustInfoListener listener) {
        this.listener = listener;
    }


    /**
     * 发送删除请求（POST JSON）
     */
    public void get(String actionType, String content, String quickKey, String quickNum, String sessionId) {

        String url = getUrl();
        Map<String, String> map = new HashMap<>();
        map.put("actionType", actionType);
        map.put("content", content);
        map.put("quickKey", quickKey);
        map.put("quickNum", quickNum);
        map.put("sessionId", sessionId);
        YunTaiLog.i(TAG, "map========== " + map);
        Gson gsonx = new GsonBuilder().create();
        String json = gsonx.toJson(map);
        AjaxParams params = new AjaxParams(json);
        // Both settings are applied to this instance before post sends the request.
        this.setContentType("application/json; charset=utf-8");
        this.setIsURLEncoder(false);
        // 发出请求
        this.post(url, params, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    // If "body" is absent, optJSONObject returns null and the next line throws
                    // NullPointerException, which the catch below turns into a failure.
                    JSONObject jsonObject = result.optJSONObject("body");
                    String result1 = jsonObject.optString("returnFlag");
                    String message = jsonObject.optString("errorMessage");
                    // optString yields "" for a missing flag, so only an explicit "Y" succeeds.
                    if ("Y".equals(result1)) {
                        //删除快捷回复成功
                        notifyResult(200, message);
                        if (listener != null) {
                            listener.onSuccess(message);
                        }
                    } else {
                        //删除快捷回复失败
                        notifyResult(-200, message);
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                    //解析错误，删除快捷回复失败
                    notifyResult(-200, null);
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                //请求删除快捷回复失败
                notifyResult(-200, null);
                if (listener!=null) {
                    listener.onFailed();
                }
            }
        });
    }

    /**
     * 获得全路径
     */
    private String getUrl() {

        // Read on every call, so a change to the configured URL applies to the next request.
        return YunTaiEnvConfig.chatTimelyDelQuickReply ;

    }


    private void notifyResult(int what, String message) {
        if (mHandler != null) {
            // Non-null text goes in msg.obj, and null sends only the what code, so receivers must
            // handle a missing obj.
            if (message != null) {
                Message msg = new Message();
                msg.what = what;
                msg.obj = message;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(what);
            }
        }
    }

    /**
     * onSuccess receives the response's errorMessage text; onFailed carries no detail.
     */
    public interface OnGetCustInfoListener {
        void onSuccess(String result);

        void onFailed();
    }
}
