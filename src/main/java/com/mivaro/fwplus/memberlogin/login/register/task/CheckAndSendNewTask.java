/*
 * Sends a mobile number and a scene to the registration host's sendandchecknew.do endpoint,
 * optionally with a picture code, a send request and device parameters, and turns the reply into a
 * BasicNetResult. The constructors fix the number, the scene, the send choice and the picture-code
 * pair. setShouldSetDetectAndDfp must be called before the request is built for it to take effect.
 * onNetResponse treats "COMPLETE" (any case) or "R0000" as success and maps a set of codes to the
 * integer constants declared here, so callers can branch on them. All other codes are folded into
 * MSG_REGISTER_GET_CODE_FAIL with a user message.
 */
package com.mivaro.fwplus.memberlogin.login.register.task;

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
 * 检查短信验证码
 * <1>网络请求状态定义
 */
public class CheckAndSendNewTask extends BPSSuningJsonTask {
    /**
     * 手机校验--用户名已存在(离线)
     */
    public static final int REGISTER_CHECK_PHONE_EXSIT_OFFLINE = 793;

    /**
     * 手机校验--用户名已存在(在线)
     */
    public static final int REGISTER_CHECK_PHONE_EXSIT_ONLINE = 794;

    /**
     * 手机校验--验证码可抢
     */
    public static final int REGISTER_CHECK_PHONE_CAN_GRAP = 795;

    /**
     * 获取语音验证码成功！
     */
    public static final int GET_VOICE_VERIFY_CODE_SUCCESS = 796;

    /**
     * 获取语音验证码失败！
     */
    public static final int GET_VOICE_VERIFY_CODE_FAIL = 797;

    /**
     * 语音验证码次数用完！
     */
    public static final int GET_VOICE_VERIFY_CODE_TIME_USED_UP = 798;

    /**
     * 语音验证码不在时间内！
     */
    public static final int GET_VOICE_VERIFY_CODE_NOT_IN_RIGHT_TIME = 799;

    //获取短信验证码失败
    public static final int MSG_REGISTER_GET_CODE_FAIL = 800;
    //邮箱已存在
    public static final int MSG_REGISTER_EPP_EXIST = 801;
    //用户名校验--验证码错误
    public static final int MSG_PIC_CODE_ERROR = 802;
    /**
     * 手机号
     */
    private String mobileNum;
    /**
     * 触发场景
     */
    private String scene;

    /**
     * 是否发送短信验证码
     */
    private String sendCode;

    /**
     * 用户输入的图形验证码
     */
    private String picCode;

    /**
     * 获取图形验证码接口返回的uuid
     */
    private String uuid;

    /**
     * 是否设置detect和dfpToken参数
     */
    private boolean shouldSetDetectAndDfp;

    /**
     * 是否发送短信验证码 构造函数
     */
    public CheckAndSendNewTask(String mobileNum, String scene, boolean sendCode, String picCode, String uuid) {
        super();
        this.mobileNum = mobileNum;
        this.scene = scene;
        // Only true sets "SEND"; false leaves the field null, so getRequestBody leaves out the
        // sendCode parameter entirely instead of sending a false value.
        if (sendCode) {
            this.sendCode = "SEND";
        }
        this.picCode = picCode;
        this.uuid = uuid;

    }

    /**
     * 是否发送短信验证码 构造函数
     */
    public CheckAndSendNewTask(String mobileNum, String scene, boolean sendCode) {
        super();
        this.mobileNum = mobileNum;
        this.scene = scene;
        if (sendCode) {
            this.sendCode = "SEND";
        }
        // This constructor has no picture code, so a task built this way never sends imgCode or
        // uuid.
        picCode = null;
        uuid = null;
    }


    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
        // Passes the error's errorType into the result together with the generic register error
        // text, unlike the email task, which reports a plain false.
        return new BasicNetResult(error.errorType, MemberStringUtil.getString(R.string.login_act_register_error_25));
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

        Jni jni = new Jni();

        String prd_key = jni.getParamsKey();

        String test_key = jni.getTestParamsKey();

        List<NameValuePair> nameValuePairs = new ArrayList<>();

        nameValuePairs.add(new BasicNameValuePair("mobileNum", mobileNum));
        nameValuePairs.add(new BasicNameValuePair("scene", scene));

