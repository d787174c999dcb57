/*
 * Submits the verification code that binds a third-party login identity to a mobile number,
 * posting to app/valcodenew.do. Both constructors copy the profile from a UnionLogonModel and
 * derive an external system id, a task label and an integer provider type; for fromYFB they also
 * override the scene. getRequestBody signs the mobile number and scene with MD5 and adds the
 * profile fields. onNetResponse treats two completion codes as success, saving the customer number
 * and returning accessToken and custNum in a Bundle. Other replies are reported under a
 * provider-specific failure prefix.
 */
package com.mivaro.fwplus.memberlogin.login.unionLogin.task;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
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
 * 联合登录绑定账号验证码验证
 */
public class UnionValLogoinTask extends BPSSuningJsonTask {

    private static final String TAG = "UnionValLogoinTask";

    private String mobileNum; // 手机号码
    private String code; // 验证码
    private String scene; // 类型
    /**
     * extAliasName, extSystemId and extBusRef are always added to the body, even when null.
     * extHeadImgUrl and extGender are added only when non-empty.
     */
    private String extAliasName;
    private String extSystemId;
    private String extBusRef;
    private String extHeadImgUrl;
    private String extGender;
    private String uuid;//图形验证码ID（验证码登录）
    private String imgCode;//图形验证码（验证码登录）
    /**
     * Optional field that stays null unless setContinuation is called before the body is built. It
     * is added to the body in either case.
     */
    private String continuation;

    public void setContinuation(String continuation) {
        this.continuation = continuation;
    }

    // 0 微信 1 QQ 2 易付宝 3 支付宝
    private int type;

    /**
     * Image-captcha variant. It differs from the four-argument constructor only in also storing
     * uuid and imgCode.
     */
    public UnionValLogoinTask(String mobileNum, String uuid, String imgCode, String code, UnionLogonModel model, String scene) {
        super();
        this.mobileNum = mobileNum;
        this.uuid = uuid;
        this.imgCode = imgCode;
        this.code = code;
        this.scene = scene;
        if (model != null) {
            extBusRef = model.getUnionId();
            extAliasName = model.getNickName();
            extGender = model.getGender();
            extHeadImgUrl = model.getHeadimgUrl();
            // The model's providerType must be non-null, since switching on a null String throws
            // NullPointerException. An unmatched name leaves extSystemId null and type at 0.
            switch (model.getProviderType()) {
                case UnionLogonModel.fromQQ:
                    extSystemId = "139000001030";
                    setTaskName("会员线-登录-QQ联合登录绑定接口");
                    type = UnionLogonModel.UNION_LOGON_QQ;
                    break;
                case UnionLogonModel.fromWX:
                    extSystemId = "139000001020";
                    setTaskName("会员线-登录-微信联合登录绑定接口");
                    type = UnionLogonModel.UNION_LOGON_WX;
                    break;
                case UnionLogonModel.fromYFB:
                    // For this provider the caller's scene is replaced, so the replacement is what
                    // both the scene field and the sign use.
                    this.scene = "REG_UNION_EPP";
                    extSystemId = "EppProvider";
                    setTaskName("会员线-登录-易付宝联合登录绑定接口");
                    type = UnionLogonModel.UNION_LOGON_YFB;
                    break;
                case UnionLogonModel.fromZFB:
                    extSystemId = "139000002430";
                    setTaskName("会员线-登录-支付宝联合登录绑定接口");
                    type = UnionLogonModel.UNION_LOGON_ZFB;
                    break;
            }
        }
    }

