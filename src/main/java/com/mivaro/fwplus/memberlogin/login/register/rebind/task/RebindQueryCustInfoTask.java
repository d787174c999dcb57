/*
 * Fetches the real-name customer details to show again during rebinding by POSTing a transaction
 * number, alias name and token with an MD5 sign. The sign key comes from native code. The
 * response's "ret.code" chooses the outcome: "COMPLETE" with a data object yields a
 * RebindCustInfo, known error codes map to localized messages, and anything else uses the server's
 * own message or a generic one. Each failure is reported through the inherited fail() with a
 * tracking code before the result is returned.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.register.rebind.model.RebindCustInfo;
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
 * 实名信息反显
 */
public class RebindQueryCustInfoTask extends BPSSuningJsonTask {

    private String transNo;
    private String aliasName;
    private String token;

    public RebindQueryCustInfoTask(String transNo, String aliasName, String token) {
        this.transNo = transNo;
        this.aliasName = aliasName;
        this.token = token;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/queryRegisteCustInfo.do";
    }

    /**
     * Both native keys are fetched on every call, though only one is used. The sign is the MD5 of
     * transNo + token + key, with no separators.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        Jni jni = new Jni();
        String paramsKey = jni.getParamsKey();
        String testParamsKey = jni.getTestParamsKey();
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("transNo", transNo));
        nvps.add(new BasicNameValuePair("terminal", "APP"));
        nvps.add(new BasicNameValuePair("aliasName", aliasName));
        // The token is sent as given, unlike the sign input. In Java string concatenation, a null
        // transNo or token becomes the text "null" inside the signed string.
        nvps.add(new BasicNameValuePair("token", token));
        try {
            // The production key is chosen by the host name in REG_SUNING_COM, not by
            // SuningUrl.ENVIRONMENT. If the configured host contains "reg.mivaro.com", the
            // production key is used.
            if (SuningUrl.REG_SUNING_COM.contains("reg.mivaro.com")) {
                nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(transNo + token + paramsKey)));
            } else {
                nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(transNo + token + testParamsKey)));
            }
        } catch (Exception e) {
            // If signing throws, the exception is only logged and the request is still returned
            // without a sign field.
            SuningLog.e(this, e);
        }
        return nvps;
    }

    /**
     * Network errors return the generic message result without calling fail().
     */
    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
        return new BasicNetResult(MemberStringUtil.getString(R.string.login_rebind_verify_code_EI9999));
    }

    @Override
    protected String getTaskName() {
        return MemberStringUtil.getString(R.string.login_b_qb_2);
    }

    /**
     * A null jsonObject would throw at the first line, because only a missing "ret" object is
     * handled.
     */
    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        JSONObject retJSON = jsonObject.optJSONObject("ret");
        if (retJSON == null) {
            fail("reg-grzc-10010_");
            return new BasicNetResult(false);
        }
        // optString gives an empty string when "code" is absent. That matches none of the cases
        // below and ends in the fallback message.
        String retcode = retJSON.optString("code");
        // Both conditions must hold. "COMPLETE" without a "data" object does not succeed: it falls
        // through the code checks to the fallback, which reports code "COMPLETE" with the server's
        // msg or the generic text.
        if (!TextUtils.isEmpty(retcode) && "COMPLETE".equalsIgnoreCase(retcode)) {
            if (jsonObject.optJSONObject("data") != null) {
                success();
                return new BasicNetResult(true, new RebindCustInfo(jsonObject.optJSONObject("data")));
            }
        }

        // Each known code is compared ignoring case and returns its own localized message. The
        // same message is passed to fail() with the shared tracking code, so logs and UI show the
        // same text.
        if ("srsapp1001".equalsIgnoreCase(retcode)) {
            fail("reg-grzc-20010_", retcode, MemberStringUtil.getString(R.string.login_rebind_query_phone_error));
            return new BasicNetResult(MemberStringUtil.getString(R.string.login_rebind_query_phone_error));
        }
        if ("srsapp1004".equalsIgnoreCase(retcode)) {
            fail("reg-grzc-20010_", retcode, MemberStringUtil.getString(R.string.login_rebind_query_param_sign_error));
            return new BasicNetResult(MemberStringUtil.getString(R.string.login_rebind_query_param_sign_error));
        }
        if ("srsapp1033".equalsIgnoreCase(retcode)) {
            fail("reg-grzc-20010_", retcode, MemberStringUtil.getString(R.string.login_rebind_query_terminal_isnull));
            return new BasicNetResult(MemberStringUtil.getString(R.string.login_rebind_query_terminal_isnull));
        }
        if ("srsapp1034".equalsIgnoreCase(retcode)) {
            fail("reg-grzc-20010_", retcode, MemberStringUtil.getString(R.string.login_rebind_query_transno_isnull));
            return new BasicNetResult(MemberStringUtil.getString(R.string.login_rebind_query_transno_isnull));
        }
        if ("srsapp1035".equalsIgnoreCase(retcode)) {
            fail("reg-grzc-20010_", retcode, MemberStringUtil.getString(R.string.login_rebind_query_ip_isnull));
            return new BasicNetResult(MemberStringUtil.getString(R.string.login_rebind_query_ip_isnull));
        }
        if ("srsapp1037".equalsIgnoreCase(retcode)) {
            fail("reg-grzc-20010_", retcode, MemberStringUtil.getString(R.string.login_rebind_query_token_error));
            return new BasicNetResult(MemberStringUtil.getString(R.string.login_rebind_query_token_error));
        }
        if ("E4700202".equalsIgnoreCase(retcode)) {
            fail("reg-grzc-20010_", retcode, MemberStringUtil.getString(R.string.login_rebind_query_cust_isnull));
            return new BasicNetResult(MemberStringUtil.getString(R.string.login_rebind_query_cust_isnull));
        }
        if ("EI9999".equalsIgnoreCase(retcode)) {
            fail("reg-grzc-20010_", retcode, MemberStringUtil.getString(R.string.login_rebind_query_interface_error));
            return new BasicNetResult(MemberStringUtil.getString(R.string.login_rebind_query_interface_error));
        }
        if ("E4700452".equalsIgnoreCase(retcode)) {
            fail("reg-grzc-20010_", retcode, MemberStringUtil.getString(R.string.login_rebind_query_no_record));
            return new BasicNetResult(MemberStringUtil.getString(R.string.login_rebind_query_no_record));
        }
        if ("E4700000".equalsIgnoreCase(retcode)) {
            fail("reg-grzc-20010_", retcode, MemberStringUtil.getString(R.string.login_rebind_query_sys_error));
            return new BasicNetResult(MemberStringUtil.getString(R.string.login_rebind_query_sys_error));
        }

        // Fallback for unknown codes: the server's msg is used when present, otherwise the generic
        // interface error text.
        String failMsg;
        if (TextUtils.isEmpty(retJSON.optString("msg"))) {
            failMsg = MemberStringUtil.getString(R.string.login_rebind_verify_code_EI9999);
        } else {
            failMsg = retJSON.optString("msg");
        }
        fail("reg-grzc-20010_", retcode, failMsg);
        return new BasicNetResult(failMsg);
    }

    @Override
    protected String getClassNotName() {
        return "com.mivaro.fwplus.memberlogin.login.register.rebind.task.register.RebindQueryCustInfoTask";
    }
}
