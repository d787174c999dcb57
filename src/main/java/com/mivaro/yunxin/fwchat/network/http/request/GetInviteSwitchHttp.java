/*
 * Loads the settings for inviting a post-chat evaluation from the server and saves them to
 * preferences. get sends no parameters. The callback reads body.result and fills in defaults for
 * blank fields. It then stores the switch, the chatBout and chatTime values and the tip text in
 * one YunxinPreferenceUtil call. A missing object or an unparsable number abandons the update, so
 * preferences keep their earlier values.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.YunxinPreferenceUtil;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class GetInviteSwitchHttp extends VolleyManager {

    private static final String TAG = "GetInviteSwitchHttp";

    private Handler mHandler;

    public GetInviteSwitchHttp(Handler handler) {
        this.mHandler = handler;
    }

    public void get(final Context context) {
        AjaxParams ajaxParams = new AjaxParams();
        YunTaiLog.i(TAG, "_fun#get: params = " + ajaxParams);
        String url = getUrl();
        setIsURLEncoder(false);
        get(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    // getJSONObject throws when body or result is missing, which skips saving
                    // entirely.
                    JSONObject resultObject = result.getJSONObject("body").getJSONObject("result");
                    String evaluateSwitch = resultObject.optString("evaluateSwitch");
                    String chatBout = resultObject.optString("chatBout");
                    String chatTime = resultObject.optString("chatTime");
                     
                    String evaluateTip = resultObject.optString("evaluateTip");
                    if(TextUtils.isEmpty(evaluateTip)) {
                    	evaluateTip = "亲，请对我们的服务进行[评价]哦";
                    }
                    // A blank chatBout falls back to 5: "" gives 5, while "8" gives 8. A
                    // non-numeric value such as "x" throws NumberFormatException, and nothing is
                    // saved.
                    int cBout = 5;
                    if(!TextUtils.isEmpty(chatBout)) {
                    	cBout = Integer.parseInt(chatBout);
                    }
                    // The same rule applies to chatTime, with a fallback of 3.
                    int cTime = 3;
                    if(!TextUtils.isEmpty(chatTime)) {
                    	cTime = Integer.parseInt(chatTime);
                    }
                    YunxinPreferenceUtil.setInviteSwitch(context, evaluateSwitch, cBout, cTime, evaluateTip);
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                // Network errors only log, and the stored settings stay unchanged.
                YunTaiLog.i(TAG, "error= " + error);
            }
        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.inviteSwitch;
    }

}
