/*
 * Builds a password-login request, sends it, and reads the reply. The constructor copies the
 * credentials, client settings and one risk-challenge answer out of a LoginRequestModel, and
 * reduces the challenge to flags. getRequestBody later turns these fields into form pairs: it
 * picks a plain or encrypted name and password, and exactly one of three verification-code groups.
 * onNetResponse counts the login as successful when the success flag is set or the first data
 * entry reports status "1". On success it saves the account and two cookie values in shared
 * preferences. setLocationService must run before getRequestBody if its location is to be sent.
 */
package com.mivaro.fwplus.memberlogin.memberservice.task;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.memberservice.model.LoginRequestModel;
import com.mivaro.fwplus.memberlogin.memberservice.model.Risk;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.riskm.MMUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.PBECoder;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆类
 *
 */
public class LoginTask extends SuningJsonTask {
    private Context mCtx;
    private String mVersion;
    private String loginName;
    private String encryptedName;
    private String password;
    private String encrypedPassword;
    private String loginChannel;
    private String mLoginTheme;
    private LocationService mLocation;

    private String appVersion;

    /**
     * True for OTHER and PUZZLE challenges. When it is set, getRequestBody sends the iar code
     * group and ignores the slider and image fields.
     */
    private boolean isIarCode;

    /**
     * True only for a SLIDE challenge. It is checked after isIarCode, so it matters only when that
     * flag is false.
     */
    private boolean isSliderCode = false;

    private String iarVerifyCode;//iar验证码

    private String vertifyCode;//图形验证码

    /**
     * Holds "true" only for an OTHER challenge, which is the only case that adds the
     * commonVerifyCode pair.
     */
    private String commonVerifyCode;   //是否提示输入验证码

    private String uuid;//图形验证码uuid

    private String sliderCode;

    public LoginTask(LoginRequestModel mLoginRequestModel) {
        this.mVersion = mLoginRequestModel.getmVersion();
        this.loginName = mLoginRequestModel.getLoginName();
        this.encryptedName = mLoginRequestModel.getEncryptedName();
        this.password = mLoginRequestModel.getPassword();
        this.encrypedPassword = mLoginRequestModel.getEncrypedPassword();
        this.mLocation = mLoginRequestModel.getmLocation();
        this.loginChannel = mLoginRequestModel.getLoginChannel();
        this.mLoginTheme = mLoginRequestModel.getmLoginTheme();
        this.appVersion = mLoginRequestModel.getAppVersion();

        // Maps the risk type to a code group. OTHER and PUZZLE use iarVerifyCode, SLIDE uses
        // sliderCode, and IMAGE uses vertifyCode plus uuid. A null risk or any other type falls
        // back to the image group with empty values. For example, a PUZZLE risk with value "abc"
        // sets isIarCode to true and commonVerifyCode to "", so the body carries iarVerifyCode=abc
        // and slideVerifyCode="" but no commonVerifyCode.
        Risk mRisk = mLoginRequestModel.getmRisk();
        if (mRisk == null) {
            isIarCode = false;
            isSliderCode = false;
            this.vertifyCode = "";
            this.uuid = "";
        } else {
            Risk.Type type = mRisk.getType();
            String value = mLoginRequestModel.getmRisk().getValue();
            if (type == Risk.Type.OTHER) {

                isIarCode = true;
                commonVerifyCode = "true";
                iarVerifyCode = value;
            } else if (type == Risk.Type.PUZZLE) {
                isIarCode = true;
                commonVerifyCode = "";
                iarVerifyCode = value;

            } else if (type == Risk.Type.SLIDE) {
                isIarCode = false;
                isSliderCode = true;
                sliderCode = value;

            } else if (type == Risk.Type.IMAGE) {
                isIarCode = false;
                isSliderCode = false;

                this.vertifyCode = value;
                this.uuid = mLoginRequestModel.getmRisk().getValueUuid();
            } else {
                isIarCode = false;
                isSliderCode = false;

                this.vertifyCode = "";
                this.uuid = "";
            }
        }

    }

    public void setContext(Context context) {
        this.mCtx = context;
    }

    /**
     * Replaces the location taken from the model, and affects only request bodies built after this
     * call.
     */
    public void setLocationService(LocationService location) {
        this.mLocation = location;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
    }


    /**
     * Builds the form pairs from fields fixed at construction and fills in defaults where a value
     * is empty. It writes vertifyCode back as "" when empty, so a repeated call gives the same
     * list.
     */
    @Override
    public List<NameValuePair> getRequestBody() {

        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("jsonViewType", "true"));

        // 兼容1.0版本
        if (TextUtils.isEmpty(mVersion)) {
            // An empty version sends the plain login name and no version pair. "1.0" sends the
            // plain name plus the version, and any other version sends encryptedName instead.
            nvps.add(new BasicNameValuePair("username", loginName));
        } else if ("1.0".equals(mVersion)) {
            nvps.add(new BasicNameValuePair("username", loginName));
            nvps.add(new BasicNameValuePair("version", mVersion));
        } else {
            // 用户名加密密文
            nvps.add(new BasicNameValuePair("username", encryptedName));
            nvps.add(new BasicNameValuePair("version", mVersion));
        }

        // 密码明文
        if (TextUtils.isEmpty(encrypedPassword)) {
            // With no encrypted password, the plain one goes under "password". Otherwise only
            // "password2" is sent, so the two keys never appear together.
            nvps.add(new BasicNameValuePair("password", password));
        } else {
            // 密码密文
            nvps.add(new BasicNameValuePair("password2", encrypedPassword));
        }

