/*
 * Sends the mobile number, verification code and scene to the registration service, together with
 * an MD5 sign and optional detect/dfp parameters, and turns the JSON reply into a result. A reply
 * counts as success when ret.code is "COMPLETE" in any letter case or exactly "R0000". Every
 * result carries a TaskModel holding the code and token. A network error gives the code
 * "neterror", and a reply without ret or ret.code gives "othererror", so callers can tell these
 * cases from a server rejection.
 */
package com.mivaro.fwplus.memberlogin.login.register.task;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.Jni;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 会员线-注册-校验验证码并校验唯一性
 */
public class ValcodeAndCheckUniqueTask extends BPSSuningJsonTask {

    private String mobileNum; // 手机号码

    /**
     * Besides being sent as its own field, the scene is part of the signed string.
     */
    private String scene; // 场景值

    private String code; // 验证码

    /**
     * 是否设置dfp和detect参数的类型  默认为false 不设置
     */
    private boolean shouldSetDetectAndDfp;

    /**
     * 是否设置dfp和detect参数
     *
     * @param shouldSetDetectAndDfp true为设置
     */
    public void setShouldSetDetectAndDfp(boolean shouldSetDetectAndDfp) {
        // Takes effect only if called before the request body is built, because getRequestBody
        // reads the flag when it adds the detect/dfp parameters.
        this.shouldSetDetectAndDfp = shouldSetDetectAndDfp;
    }

    /**
     * The values are used as given; a null mobile number or scene would be concatenated into the
     * sign as the text "null".
     */
    public ValcodeAndCheckUniqueTask(String mobileNum, String scene, String code) {
        this.mobileNum = mobileNum;
        this.scene = scene;
        this.code = code;
    }

    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
        // No token is available on a network error, so the model carries an empty one.
        return new BasicNetResult(false, new TaskModel("neterror", ""));
    }

    @Override
    protected String getClassNotName() {
        return "com.mivaro.fwplus.memberlogin.login.register.task.ValcodeAndCheckUniqueTask";
    }

    @Override
    protected String getTaskName() {
        return "会员线-注册-校验验证码并校验唯一性";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // The endpoint path is appended to the registration host constant, the same constant that
        // selects the production or test signing key.
        return SuningUrl.REG_SUNING_COM + "app/valcodeAndCheckUnique.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        Jni jni = new Jni();
        String paramsKey = jni.getParamsKey();
        String paramsTestKey = jni.getTestParamsKey();
        // The three plain fields are added first; the sign and the detect/dfp parameters are
        // appended after them.
        params.add(new BasicNameValuePair("mobileNum", mobileNum));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("scene", scene));
        try {
            // The sign is the MD5 of the mobile number, the scene passed to the constructor and a
            // key from Jni. The production key is used only when the registration host contains
            // reg.mivaro.com, and any other host uses the test key.
            if (SuningUrl.REG_SUNING_COM.contains("reg.mivaro.com")) {
                params.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + paramsKey)));
            } else {
                params.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + paramsTestKey)));
            }
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        CUtils.setDetectAndDfp(shouldSetDetectAndDfp, params, true);
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json != null) {
            // optJSONObject returns null for a missing key or a non-object value, and the null
            // checks below handle that.
            JSONObject ret = json.optJSONObject("ret");
            JSONObject data = json.optJSONObject("data");
            if (ret != null) {
                String code = ret.optString("code");
                String token = "";
                // The token is optional; without a data object it stays empty. For example,
                // {"ret":{"code":"R0000"},"data":{"token":"t1"}} gives a success with code "R0000"
                // and token "t1".
                if (data != null) {
                    token = data.optString("token");
                }
                if (!TextUtils.isEmpty(code)) {
                    if ("COMPLETE".equalsIgnoreCase(code) || "R0000".equals(code)) {
                        success();
                        return new BasicNetResult(true, new TaskModel(code, token));
                    } else {
                        // Any other non-empty code is a rejection, but the code and any token are
                        // still returned so the caller can react to the specific code.
                        failFormJson(ret, "reg-grzc-20004_", code, "msg");
                        return new BasicNetResult(false, new TaskModel(code, token));
                    }
                } else {
                    fail("reg-grzc-20004_", "code null", "没有code字段");
                }
            } else {
                fail("reg-grzc-20004_", "ret null", "没有ret字段");
            }
        } else {
            fail("reg-grzc-20004_");
        }
        // Reached only when the reply, its ret object or its code is missing, after the matching
        // failure has been recorded.
        return new BasicNetResult(false, new TaskModel("othererror", ""));
    }
}