    /**
     * Variant without image captcha, so uuid and imgCode stay null.
     */
    public UnionValLogoinTask(String mobileNum, String code, UnionLogonModel model, String scene) {
        super();
        this.mobileNum = mobileNum;
        this.code = code;
        this.scene = scene;
        if (model != null) {
            extBusRef = model.getUnionId();
            extAliasName = model.getNickName();
            extGender = model.getGender();
            extHeadImgUrl = model.getHeadimgUrl();
            switch (model.getProviderType()) {
                case UnionLogonModel.fromQQ:
                    extSystemId = "139000001030";
                    setTaskName("会员线-登录-QQ联合登录绑定接口");
                    type = UnionLogonModel.UNION_LOGON_QQ;
                    break;
                case UnionLogonModel.fromWX:
                    extSystemId = "139000001020";
                    setTaskName("会员线-登录-微信联合登录绑定接口");
                    type = UnionLogonModel.UNION_LOGON_WX;
                    break;
                case UnionLogonModel.fromYFB:
                    this.scene = "REG_UNION_EPP";
                    extSystemId = "EppProvider";
                    setTaskName("会员线-登录-易付宝联合登录绑定接口");
                    type = UnionLogonModel.UNION_LOGON_YFB;
                    break;
                case UnionLogonModel.fromZFB:
                    extSystemId = "139000002430";
                    setTaskName("会员线-登录-支付宝联合登录绑定接口");
                    type = UnionLogonModel.UNION_LOGON_ZFB;
                    break;
            }
        }
    }

    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
        // A network error returns a plain failure with no payload, unlike a failed reply, which
        // carries the ret object.
        return new BasicNetResult(false);
    }

    /**
     * 任务名称
     */
    @Override
    protected String getTaskName() {
        return MemberStringUtil.getString(R.string.login_bps_taskname_regis_valcodenew);
    }

    /**
     * 请求方式
     */
    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/valcodenew.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("mobileNum", mobileNum));
        nvps.add(new BasicNameValuePair("code", code));
        nvps.add(new BasicNameValuePair("scene", scene));
        // The sign is the MD5 of mobileNum, then scene, then a constant chosen by environment: prd
        // (compared case-insensitively) uses one, every other environment the other. For example,
        // mobileNum 13800000000 with scene REG_UNION_EPP hashes 13800000000REG_UNION_EPP followed
        // by the constant. If hashing throws, the error is logged and the body goes out without
        // sign.
        try {
            // 添加参数签名
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + "YOUR_PRD_SIGN_SALT")));
            } else {
                nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + "YOUR_SIT_SIGN_SALT")));
            }
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        nvps.add(new BasicNameValuePair("extAliasName", extAliasName));
        nvps.add(new BasicNameValuePair("extSystemId", extSystemId));
        nvps.add(new BasicNameValuePair("extBusRef", extBusRef));
        if (!TextUtils.isEmpty(extHeadImgUrl)) {
            nvps.add(new BasicNameValuePair("extHeadImgUrl", extHeadImgUrl));
        }
        if (!TextUtils.isEmpty(extGender)) {
            nvps.add(new BasicNameValuePair("extGender", extGender));
        }
        nvps.add(new BasicNameValuePair("channel", "208000202003"));

        nvps.add(new BasicNameValuePair("uuid", uuid));
        nvps.add(new BasicNameValuePair("imgCode", imgCode));
        nvps.add(new BasicNameValuePair("continuation", continuation));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        BasicNetResult rtnResult = null;

        // A reply without a ret object fails with the 10006 prefix and no payload.
        JSONObject retObject = json.optJSONObject("ret");
        if (retObject == null) {
            fail(getErrorCodePrefix(true)); // 打印日志
            rtnResult = new BasicNetResult(false);

        } else {
            String Code = retObject.optString("code");

            // 传入的参数
            Bundle bundle = new Bundle();
            // Only these two exact codes count as success, and the matched code is put in the
            // Bundle under code.
            if ("COMPLETE_SRS".equals(Code)
                    || "COMPLETE_ONLINE".equals(Code)) {
                bundle.putString("code", Code);

                // 获取返回参数
                JSONObject dataObject = json.optJSONObject("data");
                // Without data the Bundle holds only code. optString yields empty strings for a
                // missing accessToken or custNum. An empty custNum is not saved, so any earlier
                // logonCustnum stays in place.
                if (dataObject != null) {
                    String accessToken = dataObject.optString("accessToken");
                    String custNum = dataObject.optString("custNum");

                    if (!TextUtils.isEmpty(custNum)) {
                        SuningSP.getInstance().putPreferencesVal("logonCustnum", custNum);
                    }

                    bundle.putString("accessToken", accessToken);
                    bundle.putString("custNum", custNum);
                }

                success();
                rtnResult = new BasicNetResult(true, bundle);

            } else { // fail
                // Any other code is reported through failFormJson with the 20006 prefix, the ret
                // code and the key name msg. The raw ret object is returned as the payload.
                failFormJson(retObject, getErrorCodePrefix(false), Code, "msg");

                rtnResult = new BasicNetResult(false, retObject);
            }
        }

        return rtnResult;
    }

    /**
     * 返回类名
     */
    @Override
    protected String getClassNotName() {
        return "com.mivaro.fwplus.memberlogin.login.unionLogin.task.UnionValLogoinTask";
    }

    /**
     * Picks a prefix by type, using 10006 when ret is missing and 20006 when ret holds a
     * non-success code. type stays 0 (UNION_LOGON_WX) when the model was null or unmatched, so
     * those cases get the wxdl pair. Any type other than 0, 1 or 2 gets the zfbdl pair. For
     * example, type 1 with ret missing gives Login-qqdl-10006_.
     */
    private String getErrorCodePrefix(boolean isscResErrNull) {

        String rtn;

        if (type == UnionLogonModel.UNION_LOGON_WX) {
            if (isscResErrNull) {
                rtn = "Login-wxdl-10006_";
            } else {
                rtn = "Login-wxdl-20006_";
            }

        } else if (type == UnionLogonModel.UNION_LOGON_QQ) {
            if (isscResErrNull) {
                rtn = "Login-qqdl-10006_";
            } else {
                rtn = "Login-qqdl-20006_";
            }

        } else if (type == UnionLogonModel.UNION_LOGON_YFB) {
            if (isscResErrNull) {
                rtn = "Login-yfbdl-10006_";
            } else {
                rtn = "Login-yfbdl-20006_";
            }

        } else {
            if (isscResErrNull) {
                rtn = "Login-zfbdl-10006_";
            } else {
                rtn = "Login-zfbdl-20006_";
            }
        }
        return rtn;
    }
}
