/*
 * Abstract base for a login-screen helper that receives login results as a LoginCallback and turns
 * failures into toasts, dialogs, web pages or a request for a verification code. The constructor
 * binds an image code view to the picture view and registers a slider drag listener, which stores
 * the collected parameters in mSliderCode. onLoginResult hides loading and runs post-login work on
 * success. Otherwise it passes the result to parseErrorCode, which updates the verification flags
 * and calls refreshFkLayout for needVerifyCode, or calls requestNeedVerifyCode for other codes.
 * Subclasses supply those hooks and toLogin, and an optional listener replaces some toasts with
 * dialogs.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.assistant;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.custom.PicVerfifyCodeView;
import com.mivaro.fwplus.memberlogin.memberservice.callback.LoginCallback;
import com.mivaro.fwplus.memberlogin.memberservice.model.LoginResultModel;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.CustomNewPicVerifyCodeView;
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
 * 登录处理基类
 */
abstract class LoginBaseDispose implements LoginCallback {

    public static final String LOGIN_B_LAST_LOGIN_METHOD = "LOGIN_B_LAST_LOGIN_METHOD";

    private static Pattern NUMBER_PATTERN = Pattern.compile("\\d{12}$");// 以12位数字结尾

    /**
     * Matches exactly 11 digits with a leading 1.
     */
    private static Pattern PHONE_NUMBER_PATTERN = Pattern.compile("^1\\d{10}$");

    LoginNewActivity mActivity;

    CustomNewPicVerifyCodeView mPicVerifyCodeView;
    SlidingButtonLayout mSlidingLayout;
    SuningDBHelper databaseHelper;

    /**
     * This class never assigns it. It is read when building the puzzle token and when deciding on
     * the wrong-password dialog.
     */
    String mAccount;
    boolean isAccountPasswordLogin;
    boolean mAccountIsPhone;
    String mPhone;

    // 是否需要验证码的标记，默认为不需要
    boolean isNeedVerifyCode = false;
    // 图片验证码视图管理器
    PicVerfifyCodeView mPicVfyCodeView;
    // 优惠券标识
    String couponTicket;
    // 上次登录账号
    String mLastLoginAccount;

    long startTime;

    /**
     * Only the latest finished drag is kept. Each drag overwrites the value, and this class never
     * clears it.
     */
    private SlidingButtonLayout.OnFinshDragListener mDragListener = new SlidingButtonLayout.OnFinshDragListener() {
        @Override
        public void onFinshDragDone(String collectParamsStr) {
            mSliderCode = collectParamsStr;
        }
    };

    /**
     * Null until the first drag finishes.
     */
    String mSliderCode;
    /**
     * This flag and the next one are set together with isNeedVerifyCode from the needVerifyCode
     * response.
     */
    boolean isSlideVerifycode;                // 是否使用滑动验证码
    boolean isIarVertifycode;                 // 是否使用拼图验证码


    /**
     * picView and slidingLayout must be non-null because both are dereferenced here. The image
     * code view uses picView's image and input field with the scene id logonImg.
     */
    LoginBaseDispose(LoginNewActivity activity, CustomNewPicVerifyCodeView picView, SlidingButtonLayout slidingLayout, boolean isAccountPasswordLogin) {
        mActivity = activity;
        mPicVerifyCodeView = picView;
        mSlidingLayout = slidingLayout;
        this.isAccountPasswordLogin = isAccountPasswordLogin;
        databaseHelper = LoginApplication.getInstance().getDatabaseHelper();
        mPicVfyCodeView = new PicVerfifyCodeView(mActivity, mPicVerifyCodeView.getIvPicCheckCode(),
                mPicVerifyCodeView.getEtPicCheckCode());
        mPicVfyCodeView.setSceneId("logonImg");
        mSlidingLayout.setOnFinshDragListener(mDragListener);
    }

    /**
     * 判断是否是手机号码
     *
     * @param phone 手机号
     * @return 是否是手机号
     */
    boolean isLegalPhone(String phone) {
        Pattern pattern = PHONE_NUMBER_PATTERN;
        return !TextUtils.isEmpty(phone) && pattern.matcher(phone).matches();
    }

