/*
 * Asks the server to send an SMS verification code to a phone number for the SMS login flow, then
 * turns the JSON reply into a BasicNetResult. One of three constructors fixes the uuid, imgCode
 * and sillerCode fields. getRequestBody sends those fields with fixed flags, a risk-detection
 * parameter, the app version and a device fingerprint token. onNetResponse reports success
 * carrying the reply's sortNum, or failure carrying the whole reply in a VerifyCodeModel, and a
 * transport error yields a bare failed result.
 */
package com.mivaro.fwplus.memberlogin.newlogin.task;

import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.model.VerifyCodeModel;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.module.Module;
import com.mivaro.mobile.riskm.MMUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SendPhoneVerifyCodeNewTask extends SuningJsonTask {
    private static final String TAG = "SendPhoneVerifyCodeTask";
    private String           phoneNumber;
    private String           uuid;//uuid，第一次为空，再次请求重发短信验证码时传
    private String           imgCode;
    private String           sillerCode;

    /**
     * First request: the three optional fields are empty strings, not null, so their parameters
     * are still sent, with empty values.
     */
    public SendPhoneVerifyCodeNewTask(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.uuid = "";
        this.imgCode = "";
        this.sillerCode = "";
    }

    /**
     * Resend after an image challenge: the caller passes the uuid from the earlier attempt
     * together with the image code the user typed.
     */
    public SendPhoneVerifyCodeNewTask(String phoneNumber, String uuid, String imgCode) {
        this.phoneNumber = phoneNumber;
        this.uuid = uuid;
        this.imgCode = imgCode;
        this.sillerCode = "";
    }

    /**
     * The sillerCode variant puts the fixed marker "sillerVerifyCode" in uuid instead of a value
     * returned by the server.
     */
    public SendPhoneVerifyCodeNewTask(String phoneNumber, String sillerCode) {
        this.phoneNumber = phoneNumber;
        this.uuid = "sillerVerifyCode";
        this.imgCode = "";
        this.sillerCode = sillerCode;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/sendSms.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Every parameter is added in every mode, even when empty, so the server always receives
        // the same set of keys.
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("phoneNumber", phoneNumber));
        nvps.add(new BasicNameValuePair("type", "2"));
        nvps.add(new BasicNameValuePair("targetUrl", ""));
        nvps.add(new BasicNameValuePair("rememberMe", "true"));
        nvps.add(new BasicNameValuePair("sceneId", "logonImg"));
        nvps.add(new BasicNameValuePair("uuid", uuid));
        nvps.add(new BasicNameValuePair("imgCode", imgCode));

        nvps.add(new BasicNameValuePair("sillerCode", sillerCode));
        nvps.add(new BasicNameValuePair("smsCodeVersion", "1.0"));
        nvps.add(new BasicNameValuePair("delFlag", "repeatedly"));
        DeviceInfoService deviceInfoService = LoginApplication.getInstance()
                .getDeviceInfoService();
        // The detect value is built from the application context with the REGISTER collector
        // scene.
        nvps.add(new BasicNameValuePair("detect", MMUtils.getMMParam(
                Module.getApplication()  , Collector.SCENE.REGISTER )));
        nvps.add(new BasicNameValuePair("appVersion", deviceInfoService.versionName));
        nvps.add(new BasicNameValuePair("dfptoken", DeviceFpManager.getToken()));
        nvps.add(new BasicNameValuePair("terminal", "MOBILE"));
        return nvps;

    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        BasicNetResult result;
        String resultCode = jsonObject.optString("code");
        // Only the exact code "SLR_SUC_0001" counts as success; if sortNum is absent, optInt gives
        // 0, so the result carries 0.
        if ("SLR_SUC_0001".equals(resultCode)) {
            int sortNum = jsonObject.optInt("sortNum");
            result = new BasicNetResult(true, Integer.valueOf(sortNum));
        } else {
            // Any other code, including a missing one (optString gives ""), passes the whole reply
            // to VerifyCodeModel so the caller can read the reason.
            VerifyCodeModel reason = new VerifyCodeModel(jsonObject);
            result = new BasicNetResult(false, reason);
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network failures carry no data, so the details in error are not passed on.
        return new BasicNetResult(false);
    }

}
