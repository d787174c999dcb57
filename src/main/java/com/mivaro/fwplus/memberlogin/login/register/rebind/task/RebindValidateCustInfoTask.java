/*
 * Sends a rebind identity check (user name, ID number, alias name, transaction number and token)
 * to the registration host and turns the JSON reply into a result. The base task drives it: getUrl
 * and getRequestBody build the signed form, and then onNetResponse or onNetErrorResponseR produces
 * the SuningNetResult. The constructor's fields are the only state, and transNo and token feed
 * both the form values and the sign. A success Bundle carries the reply's token and toPage. A
 * failure Bundle carries errMsg, taken from the server or mapped from the code to a string
 * resource.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.task;

import android.os.Bundle;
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
 * 换绑时校验用户身份信息
 */
public class RebindValidateCustInfoTask extends BPSSuningJsonTask {
    /**
     * Each field is stored as given by the constructor and sent unchanged as a form value; no null
     * or empty checks are made here.
     */
    private String userName;
    private String idNo;
    private String aliasName;
    private String transNo;
    private String token;

    public RebindValidateCustInfoTask(String userName, String idNo, String aliasName, String transNo, String token) {
        this.userName = userName;
        this.idNo = idNo;
        this.aliasName = aliasName;
        this.transNo = transNo;
        this.token = token;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // The path is appended to the configured registration base, so the host, and which sign
        // key is chosen below, follow SuningUrl.REG_SUNING_COM.
        return SuningUrl.REG_SUNING_COM + "app/bindRegisterValidate.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Both keys are fetched from the native helper on every call, though only one of them goes
        // into the sign.
        Jni util = new Jni();
        String KY = util.getParamsKey();
        String TEST_KY = util.getTestParamsKey();
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("userName", userName));
        nvps.add(new BasicNameValuePair("idNo", idNo));
        nvps.add(new BasicNameValuePair("aliasName", aliasName));
        nvps.add(new BasicNameValuePair("transNo", transNo));
        try {
            // A base URL containing reg.mivaro.com gets getParamsKey, and any other host gets
            // getTestParamsKey. The sign is the MD5 of transNo, token and that key joined in that
            // order. A null field is joined as the text null by Java string concatenation.
            if (SuningUrl.REG_SUNING_COM.contains("reg.mivaro.com")) {
                nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(transNo + token + KY)));
            } else {
                nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(transNo + token + TEST_KY)));
            }
        } catch (Exception e) {
            // If hashing throws, the exception is only logged and the list is returned without any
            // sign entry, so the request still goes out.
            SuningLog.e(this, e);
        }
        // terminal is a fixed value, and token is sent as a plain field as well as inside the
        // sign.
        nvps.add(new BasicNameValuePair("terminal", "APP"));
        nvps.add(new BasicNameValuePair("token", token));
        return nvps;
    }

    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError errMsg) {
        // A network error gives a failed result with no data, so callers get no errMsg Bundle in
        // that case.
        return new BasicNetResult(false, null);
    }

    @Override
    protected String getTaskName() {
        return MemberStringUtil.getString(R.string.login_b_qb_0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        // A reply without a ret object is reported under its own fail key and returns a failed
        // result that carries no Bundle at all.
        JSONObject rt = json.optJSONObject("ret");
        if (rt == null) {
            fail("reg-qbzh-10001_");
            return new BasicNetResult(false);
        }
        JSONObject jsonData = json.optJSONObject("data");
        Bundle data = new Bundle();
        // token is copied whenever a data object exists, even when the code is not COMPLETE, so a
        // failure Bundle can still carry a token.
        if (jsonData != null) {
            data.putString("token", jsonData.optString("token"));
        }
        String code = rt.optString("code");
        // Success needs the exact, case-sensitive code COMPLETE and also a data object; COMPLETE
        // without data falls into the failure branch.
        if ("COMPLETE".equals(code) && jsonData != null) {
            data.putString("toPage", jsonData.optString("toPage"));
            success();
            return new BasicNetResult(true, data);
        } else {
            String msg = rt.optString("msg");
            // A non-empty server msg wins. Only when msg is absent or empty is the code mapped to
            // a local string, compared case-insensitively; for example, code SRSAPP1004 with an
            // empty msg gives login_rebind_validate_sign_error. Codes 1107 and 1110 share one
            // message, and any unlisted code gets the login_rebind_verify_code_EI9999 text.
            if (TextUtils.isEmpty(msg)) {
                if ("srsapp1001".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_phone_error);
                } else if ("srsapp1003".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_scene_error);
                } else if ("srsapp1004".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_sign_error);
                } else if ("srsapp1024".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_name_isnull);
                } else if ("srsapp1025".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_identity_isnull);
                } else if ("srsapp1026".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_param_error);
                } else if ("srsapp1027".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_account_except);
                } else if ("srsapp1028".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_sys_except);
                } else if ("srsapp1030".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_not_mate);
                } else if ("srsapp1031".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_operation_too_much);
                } else if ("srsapp1032".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_confirm_info);
                } else if ("srsapp1034".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_transno_isnull);
                } else if ("srsapp1037".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_token_error);
                } else if ("1101".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_identifying_code_error);
                } else if ("1103".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_identifying_code_abate);
                } else if ("1105".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_model_info_isnull);
                } else if ("1107".equalsIgnoreCase(code) || "1110".equalsIgnoreCase(code)) {
                    msg = MemberStringUtil.getString(R.string.login_rebind_validate_identifying_code_failed);
                } else {
                    msg = MemberStringUtil.getString(R.string.login_rebind_verify_code_EI9999);
                }
            }
            // The failure Bundle holds errMsg plus any token copied above, and fail records the
            // raw code with the final message.
            data.putString("errMsg", msg);
            fail("reg-qbzh-20001_", code, msg);
            return new BasicNetResult(false, data);
        }
    }

    @Override
    protected String getClassNotName() {
        // The fully qualified class name is a fixed string, so it must be edited by hand if the
        // class is moved or renamed.
        return "com.mivaro.fwplus.memberlogin.login.register.rebind.task.RebindValidateCustInfoTask";
    }
}