        // Exactly one code group is sent: iar (with slideVerifyCode blanked), slider (with
        // iarVerifyCode blanked), or the image group with its fixed logonImg scene.
        if (isIarCode) {
            if (("true").equals(commonVerifyCode)) {
                nvps.add(new BasicNameValuePair("commonVerifyCode", commonVerifyCode));
            }
            nvps.add(new BasicNameValuePair("iarVerifyCode", iarVerifyCode));
            nvps.add(new BasicNameValuePair("slideVerifyCode", ""));
        } else if (isSliderCode) {
            nvps.add(new BasicNameValuePair("slideVerifyCode", sliderCode));
            nvps.add(new BasicNameValuePair("iarVerifyCode", ""));
        } else {
            if (TextUtils.isEmpty(vertifyCode)) {
                vertifyCode = "";
            }
            nvps.add(new BasicNameValuePair("verifyCode", vertifyCode));
            nvps.add(new BasicNameValuePair("sceneId", "logonImg"));
            nvps.add(new BasicNameValuePair("uuid", uuid));
        }
        // An empty theme or channel falls back to a fixed default, "b2c" or a fixed channel code.
        if (TextUtils.isEmpty(mLoginTheme)) {
            nvps.add(new BasicNameValuePair("loginTheme", "b2c"));
        } else {
            nvps.add(new BasicNameValuePair("loginTheme", mLoginTheme));
        }

        if (TextUtils.isEmpty(loginChannel)) {
            nvps.add(new BasicNameValuePair("loginChannel", "208000202003"));
        } else {
            nvps.add(new BasicNameValuePair("loginChannel", loginChannel));
        }

        nvps.add(new BasicNameValuePair("rememberMe", "true"));
        nvps.add(new BasicNameValuePair("rememberMeType", "app"));
        nvps.add(new BasicNameValuePair("client", "app"));
        // Sent only when a location service is present. The value is longitude first, then
        // latitude, joined by a comma, for example "118.7,32.0".
        if (mLocation != null) {
            String location = mLocation.getLongitude() + "," + mLocation.getLatitude();
            nvps.add(new BasicNameValuePair("lotAndLat2", location));
        }
        // The service pair is an auth URL whose targetUrl is the member base-info address. The
        // extra "msi-web/" segment appears only in the sit environment, and QueryUserInfoTask
        // picks the same address by the same test.
        StringBuilder service = new StringBuilder();
        service.append(SuningUrl.AQ_SUNING_COM).append("asc/auth?targetUrl=");

        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            service.append(SuningUrl.MY_API_SUNING_COM);
            service.append("msi-web/api/member/queryMemberBaseInfo.do");
        } else {
            service.append(SuningUrl.MY_API_SUNING_COM);
            service.append("api/member/queryMemberBaseInfo.do");
        }
        nvps.add(new BasicNameValuePair("service", service.toString()));
        // detect carries the risk parameters collected for the LOGIN scene. dfptoken carries the
        // current device fingerprint token.
        nvps.add(new BasicNameValuePair("detect", MMUtils.getMMParam(com.mivaro.mobile.module.Module.getApplication(), Collector.SCENE.LOGIN)));
        nvps.add(new BasicNameValuePair("appVersion", appVersion));
        nvps.add(new BasicNameValuePair("dfptoken", DeviceFpManager.getToken()));
        nvps.add(new BasicNameValuePair("terminal","MOBILE"));
        return nvps;
    }

    /**
     * status starts at "-1" and is replaced only when code is "1" and data holds at least one
     * entry. A JSON error at that point is logged and leaves status at "-1". Either status "1" or
     * the success flag counts as success.
     */
    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        boolean success = response.optBoolean("success");
        boolean dfpTokenExpired = response.optBoolean("dfpTokenExpired");
        String code = response.optString("code");
        String status = "-1";
        if ("1".equals(code)) {
            //读取风控状态
            try {
                JSONArray dataList = response.optJSONArray("data");
                if (dataList != null && dataList.length() > 0) {
                    JSONObject dataObj = dataList.getJSONObject(0);
                    status = dataObj.optString("status");
                }
            } catch (JSONException e) {
                SuningLog.d("logintask", e.getMessage());
            }
        }

        // On success the plain loginName is saved, not encryptedName. The custno and custLevel
        // cookies are then copied into preferences only when both the cookie and its value are
        // non-null. The success result carries only the dfpTokenExpired flag, while a failure
        // carries the whole response.
        if ("1".equals(status) || success) {
            saveLogonAccount(loginName);
            HttpCookie custCookie = SuningCaller.getInstance().getCookie("custno");
            HttpCookie custLevelCookie = SuningCaller.getInstance().getCookie("custLevel");
            SuningLog.i("custno cookie " + custCookie + " custLevelCookie " + custLevelCookie);
            if (custCookie != null && custCookie.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustnum", custCookie.getValue());
            }

            if (custLevelCookie != null && custLevelCookie.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustLevel", custLevelCookie.getValue());
            }
            return new BasicNetResult(true, dfpTokenExpired);
        } else {
            return new BasicNetResult(false, response);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A transport error becomes a failed result with code -2 and the error message.
        return new BasicNetResult(false, -2, error.getMessage());
    }

    /**
     * An empty name clears both stored account keys. Otherwise the name is appended to a fixed
     * prefix, PBE-encoded, and the same text is written under both keys. If encoding throws,
     * neither key is changed.
     */
    private void saveLogonAccount(String username) {
        if (TextUtils.isEmpty(username)) {
            SuningSP.getInstance().putPreferencesVal("loginEntryAccount", "");
            SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
        } else {
            try {
                String str = PBECoder.encode("Sn@12345", "Sn@12345" + username);
                SuningSP.getInstance().putPreferencesVal("loginEntryAccount", str);
                SuningSP.getInstance().putPreferencesVal("logonNewAccount", str);
            } catch (Exception e) {

            }
        }
    }
}
