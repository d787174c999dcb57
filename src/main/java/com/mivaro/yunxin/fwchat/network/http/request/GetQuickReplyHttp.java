/*
 * Asks the server for a quick-reply text for a chat and customer. It POSTs chatId, custNo,
 * platformType "nbzs" and the URL-encoded message content, then passes result.msgContent to the
 * listener. Parse failures and network errors both call onFailed and also record a failure through
 * LogStatisticsUtils with the request URL.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.utils.LogStatisticsUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.net.URLEncoder;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

/**
 * 获取快捷回复接口
 */
public class GetQuickReplyHttp extends VolleyManager {
    private static final String TAG = "GetQuickReplyHttp";
    private OnGetQuickRepListener listener;
    private Context context;


    public GetQuickReplyHttp(Context context, OnGetQuickRepListener listener) {
        this.context = context;
        this.listener = listener;
    }


    public interface OnGetQuickRepListener {

        void onSuccess(String msg);

        void onFailed();
    }


    /**
     * post请求
     */
    public void get(final String chatId, final String custNo,
                    final String msgContent) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("chatId", chatId);
        ajaxParams.put("platformType", "nbzs");
        ajaxParams.put("custNo", custNo);
        // The content is encoded as UTF-8 form text before it is added; for example, "a b&c"
        // becomes "a+b%26c". If encoding throws, including for a null msgContent, the empty string
        // set here is sent instead.
        String changedMsgContent = "";
        try {
            changedMsgContent = URLEncoder.encode(msgContent, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ajaxParams.put("msgContent", changedMsgContent);
        YunTaiLog.i(TAG, "_fun#get: params = " + ajaxParams);
        String url = getUrl();
        setIsURLEncoder(false);
        this.post(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override

          public void onSuccess(JSONObject t) {
                super.onSuccess(t);
                YunTaiLog.i(TAG, "result= " + t);
                try {
                    // getJSONObject throws when "result" is missing, and a null t throws here too;
                    // both land in the catch. optString yields "" when msgContent is absent, and
                    // that empty text is still delivered as a success.
                    JSONObject jsonObject = t.getJSONObject("result");
                    String result = jsonObject.optString("msgContent");
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                    if (listener != null) {
                        listener.onFailed();
                    }

                    LogStatisticsUtils.doLogStatisticsFail(context, "云信接口", GetQuickReplyHttp.this.getUrl(), "EB3", "Result:" + t);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                if (listener != null) {
                    listener.onFailed();
                }
                // A null error is recorded with status -1 and an empty message.
                String logCode = LogStatisticsUtils.getLogCode("EB2", error == null ? -1 : error.statusCode);
                LogStatisticsUtils.doLogStatisticsFail(context, "云信接口", GetQuickReplyHttp.this.getUrl(), logCode, error == null ? "" : error.getMessage());
            }
        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.chatTimelyYunTaiGetQuickReply;
    }

}
