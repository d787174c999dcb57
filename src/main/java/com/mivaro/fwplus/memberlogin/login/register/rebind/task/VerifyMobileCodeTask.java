/*
 * Checks an SMS verification code for a mobile number and scene against the registration host and
 * maps the reply to a result. getUrl and getRequestBody build the signed form. onNetResponse then
 * turns the ret code into a success result holding the returned token, or into a failure result
 * holding one of the int constants declared here. The constants 1001 to 1009 are this class's own
 * error types and are distinct from the server's string codes.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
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
 * 校验手机短信验证码
 */

public class VerifyMobileCodeTask extends BPSSuningJsonTask {
    /**
     * 验证码错误
     */
    public static final int REBIND_VERIFY_CODE_PHONE_ERROR = 1001;
    /**
     * 场景为空
     */
    public static final int REBIND_SCENE_CODE_NULL = 1002;
    /**
     * 场景代码不再范围内
     */
    public static final int REBIND_SCENE_CODE_NOT_RANGE = 1003;
    /**
     * 加密签名错误
     */
    public static final int REBIND_PARAM_SIGN_ERROR = 1004;
    /**
     * 手机验证码错误
     */
    public static final int RENBID_PHONE_VERIFY_CODE_ERROR = 1005;
    /**
     * 调用系统接口异常
     */
    public static final int REBIND_CALL_INTERFACE_ERROR = 1006;
    /**
     * 系统繁忙
     */
    public static final int REBIND_SYSTEM_BUSY = 1007;
    /**
     * 错误请求参数
     */
    public static final int REBIND_PARAM_ERROR = 1008;
    /**
     * Returned for any ret code not matched in onNetResponse; only that result carries the server
     * msg instead of an empty string.
     */
    public static final int REBIND_ERROR_UNKNOW_REASON = 1009;
    /**
     * The three fields are set once by the constructor and sent as form values without validation.
     */
    private String mobileNum;
    private String scene;
    private String code;

    public VerifyMobileCodeTask(String mobileNum, String scene, String code) {
        this.mobileNum = mobileNum;
        this.scene = scene;
        this.code = code;
    }

    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError errMsg) {
        // A network error keeps the transport's errorType and always uses the EI9999 string
        // resource as its message.
        return new BasicNetResult(errMsg.errorType, MemberStringUtil.getString(R.string.login_rebind_verify_code_EI9999));
    }

    @Override
    protected String getTaskName() {
        return MemberStringUtil.getString(R.string.login_b_qb_1);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/valcode.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        Jni util = new Jni();
        String KY = util.getParamsKey();
        String TEST_KY = util.getTestParamsKey();
        // Unlike the rebind identity check, the sign covers only mobileNum and scene, not the SMS
        // code itself.
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("mobileNum", mobileNum));
        nvps.add(new BasicNameValuePair("scene", scene));
        nvps.add(new BasicNameValuePair("code", code));
        try {
            // The key is picked the same way as in the identity check: getParamsKey for a base
            // containing reg.mivaro.com, and getTestParamsKey otherwise.
            if (SuningUrl.REG_SUNING_COM.contains("reg.mivaro.com")) {
                nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + KY)));
            } else {
                nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + TEST_KY)));
            }
        } catch (Exception e) {
            // If hashing fails, the error is only logged and the form is sent without a sign
            // entry.
            SuningLog.e(this, e);
        }
        nvps.add(new BasicNameValuePair("smsFlag", "1"));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        JSONObject rt = jsonObject.optJSONObject("ret");
        if (rt == null) {
            fail("reg_qbzh-10001_");
            return new BasicNetResult(false);
        }
        String code = rt.optString("code");
        // COMPLETE is accepted in any letter case, but SRSAPP1000 only in exact upper case. The
        // token is an empty string when data or its token is missing, so this success result never
        // holds null.
        if (!TextUtils.isEmpty(code) && ("COMPLETE".equalsIgnoreCase(code) || "SRSAPP1000".equals(code))) {
            JSONObject jsonData = jsonObject.optJSONObject("data");
            String token = "";
            if (jsonData != null) {
                token = jsonData.optString("token");
            }
            success();
            return new BasicNetResult(true, token);
        } else if ("srsapp1001".equals(code)) {
            failFormJson(rt, "reg_qbzh-20001_", code, "msg");
            return new BasicNetResult(REBIND_VERIFY_CODE_PHONE_ERROR, "");
        } else if ("srsapp1002".equals(code)) {
            failFormJson(rt, "reg_qbzh-20001_", code, "msg");
            return new BasicNetResult(REBIND_SCENE_CODE_NULL, "");
        } else if ("srsapp1003".equals(code)) {
            failFormJson(rt, "reg_qbzh-20001_", code, "msg");
            return new BasicNetResult(REBIND_SCENE_CODE_NOT_RANGE, "");
        } else if ("srsapp1004".equals(code)) {
            failFormJson(rt, "reg_qbzh-20001_", code, "msg");
            return new BasicNetResult(REBIND_PARAM_SIGN_ERROR, "");
        } else if ("srsapp1005".equals(code)) {
            failFormJson(rt, "reg_qbzh-20001_", code, "msg");
            return new BasicNetResult(RENBID_PHONE_VERIFY_CODE_ERROR, "");
        } else if ("EI9999".equals(code)) {
            // EI9999 maps to REBIND_CALL_INTERFACE_ERROR, R0099 maps to REBIND_SYSTEM_BUSY and
            // R0001 maps to REBIND_PARAM_ERROR.
            failFormJson(rt, "reg_qbzh-20001_", code, "msg");
            return new BasicNetResult(REBIND_CALL_INTERFACE_ERROR, "");
        } else if ("R0099".equals(code)) {
            failFormJson(rt, "reg_qbzh-20001_", code, "msg");
            return new BasicNetResult(REBIND_SYSTEM_BUSY, "");
        } else if ("R0001".equals(code)) {
            failFormJson(rt, "reg_qbzh-20001_", code, "msg");
            return new BasicNetResult(REBIND_PARAM_ERROR, "");
        } else {
            // An unknown code is logged through failFormJson2 and returns the server's msg, which
            // optString makes an empty string rather than null when the field is absent.
            failFormJson2(rt, "reg_qbzh-20001_", "code", "msg");
            return new BasicNetResult(REBIND_ERROR_UNKNOW_REASON, rt.optString("msg"));
        }
    }


    @Override
    protected String getClassNotName() {
        // The class name is a fixed string here, so moving or renaming the class requires updating
        // it by hand.
        return "com.mivaro.fwplus.memberlogin.login.register.rebind.task.VerifyMobileCodeTask";
    }
}
