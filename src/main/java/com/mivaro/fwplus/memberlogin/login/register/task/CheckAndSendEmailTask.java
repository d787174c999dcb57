/*
 * Builds one request that sends an email address and the fixed scene "REG_NORMAL_EPP", with an MD5
 * sign, to the registration host's sendAndCheckEmailCode.do endpoint, and interprets the reply.
 * The constructor stores the address, getRequestBody turns it into name-value pairs, and
 * onNetResponse maps the reply's "ret" object to a BasicNetResult. The result is success when the
 * code is "COMPLETE" in any letter case; otherwise it is a failure with a user-facing message
 * picked from the code. Each reply handled by onNetResponse is also reported through the base
 * task's fail or success call.
 */
package com.mivaro.fwplus.memberlogin.login.register.task;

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
 * 检查邮箱并发送验证码
 * <1>网络请求状态定义
 */
public class CheckAndSendEmailTask extends BPSSuningJsonTask {

    //获取邮箱验证码失败
    public static final int MSG_GET_EMAIL_CODE_FAIL = 800;

    /**
     * 邮箱账号
     */
    private String emailAccount;

    /**
     * 触发场景,传固定值REG_NORMAL_EPP
     */
    private String scene;


    /**
     * 构造函数
     */
    public CheckAndSendEmailTask(String emailAccount) {
        super();
        this.emailAccount = emailAccount;

        // The scene is fixed, so the sign input differs between requests only by the address.
        scene = "REG_NORMAL_EPP";

    }


    @Override
    public int getMethod() {
        // Returns 0 where the other tasks in this package return 1; what each number selects is
        // defined by the base task type.
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/sendAndCheckEmailCode.do";
    }

    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
        // Any network error becomes a plain failure carrying the same generic message that the
        // "EI9999" code maps to in onNetResponse.
        return new BasicNetResult(false, MemberStringUtil.getString(R.string.login_act_register_error_25));
    }

    @Override
    protected String getTaskName() {
        return "会员线-注册-获取邮箱验证码接口";
    }

    @Override
    public List<NameValuePair> getRequestBody() {

        Jni jni = new Jni();

        // Both keys are read on every call, although only one goes into the sign, chosen by host
        // below.
        String prd_key = jni.getParamsKey();

        String test_key = jni.getTestParamsKey();

        List<NameValuePair> nameValuePairs = new ArrayList<>();

        nameValuePairs.add(new BasicNameValuePair("email", emailAccount));

        nameValuePairs.add(new BasicNameValuePair("scene", scene));

        try {
            //判断为生产环境签名
            if (SuningUrl.REG_SUNING_COM.contains("reg.mivaro.com")) {
                // The sign is the MD5 of account, then scene, then key, with no separator. The
                // production key is used when the base URL contains "reg.mivaro.com", and the test
                // key otherwise.
                nameValuePairs.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(emailAccount + scene + prd_key)));
            } else {
                nameValuePairs.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(emailAccount + scene + test_key)));
            }
        } catch (Exception e) {
            // If building the sign throws, the failure is only logged, and the list is still
            // returned with email and scene but no sign.
            SuningLog.e(this, e);
        }
        return nameValuePairs;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        SuningNetResult result;
        JSONObject ret = json.optJSONObject("ret");
        // A reply without a "ret" object is reported under its own tag and returns a failure with
        // no message.
        if (ret == null) {
            fail("reg-grzc-10009_");
            result = new BasicNetResult(false);
        } else {
            String returnCode = ret.optString("code");
            // An empty code counts as failure, and "COMPLETE" matches in any letter case, so
            // "complete" also succeeds.
            if (TextUtils.isEmpty(returnCode) || !"COMPLETE".equalsIgnoreCase(returnCode)) {
                // The raw code is kept for the report even when a local message replaces the
                // server's text.
                String msgId = returnCode;
                String returnMsg ;

                if("1007".equals(returnCode) || "1008".equals(returnCode)){
                    returnMsg =MemberStringUtil.getString(R.string.login_get_voice_verify_code_failed);
                }else if ("srsapp1029".equalsIgnoreCase(returnCode)) {
                    returnMsg = MemberStringUtil.getString(R.string.login_email_code_1029);
                } else if ("srsapp1002".equals(returnCode)) {
                    returnMsg = MemberStringUtil.getString(R.string.login_email_code_1002);
                } else if ("srsapp1004".equals(returnCode)) {
                    returnMsg = MemberStringUtil.getString(R.string.login_email_code_1004);
                } else if ("EI9999".equals(returnCode)) {
                    returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_25);
                } else if ("E001_EPPAlaisExit".equals(returnCode)) {
                    returnMsg = MemberStringUtil.getString(R.string.login_email_code_E001);
                }else if ("AlaisExit".equals(returnCode)) {

                    returnMsg = MemberStringUtil.getString(R.string.login_email_code_alaisexit);
                } else if ("1006".equals(returnCode)) {
                    returnMsg = MemberStringUtil.getString(R.string.login_email_code_1006);
                } else if ("srsapp1003".equals(returnCode)) {
                    returnMsg = MemberStringUtil.getString(R.string.login_phone_code_1003);
                } else {
                    // Unknown codes fall back to the server's "msg" text, and then to a generic
                    // local string when that text is empty.
                    returnMsg = ret.optString("msg");
                    if (TextUtils.isEmpty(returnMsg)) {
                        returnMsg = MemberStringUtil.getString(R.string.myebuy_act_register_error_13);
                    }
                }
                // Every failing code, mapped or not, reaches this one report with its code and the
                // chosen message.
                fail("reg-grzc-20009_", msgId, returnMsg);
                result = new BasicNetResult(false, returnMsg);
            } else {
                success();
                result = new BasicNetResult(true);
            }

        }
        return result;
    }

    @Override
    protected String getClassNotName() {
        // The class name is a literal string, so it does not follow a rename or move of the class.
        return "com.mivaro.fwplus.memberlogin.login.register.task.CheckAndSendEmailTask";
    }
}
