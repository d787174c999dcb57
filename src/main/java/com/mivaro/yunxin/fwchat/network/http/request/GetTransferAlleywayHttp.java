/*
 * Requests a transfer of a session to a business channel. It sends a GET with sessionId, chatId,
 * the target channel id and an empty transferReason. It reports the server's errorCode,
 * errorMessage and returnFlag back as a TransferResp. onSuccess only means a body was read; the
 * outcome itself is carried in those fields for the caller to inspect.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.network.http.bean.TransferResp;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

/**
 * 转接到业务通道接口
 */
public class GetTransferAlleywayHttp extends VolleyManager {
    private static final String TAG = "GetTransferAlleywayHttp";

    public GetTransferAlleywayHttp(OnGetAlleywayListListener listener) {
        this.listener = listener;
    }

    private OnGetAlleywayListListener listener;

    public interface OnGetAlleywayListListener {
        void onSuccess(TransferResp transferResp);

        void onFailed();
    }

    /**
     * get请求
     */
    public void get(final String sessionId, final String chatId, final String transferChannelId) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("sessionId", sessionId);
        ajaxParams.put("chatId", chatId);
        ajaxParams.put("transferChannelId", transferChannelId);
        // transferReason is always sent, with an empty value.
        ajaxParams.put("transferReason", "");
        String url = getUrl();
        setIsURLEncoder(false);
        this.get(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override

          public void onSuccess(JSONObject t) {
                super.onSuccess(t);
                YunTaiLog.i(TAG, "result= " + t);
                // The response is parsed only when a listener is set; without one it is just
                // logged.
                if (listener != null) {
                    try {
                        // A missing "body" leaves jsonObject null, so the first optString throws
                        // and onFailed is called. Missing individual fields become empty strings.
                        JSONObject jsonObject = t.optJSONObject("body");
                        TransferResp transferResp = new TransferResp();
                        transferResp.errorCode = jsonObject.optString("errorCode");
                        transferResp.errorMessage = jsonObject.optString("errorMessage");
                        transferResp.returnFlag = jsonObject.optString("returnFlag");
                        listener.onSuccess(transferResp);
                    } catch (Exception e) {
                        YunTaiLog.i(TAG, "exception=" + e);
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
        return YunTaiEnvConfig.transferAlleyway;
    }

}
