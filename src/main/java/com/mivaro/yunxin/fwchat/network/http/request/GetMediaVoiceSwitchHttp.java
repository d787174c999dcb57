/*
 * Fetches the media voice switch setting with a parameterless GET and saves the returned operate
 * flag through YunxinPreferenceUtil, so later readers of that preference see the server's value.
 * The caller only invokes get with a context. The result goes to the preference store rather than
 * to a callback, and failures are only logged.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.network.http.bean.TransferPersonalListResp;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.YunxinPreferenceUtil;

import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class GetMediaVoiceSwitchHttp extends VolleyManager {
    private static final String TAG = "GetMediaVoiceSwitchHttp";
    /**
     * Only the Handler constructor sets this; notifyResult posts to it only when it is non-null.
     */
    private Handler mHandler;

    public GetMediaVoiceSwitchHttp(Handler handler) {
        mHandler = handler;
    }

    public GetMediaVoiceSwitchHttp(OnGetPersonalListListener listener) {
        this.listener = listener;
    }

    private OnGetPersonalListListener listener;

    public interface OnGetPersonalListListener {
        void onSuccess(List<TransferPersonalListResp> personalList);

        void onFailed();
    }

    /**
     * get请求
     */
    public void get(final Context context) {
        AjaxParams ajaxParams = new AjaxParams();
        YunTaiLog.i(TAG, "_fun#get: params = " + ajaxParams);
        String url = getUrl();
        setIsURLEncoder(false);
        this.get(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override

          public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    // If the response has no "body" object, jsonObject is null and getString
                    // throws; getString also throws when "operateFlag" is absent. Either way the
                    // catch below logs it and the stored switch keeps its previous value.
                    JSONObject jsonObject = result.optJSONObject("body");
                    String switchFlag = jsonObject.getString("operateFlag");
                    YunxinPreferenceUtil.setVoiceSwitch(context, switchFlag);
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                }
            }

            @Override

          public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
            }

        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.mediaVoiceSwitch;
    }

    /**
     * Posts type to mHandler. It attaches personalList as the message object when the list is
     * non-null and sends an empty message otherwise; without a handler it does nothing.
     */
    private void notifyResult(int type, List<TransferPersonalListResp> personalList) {
        if (mHandler != null) {
            if (personalList != null) {
                Message msg = new Message();
                msg.what = type;
                msg.obj = personalList;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(type);
            }
        }

    }

}
