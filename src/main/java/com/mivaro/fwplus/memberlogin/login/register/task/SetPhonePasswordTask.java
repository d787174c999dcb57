/*
 * Sends an access token and a password, encrypted with the RSA public key the caller supplies, to
 * createAndSetPwd.do. The token is URL-decoded before it is sent. When the response's "result"
 * flag is true, the server's new access token becomes the result data. A false or missing flag, or
 * any network error, gives a failed result with no data.
 */
package com.mivaro.fwplus.memberlogin.login.register.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置密码接口
 */
public class SetPhonePasswordTask extends SuningJsonTask {

    private static final int TASK_SET_PHONE_PASSWORD = 0x66;
    /**
     * Stored in the URL-encoded form the caller passed in. It is decoded only when the body is
     * built.
     */
    private String acessToken;
    private String password;
    // rsa 公钥
    private String publicKey;

    public SetPhonePasswordTask(String acessToken, String password, String publicKey) {
        this.acessToken = acessToken;
        this.password = password;
        this.publicKey = publicKey;
    }


    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/createAndSetPwd.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // Decodes the token each time the body is built. For example, "a%2Bb" becomes "a+b", while
        // a bare "+" in the stored token becomes a space.
        nvps.add(new BasicNameValuePair("acessToken", URLDecoder.decode(acessToken)));
        try {
            // If encryption throws, the exception is only logged, and the body then holds the
            // access token alone.
            nvps.add(new BasicNameValuePair("password", SNEncryptionUtil.encryptRSA(password, publicKey)));
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // optBoolean yields false when "result" is missing or cannot be read as a boolean, so
        // those responses take the failure branch.
        Boolean result = jsonObject.optBoolean("result");


        if (result) {
            // The token from the response becomes the result data. optString yields "" if the
            // field is absent, and the result still counts as a success.
            String acessToken = jsonObject.optString("acessToken");
            return new BasicNetResult(true, acessToken);
        } else {
            return new BasicNetResult(false);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // A network error reaches the caller as a plain failure with no detail.
        return new BasicNetResult(false);
    }


}
