/*
 * Asks the passport service whether a login needs an image verification code, sending the username
 * with device and risk data. getRequestBody adds fixed theme, version, channel and terminal
 * values, the app version, a device fingerprint token and a "detect" parameter for the register
 * scene. getHeaders marks the call as an XMLHttpRequest. onNetResponse does not inspect the reply;
 * it wraps it in NeedVerifyCodeNewModel, which is where the answer is read.
 */
package com.mivaro.fwplus.memberlogin.login.common.task;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.model.NeedVerifyCodeNewModel;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.riskm.MMUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 是否需要图片验证码接口
 *
 *
 */
public class NeedVerifyCodeNewTask extends SuningJsonTask {

    private String username;

    @Override
    public int getMethod() {
        return 1;
    }

    public NeedVerifyCodeNewTask(String username) {
        this.username = username;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/needVerifyCode";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        // The endpoint is shared with NeedVerifyCodeTask, which sends the same header.
        map.put("X-Requested-With", "XMLHttpRequest");
        return map;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        DeviceInfoService deviceInfoService = LoginApplication.getInstance().getDeviceInfoService();
        nvps.add(new BasicNameValuePair("loginTheme", "b2c"));
        nvps.add(new BasicNameValuePair("version", "3.0"));
        // The username is added only when non-empty. The remaining fields are always sent.
        if (!TextUtils.isEmpty(username)) {
        	nvps.add(new BasicNameValuePair("username", username));
        }
        nvps.add(new BasicNameValuePair("loginChannel", "208000202003"));
        // There is no NullPointerException fallback here, unlike the gift task. Whatever the risk
        // module throws leaves getRequestBody.
        nvps.add(new BasicNameValuePair("detect",MMUtils.getMMParam(com.mivaro.mobile.module.Module.getApplication(), Collector.SCENE.REGISTER)));
        nvps.add(new BasicNameValuePair("appVersion",deviceInfoService.versionName));
        nvps.add(new BasicNameValuePair("dfptoken",DeviceFpManager.getToken()));
        nvps.add(new BasicNameValuePair("terminal", "MOBILE"));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // The result is true for every reply that reaches this method. Callers must read the model
        // to learn whether a code is required.
        return new BasicNetResult(true,new NeedVerifyCodeNewModel(response));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // On transport errors no model is created, so callers get neither the model nor an error
        // message.
        return new BasicNetResult(false);
    }

}
