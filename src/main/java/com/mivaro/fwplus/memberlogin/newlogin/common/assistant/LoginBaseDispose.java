/*
 * Provides shared handling for the login screens, leaving refreshFkLayout, requestNeedVerifyCode
 * and toLogin to subclasses. The constructor wires the picture-code view and the slider, whose
 * drag result lands in mSliderCode. When a login call reports back through onLoginResult, success
 * finishes the login. Failure goes to parseErrorCode, which maps the error code to a toast, a
 * dialog via the listener, a web page, or verify-code state. After any failure with a response
 * except needVerifyCode, it calls requestNeedVerifyCode. getCommonVerifyCode RSA-encrypts mAccount
 * with a timestamp for logins that use the puzzle code.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.assistant;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.custom.PicVerfifyCodeView;
import com.mivaro.fwplus.memberlogin.memberservice.callback.LoginCallback;
import com.mivaro.fwplus.memberlogin.memberservice.model.LoginResultModel;
import com.mivaro.fwplus.memberlogin.newlogin.common.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common.view.CustomNewPicVerifyCodeView;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 业务消息基类
 */
abstract class LoginBaseDispose implements LoginCallback {

    /**
     * 共用字段
     */
    PicVerfifyCodeView mPicVfyCodeView;
    SlidingButtonLayout mSlidingLayout;
    CustomNewPicVerifyCodeView mPicVerifyCodeView;
    LoginNewActivity mActivity;
    /**
     * mAccount is read by getCommonVerifyCode and the wrong-password dialog, but this class never
     * assigns it.
     */
    String mAccount, mPhone;
    boolean mAccountIsPhone;
    /**
     * 上次的登录方式
     */
    public static final String LOGIN_B_LAST_LOGIN_METHOD = "LOGIN_B_LAST_LOGIN_METHOD";

    private static Pattern NUMBER_PATTERN = Pattern.compile("\\d{12}$");

    boolean isAccountPasswordLogin;

    //是否需要验证码
    boolean isNeedVerifyCode = false;
    String mLastLoginAccount;
    //db
    SuningDBHelper databaseHelper;


    /**
     * 共用滑动验证码
     */
    boolean isSlideVerifycode;

    /**
     * iar拼图码
     */
    boolean isIarVertifycode;

    /**
     * Callbacks for the password and dialog prompts; while none is set, parseErrorCode shows
     * toasts instead.
     */
    public interface OnShowPassWrongDialogListener {
        //弹出密码错误弹窗
        void showWrongPassWordDialog(String account, boolean isPhone);

        void showToDXDialog(boolean isDxSwitch);
    }
    //弹窗监听
    OnShowPassWrongDialogListener onShowPassWrongDialogListener;

    /**
     * codeView and layout must be non-null, since both are dereferenced here to build the
     * picture-code helper and to register the drag listener.
     */
    LoginBaseDispose(LoginNewActivity activity, CustomNewPicVerifyCodeView codeView, SlidingButtonLayout layout, boolean loginIsByPass) {
        this.mActivity = activity;
        this.mPicVerifyCodeView = codeView;
        this.mSlidingLayout = layout;
        isAccountPasswordLogin = loginIsByPass;

        //db
        databaseHelper = LoginApplication.getInstance().getDatabaseHelper();


        /**
         * 关于验证码的相关设置
         */
        mPicVfyCodeView = new PicVerfifyCodeView(mActivity, this.mPicVerifyCodeView.getIvPicCheckCode(),
                this.mPicVerifyCodeView.getEtPicCheckCode());
        mPicVfyCodeView.setSceneId("logonImg");
        mSlidingLayout.setOnFinshDragListener(mDragListener);
    }
    /**
     * Each finished drag overwrites mSliderCode, so only the latest encrypted slider result is
     * kept.
     */
    private SlidingButtonLayout.OnFinshDragListener mDragListener = new SlidingButtonLayout.OnFinshDragListener() {
        @Override
        public void onFinshDragDone(String encrypetSliderCode) {
            mSliderCode = encrypetSliderCode;

        }
    };

    String mSliderCode;

    /**
     * 手机号码正则
     */
    private static Pattern PHONE_NUMBER_PATTERN = Pattern.compile("^1\\d{10}$");


    /**
     * Matches exactly 11 digits starting with 1, so "13812345678" passes while "+8613812345678" or
     * a 10-digit number fails.
     */
    boolean isLegalPhone(String phoneNo) {
        Pattern pattern = PHONE_NUMBER_PATTERN;
        return !TextUtils.isEmpty(phoneNo) && pattern.matcher(phoneNo).matches();
    }


