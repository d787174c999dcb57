/*
 * Exchanges an authorization code from a third-party provider for a login session at the passport
 * "ids/login" endpoint, then reports the outcome. The constructor maps the provider string to a
 * task name and a numeric type. getRequestBody sends the provider and code with remember-me flags,
 * an optional location and a service URL. onNetResponse decides success from any of three reply
 * fields, copies the custno and custLevel cookies into preferences, and calls success() or
 * normalFail() with an error code specific to the provider. The failure text comes from
 * getErrorDetail, which falls back to the resource table in escapePassportErrorCode.
 */
package com.mivaro.fwplus.memberlogin.newlogin.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionLoginNewTask extends BPSSuningJsonTask {
    /**
     * The provider's authorization code, sent unchanged as the "code" parameter.
     */
    private String code;
    private String fromWhich;
    /**
     * Set only by the constructor and returned as the result data when login succeeds.
     */
    private int type;

    public UnionLoginNewTask(String code, String fromWhich) {
        this.code = code;
        this.fromWhich = fromWhich;
            // A switch on a String throws NullPointerException for null, so fromWhich must not be
            // null. Any other unlisted value, including a misspelling, takes the default branch:
            // type 303 and the fourth task name.
            switch (fromWhich){
                case "AppQQProvider":
                    setTaskName(MemberStringUtil.getString(R.string.login_b_nb_lhdl_qqlogin));
                    type = 302;
                    break;
                case "AppWeixinProvider":
                    setTaskName(MemberStringUtil.getString(R.string.login_b_nb_lhdl_wxlogin));
                    type = 301;
                    break;
                case "EppProvider":
                    setTaskName(MemberStringUtil.getString(R.string.login_b_nb_lhdl_yfblogin));
                    type = 304;
                    break;
                default:
                    setTaskName(MemberStringUtil.getString(R.string.login_b_nb_lhdl_zfblogin));
                    type = 303;
                    break;
            }
    }

    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
        // A transport failure becomes a failed result that holds only the error's message string.
        return new BasicNetResult(error.getMessage());
    }

    @Override
    protected String getTaskName() {
        return  "";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("oauth_provider", fromWhich));
        nvps.add(new BasicNameValuePair("code", code));
        nvps.add(new BasicNameValuePair("viewType", "json"));
        nvps.add(new BasicNameValuePair("rememberMe", "true"));
        nvps.add(new BasicNameValuePair("rememberMeType", "app"));
        nvps.add(new BasicNameValuePair("client", "app"));
        String location;
        // lotAndLat2 is sent only when a location service exists, formatted as longitude then
        // latitude; for example 118.8 and 32.0 give "118.8,32.0".
        if (LoginApplication.getInstance().getLocationService() != null) {
            location = LoginApplication.getInstance().getLocationService().getLongitude() + "," + LoginApplication.getInstance().getLocationService().getLatitude();
            nvps.add(new BasicNameValuePair("lotAndLat2", location));
        }

        StringBuilder service = new StringBuilder();
        service.append(SuningUrl.AQ_SUNING_COM).append("asc/auth?targetUrl=");
        // An environment of "sit", in any case, uses the "msi-web/api/..." path. Every other
        // environment uses "api/..." directly after the same base, and the result is appended to
        // the targetUrl query.
        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            // SIT
            service.append(SuningUrl.MY_API_SUNING_COM);
            service.append("msi-web/api/member/queryMemberBaseInfo.do");
        } else {
            service.append(SuningUrl.MY_API_SUNING_COM);
            service.append("api/member/queryMemberBaseInfo.do");
        }
        nvps.add(new BasicNameValuePair("service", service.toString()));

        return nvps;

    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        BasicNetResult result;

        // The defaults -1, false and "-1" ensure that a key missing from the reply can never count
        // as success on its own.
        int errorCode = response.optInt("res_code", -1);
        boolean success = response.optBoolean("success", false);
        String code = response.optString("code", "-1");
        //code=1时取data中第一项的status；status=1表示成功
        String status = "-1";
        // status is read only when code is "1". An empty data array makes getJSONObject(0) throw
        // JSONException, which is logged, and status stays "-1".
        if ("1".equals(code)) {
            try {
                JSONArray data = response.optJSONArray("data");
                if (data != null) {
                    status = data.getJSONObject(0).optString("status");
                }
            } catch (JSONException e) {
                SuningLog.e(this, e);
            }
        }
        // Any one signal is enough: res_code 0, success true, or code "1" with the first data
        // item's status "1". For example, {"code":"1","data":[{"status":"1"}]} succeeds even
        // though res_code and success are absent.
        if (errorCode == 0 || success || "1".equals(status)) {
            //将返回值custnum与custLevel提取出来存入偏好设置

            HttpCookie custnumCookieObject = SuningCaller.getInstance().getCookie("custno");
            // The cookies are read from the shared caller's cookie store after the reply arrives.
            // Each preference is written only when both the cookie and its value are non-null, so
            // a missing cookie leaves any earlier stored value in place.
            HttpCookie custLevelCookieObject = SuningCaller.getInstance().getCookie("custLevel");
            SuningLog.i("custno cookie " + custnumCookieObject + " custLevelCookie " + custLevelCookieObject);
            if (custnumCookieObject != null && custnumCookieObject.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustnum", custnumCookieObject.getValue());
            }
            if (custLevelCookieObject != null) {
                if (custLevelCookieObject.getValue() != null) {
                    SuningSP.getInstance().putPreferencesVal("logonCustLevel", custLevelCookieObject.getValue());
                }
            }
            // The type chosen in the constructor becomes the result data, letting the caller tell
            // which provider logged in.
            success();
            result = new BasicNetResult(true, Integer.valueOf(type));
        } else {
            // A reply holding isBinding counts as success() for reporting, yet the result below is
            // still a failure, so the caller must inspect the UnionLogonModel to continue the
            // binding.
            if (response.has("isBinding")) {
                success(); //未真正登录成功，但返回了isBinding
            } else {
                // An absent or empty errorCode reports the generic code "Login-lhdl-10001" with no
                // detail text.
                String errorDetailCode = response.optString("errorCode");
                if (TextUtils.isEmpty(errorDetailCode)) {
                    if (response == null) {
                        normalFail("Login-lhdl-10001", "接口返回的json为空");
                    } else {
                        normalFail("Login-lhdl-10001", "接口返回的json没有errorCode这个key");
                    }
                } else {
                    String errorResponse ;
                    if(response == null){
                        errorResponse = "null";
                    }else{
                        errorResponse = response.toString();
                    }
                    // The failure code prefix follows the same provider mapping as the
                    // constructor, default branch included. The message is the detail text
                    // followed directly by the whole raw JSON.
                    switch(fromWhich){
                        case "AppQQProvider":
                            normalFail("Login-qqdl-20001",getErrorDetail(errorDetailCode)+errorResponse);
                            break;
                        case "AppWeixinProvider":
                            normalFail("Login-wxdl-20001",getErrorDetail(errorDetailCode)+errorResponse);
                            break;
                        case "EppProvider":
                            normalFail("Login-yfbdl-20001",getErrorDetail(errorDetailCode)+errorResponse);
                            break;
                        default:
                            normalFail("Login-zfbdl-20001",getErrorDetail(errorDetailCode)+errorResponse);
                            break;
                    }
                }
            }
            // Every path that is not a success, the isBinding case included, returns a failed
            // result that wraps the raw reply.
            result = new BasicNetResult(false, new UnionLogonModel(response));
        }

        return result;
    }

    @Override
    protected String getClassNotName() {
        return "com.mivaro.fwplus.memberlogin.login.unionLogin.task.UnionLoginTask";
    }

    /**
     * It is only reached with a non-empty code. "lockedBySelf" is compared case-sensitively, while
     * the risk codes below ignore case. Any code that matches nothing here goes on to
     * escapePassportErrorCode.
     */
    private String getErrorDetail(String errorCodestr) {
        String errorDetail = "";
        if ("lockedBySelf".equals(errorCodestr)) {
            errorDetail = MemberStringUtil.getString(R.string.login_fail_dialog_content_hint);
        } else {
            if ("highRiskAccount".equalsIgnoreCase(errorCodestr) ||
                    "suspectedHighRiskAccount".equalsIgnoreCase(errorCodestr)) {
                errorDetail = "高危疑似高危账号";
            } else if ("suspiciousLogin".equalsIgnoreCase(errorCodestr)) {
                errorDetail = "登录保护";
            } else if ("maliciousRegister".equalsIgnoreCase(errorCodestr)) {
                errorDetail = "恶意注册";
            } else {
                errorDetail = escapePassportErrorCode(errorCodestr);
            }
        }
        return errorDetail;
    }

    /**
     * Maps passport error codes, ignoring case, to string resources, and several codes share one
     * message. For example, "E4700440", "e4700456" and "E4700A37" all give
     * login_act_logon_error_21.
     */
    private String escapePassportErrorCode(String errorCode) {
        String errorDec;
        if ("E4700A40".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_register_error_35);
        } else if ("E4700440".equalsIgnoreCase(errorCode) || "E4700456".equalsIgnoreCase(errorCode) || "E4700A37".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_21);
        } else if ("E4700451".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_3);
        } else if ("E4700464".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_5);
        } else if ("E4700480".equalsIgnoreCase(errorCode) || "E4700487".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_6);
        } else if ("E4700000".equalsIgnoreCase(errorCode) || "E4700013".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_7);
        } else if ("E4700450".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_8);
        } else if ("E4700443".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_9);
        } else if ("E4700B02".equalsIgnoreCase(errorCode) || "badPassword.msg1".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_4);
        } else if ("serviceNotAvailable".equalsIgnoreCase(errorCode) || "unsupportedCredentials".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_11);
        } else if ("badPassword.msg2".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_12);
        } else if ("badVerifyCode".equalsIgnoreCase(errorCode) || "needVerifyCode".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_13);
        } else if ("lockedByManual".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_14);
        } else if ("lockedBySystem".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_19_new);
        } else if ("uncategorized".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_15);
        } else if ("badPwdOfNotBindingMemberCard.msg1".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_16);
        } else if ("badPwdOfNotBindingMemberCard.msg2".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_17);
        } else if ("sopSuspiciousLogin".equalsIgnoreCase(errorCode) ||
                "sopSuspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_25);
        } else if ("noAliasName".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_27);
        } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
            errorDec = MemberStringUtil.getString(R.string.login_act_logon_error_hk);
        } else {
            // An unmatched code gets this resource rather than an empty string, so the failure
            // message always has detail text before the raw JSON.
            errorDec = MemberStringUtil.getString(R.string.login_flight_info_pay_error);
        }
        return errorDec;
    }

}
