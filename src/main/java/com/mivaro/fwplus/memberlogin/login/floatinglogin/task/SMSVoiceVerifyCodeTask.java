/*
 * Builds and sends the POST request that asks the server to send a login verification code by
 * voice call. The constructors only fill the phone, uuid, image-code, source and token fields.
 * getRequestBody then turns them into form fields with fixed channel and system values, an MD5
 * sign and an RSA-encrypted mobile number, each picked for production or test by the environment
 * setting. Any response body counts as success and is handed to SMSVerifyCodeModel, while a
 * network error reports a fixed failure code and returns an unsuccessful result.
 */
package com.mivaro.fwplus.memberlogin.login.floatinglogin.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.floatinglogin.model.SMSVerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 重新获取语音验证码
 *
 */
public class SMSVoiceVerifyCodeTask extends BPSSuningJsonTask {
    private static final String TAG = SMSVoiceVerifyCodeTask.class.getSimpleName();
    private final String phoneNumber;
    private final String uuid;
    private final String imgCode;//图形验证码
    private final String mSource;
    private final String mToken;

    /**
     * Used when no image code is involved: uuid and imgCode are set to empty strings, so the
     * request still carries both keys with empty values.
     */
    public SMSVoiceVerifyCodeTask(String phoneNumber, String source, String token) {
        this.phoneNumber = phoneNumber;
        this.uuid = "";
        this.imgCode = "";
        mSource = source;
        mToken = token;
    }

    /**
     * The uuid and imgCode given here go into the request exactly as passed, with no empty or null
     * check.
     */
    public SMSVoiceVerifyCodeTask(String phoneNumber, String uuid, String imgCode, String source, String token) {
        this.phoneNumber = phoneNumber;
        this.uuid = uuid;
        this.imgCode = imgCode;
        mSource = source;
        mToken = token;
    }

    /**
     * Keeps the caller's image code but always pairs it with a fixed literal uuid instead of one
     * from the caller.
     */
    public SMSVoiceVerifyCodeTask(String phoneNumber, String imgCode, String source, String token) {
        this.phoneNumber = phoneNumber;
        this.uuid = "siller";
        this.imgCode = imgCode;
        mSource = source;
        mToken = token;
    }

    /**
     * Network failure path: reports the failure code through the inherited fail() and returns an
     * unsuccessful result with no model, so callers get no server message.
     */
    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
        fail("QuickLogin-yyyz-10002_");
        return new BasicNetResult(false);
    }

    @Override
    protected String getTaskName() {
        return MemberStringUtil.getString(R.string.login_b_nb_kjdl_voccode);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "common/sms/login/sendVoice.do";
    }

    /**
     * Fields are added in a fixed order: fixed identifiers, source, token, uuid, imgCode, sceneId,
     * then sign and mobileNo inside the try block.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("channel", "208000201003"));
        nvps.add(new BasicNameValuePair("terminal", "APP"));
        nvps.add(new BasicNameValuePair("sysCode", "EBUY"));
        // An empty or null source falls back to a fixed default source value, so the key is always
        // present.
        if (!TextUtils.isEmpty(mSource)) {
            nvps.add(new BasicNameValuePair("source", mSource));
        } else {
            nvps.add(new BasicNameValuePair("source", "257000000440"));
        }
        // A null token is sent as an empty string, which matches how the token is folded into the
        // sign below.
        nvps.add(new BasicNameValuePair("token", TextUtils.isEmpty(mToken) ? "" : mToken));
        nvps.add(new BasicNameValuePair("uuid", uuid));
        nvps.add(new BasicNameValuePair("imgCode", imgCode));
        //添加sceneId
        nvps.add(new BasicNameValuePair("sceneId", "logonImg"));
        try {
            // The environment check ignores case, so "PRD" and "prd" both choose the production
            // suffix. The sign is the MD5 of phone + channel + system code + token + suffix. For
            // example, phone "P" with a null token hashes "P" + "208000201003" + "EBUY" + "" +
            // suffix.
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                nvps.add(new BasicNameValuePair("sign",
                        SNEncryptionUtil.getMD5Str(
                                (TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber)
                                        + "208000201003" + "EBUY"
                                        + (TextUtils.isEmpty(mToken) ? "" : mToken)
                                        + "PRD_SIGN_SALT_PLACEHOLDER")));
            } else {
                nvps.add(new BasicNameValuePair("sign",
                        SNEncryptionUtil.getMD5Str(
                                (TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber)
                                        + "208000201003" + "EBUY"
                                        + (TextUtils.isEmpty(mToken) ? "" : mToken)
                                        + "TEST_SIGN_SALT_PLACEHOLDER")));
            }


            // The same environment check picks which RSA public key encrypts the phone number.
            // Unlike the sign, phoneNumber is passed here without an empty or null guard.
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                nvps.add(new BasicNameValuePair("mobileNo",
                        SNEncryptionUtil.encryptRSA(phoneNumber,
                                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCptPuSkHg4IHp5UoqW4VMMz5iKw7AR0a57fFy3BbUfiwKQaHk8PWdZUumFd7A8SvDkB4FZF6NdZoZN2nafQja3wXEE3XkF1TDB1iK/B2uuLFFZHGdK47RiUD9WBv6jq8HpvVgyJuenmPrh7rTfQ8oP2Y5WGErORgaCH2GR5jVWuwIDAQAB")));
            } else {
                nvps.add(new BasicNameValuePair("mobileNo",
                        SNEncryptionUtil.encryptRSA(phoneNumber,
                                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFsOCa6BSV87asJ+8zfe8pZx1jSt53B6DrqS9ocRHYwdaH5VaJWGlFYjMyt2UwFFBQMyQxhyGWzSH4TvOSFAZbotrpGeV7wDW1MBhB2lPmZCYxIBBmZgxHq5dziwx8jQ51Ni4Lj5hqFdNKjhu/IrhQBpYWF9rBinE/muc0lXEQAQIDAQAB")));
            }
        } catch (Exception e) {
            // An exception is only logged. The list is still returned, so a throw from encryptRSA
            // leaves the sign in place and sends no mobileNo field.
            SuningLog.e(this, e);
        }
        return nvps;
    }

    /**
     * Success is reported for any parsed body without checking its content. Interpreting the
     * server's result is left to SMSVerifyCodeModel.
     */
    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        success();
        return new BasicNetResult(true, new SMSVerifyCodeModel(jsonObject));
    }

    @Override
    protected String getClassNotName() {
        return "com.mivaro.fwplus.memberlogin.login.floatinglogin.task.SMSVoiceVerifyCodeTask";
    }
}
