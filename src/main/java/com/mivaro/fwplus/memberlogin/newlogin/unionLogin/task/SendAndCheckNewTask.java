/*
 * Builds and signs the form request that asks the registration service to send or check an SMS
 * verification code for a mobile number, then turns the JSON reply into a BasicNetResult. The
 * constructor and setShouldSetDetectAndDfp fill the fields that getRequestBody reads, so both must
 * run before the body is built. onNetResponse maps the "code" inside the reply's "ret" object onto
 * the int constants declared below, or onto MSG_REGISTER_GET_CODE_FAIL with a user message.
 * Network-level failures skip that mapping and go through onNetErrorResponseR instead.
 */
package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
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
 * 请求验证码
 */
public class SendAndCheckNewTask extends BPSSuningJsonTask {

    // 提示手机是离线的
    public static final int REGISTER_CHECK_PHONE_EXSIT_OFFLINE = 793;
    // 提示手机是在线的
    public static final int REGISTER_CHECK_PHONE_EXSIT_ONLINE = 794;
    // 提示手机可以抢售
    public static final int REGISTER_CHECK_PHONE_CAN_GRAP = 795;
    // 获取验证码成功
    public static final int GET_VOICE_VERIFY_CODE_SUCCESS = 796;
    // 获取验证码失败
    public static final int GET_VOICE_VERIFY_CODE_FAIL = 797;
    // 重绑验证码次数失败
    public static final int GET_VOICE_VERIFY_CODE_TIME_USED_UP = 798;
    // 还不可以获取验证码
    public static final int GET_VOICE_VERIFY_CODE_NOT_IN_RIGHT_TIME = 799;
    // 发送验证码未知失败
    public static final int MSG_REGISTER_GET_CODE_FAIL = 800;
    // epp已经存在
    public static final int MSG_REGISTER_EPP_EXIST = 801;
    // 验证码错误
    public static final int MSG_PIC_CODE_ERROR = 802;

    /**
     * Passed to CUtils.setDetectAndDfp when the body is built; it starts as true and changes only
     * through setShouldSetDetectAndDfp.
     */
    private boolean shouldSetDetectAndDfp = true;
    private String mobileNum;
    private String scene;
    private String picCode;
    private String uuid;
    /**
     * Stays null unless the constructor is told to send, in which case it is "SEND"; a null value
     * keeps the sendCode parameter out of the body.
     */
    private String sendCode;

