/*
 * Fetches the record for one chat by its id and delivers body.chatInfo from the reply. Results go
 * either as a Handler message with what 101, or -101 on failure, or through the listener,
 * depending on which constructor was used.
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

/**
 * 咨询单信息
 */

public class GetChatInfoHttp extends VolleyManager {
    private static final String TAG = "GetChatInfoHttp";

    private Handler mHandler;
    private OnGetCustInfoListener listener;

    /**
     * 处理请求结果的接口，包括成功和失败
     */
    public interface OnGetCustInfoListener {
        void onSuccess(JSONObject custInfoResp);

        void onFailed();
    }

    /**
     * Leaves listener null, so results come only as Handler messages.
     */
    public GetChatInfoHttp(Handler handler) {
        super();
        mHandler = handler;
    }

    /**
     * Leaves mHandler null, so notifyResult sends nothing and results come only through the
     * listener.
     */
    public GetChatInfoHttp(OnGetCustInfoListener listener) {
        this.listener = listener;
    }


    /**
     * Sends chatId as the only parameter; the reply is handled asynchronously in the callback, and
     * nothing is returned.
     */
    public void get(String chatID) {


        AjaxParams params = new AjaxParams();
        params.put("chatId", chatID);
        YunTaiLog.i(TAG, "_fun#get: params = " + params);

        String url = getUrl();
        setIsURLEncoder(false);
        get(url, params, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);


                try {
                    // A missing body throws and is reported as -101. A body without chatInfo
                    // yields null instead, so code 101 goes out as an empty message and onSuccess
                    // receives null.
                    JSONObject custInfoResp = result.optJSONObject("body").optJSONObject("chatInfo");
                    notifyResult(101, custInfoResp);
                    if (listener != null) {
                        listener.onSuccess(custInfoResp);
                    }
                } catch (Exception exception) {
                    YunTaiLog.i(TAG, "exception=" + exception);
                    notifyResult(-101, null);

                    if (listener != null) {
                        listener.onFailed();
                    }
                }

            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);

                YunTaiLog.i(TAG, "error= " + error);
                notifyResult(-101, null);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.chatTimelyYunTaiGetServerInfo;
    }

    /**
     * Attaches the JSON object as obj when one is given; otherwise it sends an empty message with
     * just the code. It does nothing without a Handler.
     */
    private void notifyResult(int resultFlag, JSONObject custInfoResp) {

        if (null != mHandler) {
            if (null != custInfoResp) {
                Message message = new Message();
                message.what = resultFlag;
                message.obj = custInfoResp;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(resultFlag);
            }
        }

    }
}
