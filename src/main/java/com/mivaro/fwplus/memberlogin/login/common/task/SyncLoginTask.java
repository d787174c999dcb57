/*
 * Completes a login with the access token and scene from the bind-phone step. getRequestBody sends
 * both values along with fixed rememberMe and terminal values. On success, onNetResponse copies
 * the customer-number cookie from the shared network caller into preferences; on failure it passes
 * the reply through LoginFailUtil. A network error gives an unsuccessful result with no data,
 * unlike a server-side failure.
 */
package com.mivaro.fwplus.memberlogin.login.common.task;

import com.mivaro.fwplus.memberlogin.login.util.LoginFailUtil;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * 联合登录绑定手机后，用绑定页返回的 accessToken 和场景完成登录。失败时数据为 LoginFailUtil 给出的 Bundle。
 */
public class SyncLoginTask extends SuningJsonTask {

    /**
     * Set once in the constructor and read only by getRequestBody.
     */
    private final String accessToken;
    private final String scene;

    public SyncLoginTask(String accessToken, String scene) {
        this.accessToken = accessToken;
        this.scene = scene;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/syncLogin.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("accessToken", accessToken));
        nvps.add(new BasicNameValuePair("scene", scene));
        // These two are constants, so every request carries rememberMe=true and terminal=MOBILE
        // whatever the caller passes.
        nvps.add(new BasicNameValuePair("rememberMe", "true"));
        nvps.add(new BasicNameValuePair("terminal", "MOBILE"));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        if (jsonObject.optBoolean("success")) {
            // The cookie is read from the caller's shared store after the reply arrives. If it is
            // missing or has no value, the stored "logonCustnum" keeps its old value and the
            // result is still success.
            HttpCookie custno = SuningCaller.getInstance().getCookie("custno");
            if (custno != null && custno.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustnum", custno.getValue());
            }
            return new BasicNetResult(true);
        }
        return new BasicNetResult(false, LoginFailUtil.dealLoginFail(jsonObject));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
