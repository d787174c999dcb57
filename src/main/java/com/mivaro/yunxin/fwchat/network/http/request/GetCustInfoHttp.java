/*
 * Fetches profile details of the customer in a chat and delivers them through a Handler message or
 * a listener callback, depending on which constructor built the instance. get sends sessionId,
 * chatID and a fixed picSize. The callback copies fields of the response body into a CustInfoResp,
 * then notifies the Handler and the listener in that order. Parse errors and network errors both
 * report failure and also record a failure statistic, with code EB3 for a bad body and an
 * EB2-based code for transport errors.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.network.http.bean.CustInfoResp;
import com.mivaro.yunxin.fwchat.utils.LogStatisticsUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class GetCustInfoHttp extends VolleyManager {

    private static final String TAG = "GetCustInfoHttp";

    private Handler mHandler;

    private Context context;
    private OnGetCustInfoListener listener;

    /**
     * With this constructor, context and listener stay null. Only Handler messages are sent, and
     * the failure statistics receive a null context.
     */
    public GetCustInfoHttp(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * With this constructor no Handler is set, so notifyResult does nothing and only the listener
     * hears the outcome.
     */
    public GetCustInfoHttp(Context context, OnGetCustInfoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(String sessionId, String chatID) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("sessionId", sessionId);
        ajaxParams.put("chatID", chatID);
        ajaxParams.put("picSize", "4");
        YunTaiLog.i(TAG, "_fun#get: params = " + ajaxParams);
        String url = getUrl();
        setIsURLEncoder(false);
        get(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    // When body is missing, optJSONObject returns null and the next line throws.
                    // That takes the failure path, which logs the raw result under EB3.
                    JSONObject bodyJsonObject = result.optJSONObject("body");
                    CustInfoResp custInfoResp = new CustInfoResp();
                    custInfoResp.custIcon = bodyJsonObject.optString("custIcon");
                    custInfoResp.mobileNum = bodyJsonObject.optString("mobileNum");
                    custInfoResp.custMail = bodyJsonObject.optString("custMail");
                    custInfoResp.custNike = bodyJsonObject.optString("custId");
                    custInfoResp.visitCount = bodyJsonObject.optString("visitCount");
                    custInfoResp.custNum = bodyJsonObject.optString("custNum");
                    custInfoResp.custPlace = bodyJsonObject.optString("custPlace");

                    // The Handler is told before the listener. If the listener's onSuccess throws,
                    // the catch below also sends the failure message and calls onFailed, so both
                    // outcomes can reach the caller.
                    notifyResult(MessageConstant.MSG_GET_CUST_INFO_SUCCESS, custInfoResp);
                    if (listener != null) {
                        listener.onSuccess(custInfoResp);
                    }
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                    notifyResult(MessageConstant.MSG_GET_CUST_INFO_FAILED, null);
                    if (listener != null) {
                        listener.onFailed();
                    }
                    LogStatisticsUtils.doLogStatisticsFail(context, "云信接口",
                            getUrl(), "EB3", "Result:" + result);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                notifyResult(MessageConstant.MSG_GET_CUST_INFO_FAILED, null);
                if (listener != null) {
                    listener.onFailed();
                }
                // The statistic code combines EB2 with the HTTP status code. When error is null,
                // it uses -1 for the status and an empty message.
                LogStatisticsUtils.doLogStatisticsFail(context,
                        "云信接口", getUrl(),
                        LogStatisticsUtils.getLogCode("EB2", error == null ? -1 : error.statusCode),
                        error == null ? "" : error.getMessage());
            }
        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.chatTimelyYunTaiGetCustInfo;
    }

    /**
     * A response object travels in obj. Failure always arrives as an empty message carrying only
     * the failure code.
     */
    private void notifyResult(int what, CustInfoResp custInfoResp) {
        if (mHandler != null) {
            if (custInfoResp != null) {
                Message message = new Message();
                message.what = what;
                message.obj = custInfoResp;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(what);
            }
        }
    }

    public interface OnGetCustInfoListener {
        public void onSuccess(CustInfoResp custInfoResp);

        public void onFailed();
    }
}
