/*
 * Sends the phone-binding request for a third-party login and turns the JSON answer into a result.
 * The request uses the parent task's parameters plus extra ones chosen by a flag. On success it
 * saves the custno cookie value to preferences and calls success(). Otherwise it calls fail() and
 * returns a failed result whose form depends on whether the answer carries an errorCode.
 */
package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.task;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.unionLogin.task.UnionValLogoinTask;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.net.HttpCookie;
import java.util.List;

/**
 * 联合登录绑定手机：校验短信验证码，把三方帐号绑到该手机号的帐号（没有则注册），再登录。
 * 参数同 UnionValLogoinTask。失败时校验/绑定的错误为 dataType 2 的 JSON（code），登录错误为带 errorCode 的 JSON。
 */
public class CheckAndbindThenLoginTask extends UnionValLogoinTask {

    /**
     * False until setShouldSetDetectAndDfp is called; it has to be set before the request body is
     * built to have any effect.
     */
    private boolean shouldSetDetectAndDfp;

    public CheckAndbindThenLoginTask(String mobileNum, String uuid, String imgCode, String code, UnionLogonModel model, String scene) {
        super(mobileNum, uuid, imgCode, code, model, scene);
    }

    public void setShouldSetDetectAndDfp(boolean shouldSetDetectAndDfp) {
        this.shouldSetDetectAndDfp = shouldSetDetectAndDfp;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/checkAndBindThenLogin.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = super.getRequestBody();
        CUtils.setDetectAndDfp(shouldSetDetectAndDfp, nvps, true);
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json.optBoolean("success")) {
            HttpCookie custno = SuningCaller.getInstance().getCookie("custno");
            // The cookie may be missing; then nothing is saved, but the login still counts as
            // successful.
            if (custno != null && custno.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustnum", custno.getValue());
            }
            success();
            return new BasicNetResult(true);
        }
        // optString gives an empty string for a missing key, so this branch runs only when
        // errorCode is present and non-empty. It is checked before code, so an answer carrying
        // both is reported as a login error.
        if (!TextUtils.isEmpty(json.optString("errorCode"))) {
            fail("Login-bind-20006_", json.optString("errorCode"), "");
            return new BasicNetResult(false, json);
        }
        // Reached when success is false and errorCode is empty.
        fail("Login-bind-20006_", json.optString("code"), json.optString("msg"));
        return new BasicNetResult(false, 2, json);
    }

    /**
     * Returns the class's full name as a literal, so it has to be kept in step if the class is
     * moved or renamed.
     */
    @Override
    protected String getClassNotName() {
        return "com.mivaro.fwplus.memberlogin.newlogin.unionLogin.task.CheckAndbindThenLoginTask";
    }
}