    /**
     * 获取拼图验证码
     *
     * @return 加密后的验证串，失败时为空串
     */
    String getCommonVerifyCode() {
        // Any exception, including one from encryption, yields an empty string, so callers must
        // treat an empty result as failure.
        String randomToken = "";
        try {
            String encryptedHttpClientRSAPublicKey = "";
            // The environment name, compared case-insensitively, picks one of two public keys. Any
            // value other than prd uses the second key.
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                encryptedHttpClientRSAPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQComqoAyvbCqO1EGsADwfNTWFQIUbm8CLdeb9TgjGLcz95mAo204SqTYdSEUxFsOnPfROOTxhkhfjbRxBV4/xjS06Y+kkUdiMGFtABIxRQHQIh0LrVvEZQs4NrixxcPI+b1bpE0gO/GAFSNWm9ejhZGj7UnqiHphnSJAVQNz2lgowIDAQAB";
            } else {
                encryptedHttpClientRSAPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg5GY06W8u7Xj5gxlz0VgDchu1NMHCG34RVuJmOVKRnkelMmfXviUxAsn0Nv+Vg7vI4BNGHoIuidxmfQ5CODk77/S1gslWlDLCHLoO1M7cSHwAo42oxdz4cjfnHEkPfCj8Dne2yGL6ZQKMGZaBUlEvv3yoUXjRU+L8hRlXIA9gTQIDAQAB";
            }
            // The plain token is account, a 17-digit yyyyMMddHHmmssSSS timestamp and
            // iarVerifyCode, joined with underscores. A null mAccount is appended as the text
            // null.
            String timestampValue = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
            StringBuffer iarTimestampToken = new StringBuffer();
            iarTimestampToken.append(mAccount).append("_").append(timestampValue).append("_").append("iarVerifyCode");
            randomToken = SNEncryptionUtil.encryptRSA(iarTimestampToken.toString(),
                    encryptedHttpClientRSAPublicKey);
        } catch (Exception ex) {
            SuningLog.e("Exception sendLogonReqForIar");
            randomToken = "";
        }
        return randomToken;
    }

    @Override
    public void onLoginResult(LoginResultModel loginResultModel) {
        // Results that arrive after the activity is gone or finishing are dropped, so nothing
        // touches a closing screen.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.hideLoadingView();
        if (loginResultModel.isSuccess()) {
            mActivity.getUserService().afterLogin(false);
            // The device fingerprint token is refreshed only on a successful login whose result
            // marks it expired.
            if (loginResultModel.isDfpTokenExpired()) {
                DeviceFpManager.updateToken();
            }
        } else {
            parseErrorCode(loginResultModel);
        }
    }

    /**
     * 错误码全部转换
     */
    private void parseErrorCode(LoginResultModel loginResultModel) {

        JSONObject json = loginResultModel.getResponse();
        // A missing response is reported as a network error. This returns before
        // requestNeedVerifyCode, so no verification check follows.
        if (json == null) {
            toast("网络异常");
            return;
        }

        String errorCode = loginResultModel.getErrorCode();

        if ("badPassword.msg2".equalsIgnoreCase(errorCode) || "badPassword.msg1".equalsIgnoreCase(errorCode)) {
            boolean isGraped = json.optBoolean("isGraped");
            if (isGraped) {
                toast(mActivity.getString(R.string.login_act_logon_error_26));
            } else {
                int times = json.optInt("remainTimes");
                // Only the exact value 100002 together with msg1 takes the dialog path. msg2, or
                // any other count, falls to the generic or lock message.
                if (100002 == times && "badPassword.msg1".equalsIgnoreCase(errorCode)) {
                    boolean showCanToDx = false;
                    // showCanToDx needs the logintabmes switch to equal 1, with 1 passed as the
                    // default, and a phone-number account.
                    if ("1".equals(SwitchManager.getInstance(mActivity).getSwitchValue("logintabmes", "1")) && !TextUtils.isEmpty(mAccount) && isLegalPhone(mAccount)) {
                        showCanToDx = true;
                    }
                    if (onShowPassWrongDialogListener != null) {
                        onShowPassWrongDialogListener.showWrongPassWordDialog(mAccount, showCanToDx);
                    } else {
                        toast(mActivity.getString(R.string.login_act_logon_error_4));
                    }
                } else {
                    String errorMsg = "";
                    // More than three remaining attempts shows the generic message. Three or fewer
                    // shows the lock text with {0} replaced by the count, so 2 gives that text
                    // with 2. A missing remainTimes reads as 0 and takes the lock path.
                    if (times > 3) {
                        errorMsg = mActivity.getString(R.string.login_act_logon_error_4);
                    } else {
                        errorMsg = mActivity.getString(R.string.login_act_logon_account_lock).replace("{0}", Integer.toString(times));
                    }
                    toast(errorMsg);
                }
            }
        } else if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
            boolean isSliderCode = json.optBoolean("isUseSlideVerifycode");
            boolean isIarVerifyCode = json.optBoolean("isIarVerifyCode");
            // The puzzle code takes priority over the slider, and the image code is the fallback.
            if (isIarVerifyCode) {
                toast("请输入拼图验证码");
            } else if (isSliderCode) {
                toast("请滑动滑动验证码");
            } else {
                toast("请输入图片验证码");
            }
            // The flags are stored before refreshFkLayout so the subclass lays out the code type
            // that was just requested.
            isNeedVerifyCode = true;
            isSlideVerifycode = isSliderCode;
            isIarVertifycode = isIarVerifyCode;
            refreshFkLayout();
        } else if ("CARD_PASSWORD_VERIFY_SUCCESS".equalsIgnoreCase(errorCode) ||
                "CARD_PASSWORD_VERIFY_FAILED".equalsIgnoreCase(errorCode) || "CARD_PASSWORD_INITIAL".equalsIgnoreCase(errorCode)) {
            // All three card-password codes open the same member-card login web page.
            memberCardLogin();
        } else if ("highRiskAccount".equalsIgnoreCase(errorCode) || "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            // snapshotId is appended as the ticket parameter. A missing id gives an empty string
            // rather than null.
            String snapid = json.optString("snapshotId");
            String url = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
            url = url + snapid;
            loadUrl(url);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            String snapid = json.optString("snapshotId");
            String url = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=";
            url = url + snapid;
            loadUrl(url);
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
            String snapid = json.optString("snapshotId");
            String url = SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=";
            url = url + snapid;
            loadUrl(url);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            String snapid = json.optString("snapshotId");
            String url = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=";
            url = url + snapid;
            loadUrl(url);
        } else if ("lockedBySelf".equalsIgnoreCase(errorCode)) {
            String snapid = json.optString("snapshotId");
            String url = SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=";
            url = url + snapid;
            // Unlike the other risk codes, this one shows a dialog first and opens the page only
            // from its confirm button.
            displayLockedByselfDialog(url);
        } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
            toast(mActivity.getString(R.string.login_act_logon_error_hk));
        } else if ("E4700440".equalsIgnoreCase(errorCode) || "E4700456".equalsIgnoreCase(errorCode) || "E4700A37".equalsIgnoreCase(errorCode)) {
            // The listener receives only the switch state. Without a listener, a fixed message is
            // shown instead.
            if (onShowPassWrongDialogListener != null) {
                onShowPassWrongDialogListener.showToDXDialog("1".equals(SwitchManager.getInstance(mActivity).getSwitchValue("logintabmes", "1")));
            } else {
                toast(mActivity.getString(R.string.login_act_logon_error_21));
            }
        } else {
            // Any unlisted code is turned into display text by the shared utility.
            toast(LoginNewUtil.escapePassportErrorCode(errorCode, mActivity));
        }
        // Every failure with a response, except needVerifyCode, asks the subclass to check again
        // whether a code is needed. The needVerifyCode branch has already refreshed the layout.
        if (!"needVerifyCode".equalsIgnoreCase(errorCode)) {
            requestNeedVerifyCode();
        }
    }

    /**
     * Lets the screen replace two failure toasts with dialogs. The second argument of
     * showWrongPassWordDialog receives showCanToDx, which also depends on the switch, not only on
     * the account being a phone number.
     */
    public interface OnShowPassWrongDialogListener {

        void showWrongPassWordDialog(String userName, boolean isPhone);

        void showToDXDialog(boolean isCanToDX);
    }

    /**
     * 账户被锁
     */
    private void displayLockedByselfDialog(final String url) {
        final View.OnClickListener rightClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadUrl(url);
            }
        };
        // The cancel button gets no listener, so only the confirm button opens the page.
        mActivity.displayDialog(null, mActivity.getText(R.string.login_fail_dialog_content_hint), false, mActivity.getText(R.string.app_dialog_cancel), R.color.cart_color_222222, R.color.white, null, mActivity.getText(R.string.login_fail_dialog_confirmbtn_hint), R.color.login_tab_select_line, R.color.white, rightClickListener);
    }

    public abstract void refreshFkLayout();

    public abstract void requestNeedVerifyCode();

    public abstract void toLogin();

    /**
     * 对外的提示信息
     */
    private void toast(String hint) {
        // All failure messages in this class go through the activity's toast display.
        mActivity.displayToast(hint);
    }

    protected void loadUrl(String url) {
        // Protected so subclasses can open pages the same way.
        SuningBaseIntent mIntent = new SuningBaseIntent(mActivity);
        mIntent.toWebView(url);
    }

    /**
     * 会员卡登陆的过渡界面
     */
    private void memberCardLogin() {
        SuningBaseIntent mIntent = new SuningBaseIntent(mActivity);
        mIntent.toWebView(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }


    /**
     * 改变红线颜色
     */
    protected void changeLine(boolean isFocus, View view) {
        // A null view is ignored. Focus selects the highlight color, and anything else the default
        // line color.
        if (view != null) {
            if (isFocus) {
                view.setBackgroundColor(mActivity.getResources().getColor(R.color.myebuy_tab_select_line));
            } else {
                view.setBackgroundColor(mActivity.getResources().getColor(R.color.pub_color_six_login));
            }
        }
    }

    /**
     * Null unless set. Each use checks for null and falls back to a toast.
     */
    OnShowPassWrongDialogListener onShowPassWrongDialogListener;

    public void setOnShowPassWrongDialogListener(OnShowPassWrongDialogListener onShowPassWrongDialogListener) {
        this.onShowPassWrongDialogListener = onShowPassWrongDialogListener;
    }
}