    /**
     * 验证iar登陆时，需要带的加密验证码
     */
    String getCommonVerifyCode() {
        String encodedIarVerifyCode = "";
        try {
            String publicKeys;
            String encryptSourceCode;
            // The key is chosen by comparing the environment name to "prd" case-insensitively;
            // every other environment uses the second key.
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                publicKeys = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQComqoAyvbCqO1EGsADwfNTWFQIUbm8CLdeb9TgjGLcz95mAo204SqTYdSEUxFsOnPfROOTxhkhfjbRxBV4/xjS06Y+kkUdiMGFtABIxRQHQIh0LrVvEZQs4NrixxcPI+b1bpE0gO/GAFSNWm9ejhZGj7UnqiHphnSJAVQNz2lgowIDAQAB";
            } else {
                publicKeys = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg5GY06W8u7Xj5gxlz0VgDchu1NMHCG34RVuJmOVKRnkelMmfXviUxAsn0Nv+Vg7vI4BNGHoIuidxmfQ5CODk77/S1gslWlDLCHLoO1M7cSHwAo42oxdz4cjfnHEkPfCj8Dne2yGL6ZQKMGZaBUlEvv3yoUXjRU+L8hRlXIA9gTQIDAQAB";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            // The plaintext is mAccount, '_', a 17-digit yyyyMMddHHmmssSSS timestamp, '_' and the
            // literal iarVerifyCode. A null mAccount is appended as "null".
            String date = sdf.format(new Date());
            StringBuffer sb = new StringBuffer();
            sb.append(mAccount);
            sb.append("_");
            sb.append(date);
            sb.append("_");
            sb.append("iarVerifyCode");
            encryptSourceCode = sb.toString();

            encodedIarVerifyCode = SNEncryptionUtil.encryptRSA(encryptSourceCode, publicKeys);
        } catch (Exception e) {
            SuningLog.e("Exception sendLogonReqForIar");
        }
        return encodedIarVerifyCode;
    }


    public abstract void refreshFkLayout();

    public abstract void requestNeedVerifyCode();

    @Override
    public void onLoginResult(LoginResultModel loginResult) {
        // Results that arrive after the activity is finishing or gone are dropped, so no UI is
        // touched.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.hideLoadingView();
        if (loginResult.isSuccess()) {
            mActivity.getUserService().afterLogin(false);
            // Besides finishing login, refreshes the device fingerprint token when the result
            // flags it as expired.
            if (loginResult.isDfpTokenExpired()) {
                DeviceFpManager.updateToken();
            }

        } else {
            parseErrorCode(loginResult);

        }
    }