    /**
     * picCode and uuid may be empty; the body includes the image-code pair only when both are
     * non-empty.
     */
    public SendAndCheckNewTask(String mobileNum, String scene, boolean isNeedSend, String picCode, String uuid) {
        this.mobileNum = mobileNum;
        this.scene = scene;
        if (isNeedSend) {
            sendCode = "SEND";
        }
        this.picCode = picCode;
        this.uuid = uuid;
    }

    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
        // Keeps the error type from the network layer but always pairs it with the same generic
        // registration error string, whatever the failure was.
        return new BasicNetResult(error.errorType,
                MemberStringUtil.getString(R.string.login_act_register_error_25));
    }

    @Override
    protected String getTaskName() {
        return MemberStringUtil.getString(R.string.login_bps_taskname_regis_sendandchecknew2);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/sendandchecknew.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Both keys are read on every call, but only one of them ends up in the signature.
        Jni jni = new Jni();
        String key = jni.getParamsKey();
        String testkey = jni.getTestParamsKey();

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("mobileNum", mobileNum));
        nvps.add(new BasicNameValuePair("scene", scene));
        // The two values travel together: a picture code without its uuid, or the reverse, is left
        // out entirely rather than sent half-filled.
        if (!TextUtils.isEmpty(picCode) && !TextUtils.isEmpty(uuid)) {
            nvps.add(new BasicNameValuePair("imgCode", picCode));
            nvps.add(new BasicNameValuePair("uuid", uuid));
        }

        if (!TextUtils.isEmpty(sendCode)) {
            nvps.add(new BasicNameValuePair("sendCode", sendCode));
        }

        // The signature is the MD5 of mobileNum, scene and a key joined in that order. The key
        // comes from getParamsKey when the base URL contains the fixed host string, and from
        // getTestParamsKey otherwise. If hashing throws, the exception is logged and the request
        // goes out with no sign parameter.
        try {
            if (SuningUrl.REG_SUNING_COM.contains("reg.mivaro.com")) {
                nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + key)));
            } else {
                nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + testkey)));
            }
        } catch (Exception e) {
            SuningLog.e(this, e);
        }

        nvps.add(new BasicNameValuePair("smsFlag", "2"));
        // Runs last, so anything it appends follows all the fields above, and it sees the flag's
        // value at build time.
        CUtils.setDetectAndDfp(shouldSetDetectAndDfp, nvps, true);
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        BasicNetResult result;
        // Every outcome is read from the nested "ret" object; a reply without it is reported and
        // returned as a plain failure.
        JSONObject retDate = json.optJSONObject("ret");

        if (retDate == null) {
            fail("reg-grzc-10008_", "ret null", "没有ret字段");
            return new BasicNetResult(false);
        }

        String code = retDate.optString("code");
        // Only this success code is compared ignoring case; every other code must match exactly.
        // An empty code skips all the branches and lands in the final else.
        if (!TextUtils.isEmpty(code) && ("COMPLETE".equalsIgnoreCase(code) || "R0000".equals(code))) {
            success();
            result = new BasicNetResult(true);
        } else if ("srsapp1018".equals(code) || "srsapp1019".equals(code)) {
            failFormJson(retDate, "reg-grzc-20008_", code, "msg");
            result = new BasicNetResult(MSG_PIC_CODE_ERROR, "");
        } else if ("cmf_online".equals(code) || "E4700A05".equals(code) || "E007_aliasNotNull".equals(code)) {
            failFormJson(retDate, "reg-grzc-20008_", code, "msg");
            result = new BasicNetResult(REGISTER_CHECK_PHONE_EXSIT_ONLINE, "");
        } else if ("cmf_offline".equals(code)) {
            failFormJson(retDate, "reg-grzc-20008_", code, "msg");
            result = new BasicNetResult(REGISTER_CHECK_PHONE_EXSIT_OFFLINE, "");
        } else if ("cmf_cangrap".equals(code)) {
            failFormJson(retDate, "reg-grzc-20008_", code, "msg");
            result = new BasicNetResult(REGISTER_CHECK_PHONE_CAN_GRAP,
                    MemberStringUtil.getString(R.string.login_act_register_error_36));
        } else if ("VOICECOMPLETE".equals(code)) {
            success();
            result = new BasicNetResult(GET_VOICE_VERIFY_CODE_SUCCESS, "");
        } else if ("3001".equals(code) || "10001".equals(code) || "03001".equals(code)) {
            failFormJson(retDate, "reg-grzc-20008_", code, "msg");
            result = new BasicNetResult(GET_VOICE_VERIFY_CODE_TIME_USED_UP, "");
        } else if ("3002".equals(code) || "10002".equals(code) || "03002".equals(code)) {
            failFormJson(retDate, "reg-grzc-20008_", code, "msg");
            result = new BasicNetResult(GET_VOICE_VERIFY_CODE_FAIL, "");
        } else if ("1118".equals(code) || "srsapp1020".equals(code)) {
            failFormJson(retDate, "reg-grzc-20008_", code, "msg");
            result = new BasicNetResult(GET_VOICE_VERIFY_CODE_NOT_IN_RIGHT_TIME, "");
        } else if ("E001_EPPAlaisExit".equals(code)) {
            failFormJson(retDate, "reg-grzc-20008_", code, "msg");
            result = new BasicNetResult(MSG_REGISTER_EPP_EXIST, "");
        } else {
            // Every code not handled above returns MSG_REGISTER_GET_CODE_FAIL (800), and only the
            // message differs. Listed codes get a fixed resource string; for example, "05002" gets
            // login_act_register_error_8.
            String msg;

            if ("1104".equals(code) || "1105".equals(code) || "1106".equals(code) || "1109".equals(code)) {
                msg = MemberStringUtil.getString(R.string.login_act_register_error_5);
            } else if ("E001_commerceExit".equalsIgnoreCase(code)) {
                msg = MemberStringUtil.getString(R.string.login_act_logon_error_5);
            } else if ("05002".equals(code) || "05003".equals(code) || "06002".equals(code) || "06003".equals(code)) {
                msg = MemberStringUtil.getString(R.string.login_act_register_error_8);
            } else if ("05001".equals(code) || "06001".equals(code)) {
                msg = MemberStringUtil.getString(R.string.login_act_register_error_6);
            } else if ("E4700051".equals(code) || "E006_cardNoNull".equals(code) || "E001001".equals(code)
                    || "E001002".equals(code) || "R0099".equals(code)) {
                msg = MemberStringUtil.getString(R.string.login_act_register_error_25);
            } else if ("91001".equals(code)) {
                msg = MemberStringUtil.getString(R.string.login_get_voice_verify_code_time_used_up);
            } else if ("srsapp1001".equals(code)) {
                msg = MemberStringUtil.getString(R.string.login_rebind_verify_code_srsapp1001);
            } else if ("srsapp1002".equals(code)) {
                msg = MemberStringUtil.getString(R.string.login_rebind_verify_code_srsapp1002);
            } else if ("srsapp1004".equals(code)) {
                msg = MemberStringUtil.getString(R.string.login_rebind_verify_code_srsapp1004);
            } else if ("srsapp1003".equals(code)) {
                msg = MemberStringUtil.getString(R.string.login_rebind_verify_code_srsapp1003);
            } else {
                // Unlisted codes fall back to the server's own "msg" text. When that is missing or
                // empty, a generic resource string is used, so this branch never returns an empty
                // message.
                msg = retDate.optString("msg");
                if (TextUtils.isEmpty(msg)) {
                    msg = MemberStringUtil.getString(R.string.myebuy_act_register_error_13);
                }
            }

            // Reported with the resolved message rather than the raw server field.
            fail("reg-grzc-20008_", code, msg);
            result = new BasicNetResult(MSG_REGISTER_GET_CODE_FAIL, msg);
        }

        return result;
    }

    @Override
    protected String getClassNotName() {
        return "com.mivaro.fwplus.memberlogin.login.register.task.CheckAndSendNewTask";
    }

    /**
     * Takes effect only if called before getRequestBody runs.
     */
    public void setShouldSetDetectAndDfp(boolean setDetectAndDfp) {
        shouldSetDetectAndDfp = setDetectAndDfp;
    }
}
