/*
 * Sends the phone number, SMS code and image or slider codes to check them and learn whether the
 * number is registered. The result is successful only for the two codes SLR_ERR_0005 and
 * SLR_ERR_0006. The parsed VerifyCodeModel comes back either way, so callers can read the code and
 * token. A network error returns a failed result with no data.
 */
package com.mivaro.fwplus.memberlogin.newlogin.task;

import com.mivaro.fwplus.memberlogin.login.common.model.VerifyCodeModel;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 校验短信验证码并查手机号是否已注册。通过时返回 SLR_ERR_0005（已注册，可直接登录）或
 * SLR_ERR_0006（未注册）和一次性 accessToken；其它结果码为失败。两种情况的数据都是 VerifyCodeModel，网络错误时为空。
 */
public class CheckCodeAndAccountTask extends SuningJsonTask {

    /**
     * All five values are set once in the constructor and sent unchanged in each request body.
     */
    private final String phoneNumber;
    private final String uuid;
    private final String imgCode;
    private final String sillerCode;
    private final String smsCode;

    public CheckCodeAndAccountTask(String phoneNumber, String uuid, String imgCode, String sillerCode, String smsCode) {
        this.phoneNumber = phoneNumber;
        this.uuid = uuid;
        this.imgCode = imgCode;
        this.sillerCode = sillerCode;
        this.smsCode = smsCode;
    }

    @Override
    public int getMethod() {
        // The method value 1 differs from the 0 used by the address tasks, and the base task
        // decides how it is sent.
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/checkCodeAndAccount.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("phoneNumber", phoneNumber));
        nvps.add(new BasicNameValuePair("smsCode", smsCode));
        nvps.add(new BasicNameValuePair("uuid", uuid));
        nvps.add(new BasicNameValuePair("imgCode", imgCode));
        nvps.add(new BasicNameValuePair("sillerCode", sillerCode));
        // sceneId and terminal are fixed. Only the five constructor values change between
        // requests.
        nvps.add(new BasicNameValuePair("sceneId", "logonImg"));
        nvps.add(new BasicNameValuePair("terminal", "MOBILE"));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // The model is built from the raw reply before the code is checked, so a failed check
        // still carries it to the caller.
        VerifyCodeModel model = new VerifyCodeModel(jsonObject);
        // Any other code, including an empty or missing one, counts as a failed check.
        boolean checked = "SLR_ERR_0005".equals(model.getCode()) || "SLR_ERR_0006".equals(model.getCode());
        return new BasicNetResult(checked, model);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // No data is attached, which is how callers can tell a network error from a rejected check
        // that carries a model.
        return new BasicNetResult(false);
    }
}
