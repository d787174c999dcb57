/*
 * Logs in with the accessToken from the SMS code check and the phone number, registering first on
 * the server if the number is new. On success it copies the custno cookie into the "logonCustnum"
 * preference. On failure the data is the whole JSON when it has an errorCode, or else the code
 * string. A network error returns a failed result with no data.
 */
package com.mivaro.fwplus.memberlogin.newlogin.task;

import android.text.TextUtils;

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
 * 用校验短信验证码得到的 accessToken 登录，手机号未注册时先注册。
 * 成功后登录 cookie 已写入；失败时数据为 SLR 结果码（String），或带 errorCode 的登录错误 JSON，网络错误为空。
 */
public class CheckTokenRegAndLoginTask extends SuningJsonTask {

    private final String accessToken;
    private final String phoneNumber;

    public CheckTokenRegAndLoginTask(String accessToken, String phoneNumber) {
        this.accessToken = accessToken;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/checkTokenRegAndLogin.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("accessToken", accessToken));
        nvps.add(new BasicNameValuePair("phoneNumber", phoneNumber));
        // rememberMe and terminal are fixed. Only the token and the phone number come from the
        // caller.
        nvps.add(new BasicNameValuePair("rememberMe", "true"));
        nvps.add(new BasicNameValuePair("terminal", "MOBILE"));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        if (jsonObject.optBoolean("success")) {
            // The cookie is read from the shared caller after the response arrives, and the value
            // is stored only when the cookie exists and has a value.
            HttpCookie custno = SuningCaller.getInstance().getCookie("custno");
            if (custno != null && custno.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustnum", custno.getValue());
            }
            return new BasicNetResult(true);
        }
        // An errorCode takes priority. In that case the whole JSON is returned so the caller can
        // read any login error fields from it.
        if (!TextUtils.isEmpty(jsonObject.optString("errorCode"))) {
            return new BasicNetResult(false, jsonObject);
        }
        // optString gives "" when code is missing, so the data can be an empty string.
        return new BasicNetResult(false, jsonObject.optString("code"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