    private void parseErrorCode(LoginResultModel result) {
        JSONObject jsonObject = result.getResponse();
        // With no response body only a network toast is shown, and the early return also skips
        // requestNeedVerifyCode.
        if (jsonObject == null) {
            toast("网络异常");
            return;
        }
        String errorCode = result.getErrorCode();
        if ("badPassword.msg2".equalsIgnoreCase(errorCode) || "badPassword.msg1".equalsIgnoreCase(errorCode)) {
            boolean isGraped = jsonObject.optBoolean("isGraped");
            if (isGraped) {
                toast(mActivity.getString(R.string.login_act_logon_error_26));
            } else {
                // optInt gives 0 when remainTimes is missing, which takes the lock-message branch
                // with 0 left.
                int remainTimes = jsonObject.optInt("remainTimes");
                // Only msg1 combined with the specific value 100002 opens the dialog. Its phone
                // flag is true only when the logintabmes switch is "1" (the default when unset)
                // and mAccount is a valid phone number.
                if (remainTimes == 100002 && "badPassword.msg1".equalsIgnoreCase(errorCode)) {
                    boolean isDxSwitch = "1".equals(SwitchManager.getInstance(mActivity).getSwitchValue("logintabmes", "1"));
                    if (onShowPassWrongDialogListener != null) {
                        onShowPassWrongDialogListener.showWrongPassWordDialog(mAccount, isDxSwitch
                                && !TextUtils.isEmpty(mAccount) && isLegalPhone(mAccount));
                    } else {
                        toast(mActivity.getString(R.string.login_act_logon_error_4));
                    }
                } else {
                    String errMsg;
                    // Above 3 remaining tries a generic message is shown; otherwise "{0}" in the
                    // lock text is replaced, e.g. remainTimes 2 inserts "2".
                    if (remainTimes > 3) {
                        errMsg = mActivity.getString(R.string.login_act_logon_error_4);
                    } else {
                        errMsg = mActivity.getString(R.string.login_act_logon_account_lock).replace("{0}", Integer.toString(remainTimes));
                    }
                    toast(errMsg);
                }
            }
        } else if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
            boolean isUseSlideCode = jsonObject.optBoolean("isUseSlideVerifycode");
            boolean isIARCode = jsonObject.optBoolean("isIarVerifyCode");
            // The puzzle code wins over the slider for the message, but both flags are stored for
            // refreshFkLayout to redraw the verification area.
            if (isIARCode) {
                toast("请输入拼图验证码");
            } else {
                if (isUseSlideCode) {
                    toast("请滑动滑动验证码");
                } else {
                    toast("请输入图片验证码");
                }
            }
            isNeedVerifyCode = true;
            this.isSlideVerifycode = isUseSlideCode;
            this.isIarVertifycode = isIARCode;
            refreshFkLayout();
        } else if ("CARD_PASSWORD_VERIFY_SUCCESS".equalsIgnoreCase(errorCode) || "CARD_PASSWORD_VERIFY_FAILED".equalsIgnoreCase(errorCode)
                || "CARD_PASSWORD_INITIAL".equalsIgnoreCase(errorCode)) {
            memberCardLogin();
        } else if ("highRiskAccount".equalsIgnoreCase(errorCode) || "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            // Each risk branch passes snapshotId as the ticket parameter; optString gives "" when
            // it is missing.
            String snapshotID = jsonObject.optString("snapshotId");
            String weburl = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=" + snapshotID;
            loadUrl(weburl);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            String snapshotID = jsonObject.optString("snapshotId");
            String weburl = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapshotID;
            loadUrl(weburl);
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
            String snapshotID = jsonObject.optString("snapshotId");
            String weburl = SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=" + snapshotID;
            loadUrl(weburl);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            String snapshotID = jsonObject.optString("snapshotId");
            String weburl = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapshotID;
            loadUrl(weburl);
        } else if ("lockedBySelf".equalsIgnoreCase(errorCode)) {
            String snapshotID = jsonObject.optString("snapshotId");
            String weburl = SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" + snapshotID;
            // Unlike the other risk branches, the page opens only after the user confirms the
            // dialog.
            displayLockedByselfDialog(weburl);
        } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
            toast(mActivity.getString(R.string.login_act_logon_error_hk));
        } else if ("E4700440".equalsIgnoreCase(errorCode)
                || "E4700456".equalsIgnoreCase(errorCode)
                || "E4700A37".equalsIgnoreCase(errorCode)) {
            if (onShowPassWrongDialogListener != null) {
                String switchValue = SwitchManager.getInstance(mActivity).getSwitchValue("logintabmes", "1");
                // The switch value decides whether the dialog offers the alternative login path.
                onShowPassWrongDialogListener.showToDXDialog("1".equals(switchValue));
            } else {
                toast(mActivity.getString(R.string.login_act_logon_error_21));
            }

        } else {
            // Any unlisted code is translated into a message by LoginNewUtil.
            toast(LoginNewUtil.escapePassportErrorCode(errorCode, mActivity));
        }
        // needVerifyCode already updated the verify-code state above; all other failures ask the
        // subclass to query again whether a code is needed.
        if (!"needVerifyCode".equalsIgnoreCase(errorCode)) {
            requestNeedVerifyCode();
        }
    }

    private void displayLockedByselfDialog(final String weburl) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(weburl);
            }
        };
        // The cancel button has no listener; only the confirm button opens the page.
        mActivity.displayDialog(null, mActivity.getText(R.string.login_fail_dialog_content_hint), false, mActivity.getText(R.string.app_dialog_cancel), R.color.cart_color_222222,
                R.color.white, null, mActivity.getText(R.string.login_fail_dialog_confirmbtn_hint), R.color.login_tab_select_line, R.color.white, clickListener);
    }

    private void toast(String msg) {
        mActivity.displayToast(msg);
    }

    /**
     * Every page this class opens goes through the activity's web view intent.
     */
    protected void loadUrl(String url) {
        SuningBaseIntent intent = new SuningBaseIntent(mActivity);
        intent.toWebView(url);
    }

    private void memberCardLogin(){
        SuningBaseIntent intent = new SuningBaseIntent(mActivity);
        intent.toWebView(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }


    /**
     * Colors the underline under an input: the selection color while focused, the default line
     * color otherwise; a null view is ignored.
     */
    protected void changeLine(boolean hasFocus, View view) {

        if (view == null) {
            return;
        }
        if (hasFocus) {
            view.setBackgroundColor(mActivity.getResources().getColor(R.color.myebuy_tab_select_line));
        } else {
            view.setBackgroundColor(mActivity.getResources().getColor(R.color.pub_color_six_login));
        }


    }


    /**
     * Passing null restores the toast fallbacks in parseErrorCode.
     */
    public void setOnShowPassWrongDialogListener(OnShowPassWrongDialogListener onShowPassWrongDialogListener) {
        this.onShowPassWrongDialogListener = onShowPassWrongDialogListener;
    }


    public abstract void toLogin();

    String couponTicket;
    long startTime;//登入计时
}