        // The picture code and its uuid travel as a pair: if either is empty, neither is sent.
        if (!TextUtils.isEmpty(picCode) && !TextUtils.isEmpty(uuid)) {
            nameValuePairs.add(new BasicNameValuePair("imgCode", picCode));
            nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
        }

        if (!TextUtils.isEmpty(sendCode)) {
            nameValuePairs.add(new BasicNameValuePair("sendCode", sendCode));
        }

        try {
            //判断为生产环境签名
            if (SuningUrl.REG_SUNING_COM.contains("reg.mivaro.com")) {
                // The sign covers only mobileNum and scene, so imgCode, uuid, sendCode and smsFlag
                // are outside it. The key follows the host: the production key when the base URL
                // contains "reg.mivaro.com".
                nameValuePairs.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + prd_key)));
            } else {
                nameValuePairs.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + test_key)));
            }
        } catch (Exception e) {
            // A failed sign is only logged; the request still goes out unsigned, and smsFlag and
            // the device parameters are added after this block either way.
            SuningLog.e(this, e);
        }


        // smsFlag is sent as "1" on every request, whatever the constructor arguments.
        nameValuePairs.add(new BasicNameValuePair("smsFlag", "1"));


        // The flag from setShouldSetDetectAndDfp, which is false unless the setter was called, and
        // this list go to CUtils.setDetectAndDfp before the list is returned.
        CUtils.setDetectAndDfp(shouldSetDetectAndDfp, nameValuePairs, true);

        return nameValuePairs;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        SuningNetResult result;
        JSONObject ret = json.optJSONObject("ret");
        if (ret == null) {
            // A missing "ret" is reported with its own tag and yields a plain failure, not one of
            // the integer codes below.
            fail("reg-grzc-10008_", "ret null", "没有ret字段");
            result = new BasicNetResult(false);
        } else {
            String returnCode = ret.optString("code");
            // Success needs a non-empty code equal to "COMPLETE" ignoring case, or exactly
            // "R0000"; for example, "r0000" fails and falls through the mapping below to the
            // generic branch.
            if (TextUtils.isEmpty(returnCode) || !("COMPLETE".equalsIgnoreCase(returnCode) || "R0000".equals(returnCode))) {
                String returnMsg;

                if ("srsapp1018".equals(returnCode) || "srsapp1019".equals(returnCode)) {
                    // Both picture-code codes give MSG_PIC_CODE_ERROR with an empty message, so
                    // the caller supplies any text; the ret object and the "msg" key name go to
                    // failFormJson for the report.
                    failFormJson(ret, "reg-grzc-20008_", returnCode, "msg");

                    result = new BasicNetResult(MSG_PIC_CODE_ERROR, "");

                } else if ("cmf_online".equals(returnCode) || "E4700A05".equals(returnCode) || "E007_aliasNotNull".equals(returnCode)) {
                    failFormJson(ret, "reg-grzc-20008_", returnCode, "msg");
                    // Three different codes all lead to the same online-exists constant for the
                    // caller.
                    result = new BasicNetResult(REGISTER_CHECK_PHONE_EXSIT_ONLINE, "");
                } else if ("cmf_offline".equals(returnCode)) {
                    failFormJson(ret, "reg-grzc-20008_", returnCode, "msg");
                    result = new BasicNetResult(REGISTER_CHECK_PHONE_EXSIT_OFFLINE, "");
                } else if ("cmf_cangrap".equals(returnCode)) {
                    failFormJson(ret, "reg-grzc-20008_", returnCode, "msg");
                    // Only the can-grab case carries a local message in the result; the other
                    // mapped branches return an empty string.
                    result = new BasicNetResult(REGISTER_CHECK_PHONE_CAN_GRAP, MemberStringUtil.getString(R.string.login_act_register_error_36));
                }  else if ("VOICECOMPLETE".equals(returnCode)) { // 语音验证码发送成功
                    // VOICECOMPLETE fails the outer success test, but it is reported as success
                    // and returned with GET_VOICE_VERIFY_CODE_SUCCESS instead of a plain true
                    // result.
                    success();
                    result = new BasicNetResult(GET_VOICE_VERIFY_CODE_SUCCESS, "");

                } else if ("3001".equals(returnCode) || "10001".equals(returnCode) || "03001".equals(returnCode)) {
                    failFormJson(ret, "reg-grzc-20008_", returnCode, "msg");
                    // The two voice-code groups each list a number with and without a leading zero
                    // ("3001", "03001") plus a five-digit variant; matching is exact, so "003001"
                    // goes to the generic branch.
                    result = new BasicNetResult(GET_VOICE_VERIFY_CODE_TIME_USED_UP, "");

                } else if ("3002".equals(returnCode) || "10002".equals(returnCode) || "03002".equals(returnCode)) {
                    failFormJson(ret, "reg-grzc-20008_", returnCode, "msg");
                    result = new BasicNetResult(GET_VOICE_VERIFY_CODE_FAIL, "");

                } else if ("1118".equals(returnCode) || "srsapp1020".equals(returnCode)) {
                    failFormJson(ret, "reg-grzc-20008_", returnCode, "msg");
                    result = new BasicNetResult(GET_VOICE_VERIFY_CODE_NOT_IN_RIGHT_TIME, "");

                } else if ("E001_EPPAlaisExit".equals(returnCode)) {
                    failFormJson(ret, "reg-grzc-20008_", returnCode, "msg");
                    result = new BasicNetResult(MSG_REGISTER_EPP_EXIST, "");
                } else {
                    // Codes reaching here share one result code, MSG_REGISTER_GET_CODE_FAIL, and
                    // differ only in the message; for example, "05002" yields
                    // login_act_register_error_8 and result code 800.
                    if ("1104".equals(returnCode) || "1105".equals(returnCode) || "1106".equals(returnCode) || "1109".equals(returnCode)) {
                        returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_5);
                    } else if ("E001_commerceExit".equalsIgnoreCase(returnCode)) { // 企业用户名
                        returnMsg = MemberStringUtil.getString(R.string.login_act_logon_error_5);
                    } else if ("05002".equals(returnCode) || "05003".equals(returnCode) || "06002".equals(returnCode) || "06003".equals(returnCode)) {
                        returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_8);
                    } else if ("05001".equals(returnCode) || "06001".equals(returnCode)) {
                        returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_6);
                    } else if ("E4700051".equals(returnCode) || "E006_cardNoNull".equals(returnCode) || "E001001".equals(returnCode) || "E001002".equals(returnCode) || "R0099".equals(returnCode)) {
                        returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_25);
                    } else if ("91001".equals(returnCode)) {
                        returnMsg = MemberStringUtil.getString(R.string.login_get_voice_verify_code_time_used_up);
                    } else if ("srsapp1001".equals(returnCode)) {
                        returnMsg = MemberStringUtil.getString(R.string.login_rebind_verify_code_srsapp1001);
                    } else if ("srsapp1002".equals(returnCode)) {
                        returnMsg = MemberStringUtil.getString(R.string.login_rebind_verify_code_srsapp1002);
                    } else if ("srsapp1004".equals(returnCode)) {
                        returnMsg = MemberStringUtil.getString(R.string.login_rebind_verify_code_srsapp1004);
                    } else if ("srsapp1003".equals(returnCode)) {
                        returnMsg = MemberStringUtil.getString(R.string.login_rebind_verify_code_srsapp1003);
                    } else {
                        // Unlisted codes, including an empty one, use the server's "msg", and then
                        // the generic local text when that is empty.
                        returnMsg = ret.optString("msg");
                        if (TextUtils.isEmpty(returnMsg)) {
                            returnMsg = MemberStringUtil.getString(R.string.myebuy_act_register_error_13);
                        }
                    }
                    // Unlike the mapped branches above, this report sends the chosen message
                    // itself rather than a key name.
                    fail("reg-grzc-20008_", returnCode, returnMsg);
                    // 800 is also the value of CheckAndSendEmailTask.MSG_GET_EMAIL_CODE_FAIL, so
                    // the number alone does not tell the two tasks' failures apart.
                    result = new BasicNetResult(MSG_REGISTER_GET_CODE_FAIL, returnMsg);
                }
            } else {
                success();
                result = new BasicNetResult(true);
            }
        }

        return result;
    }

    @Override
    protected String getClassNotName() {
        // Literal class name, which does not follow a rename or move of the class.
        return "com.mivaro.fwplus.memberlogin.login.register.task.CheckAndSendNewTask";
    }

    /**
     * Call this before the task builds its request; the value is read only inside getRequestBody.
     */
    public void setShouldSetDetectAndDfp(boolean shouldSetDetectAndDfp) {
        this.shouldSetDetectAndDfp = shouldSetDetectAndDfp;
    }

}
