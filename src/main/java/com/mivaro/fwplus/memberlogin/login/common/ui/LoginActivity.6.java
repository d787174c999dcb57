package com.mivaro.fwplus.memberlogin.login.common.ui;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.ZFBSignModel;
import com.mivaro.fwplus.memberlogin.login.common.task.ZFBSignTask;
import com.mivaro.fwplus.memberlogin.login.custom.PicVerfifyCodeView;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPasswordViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPicVerifyCodeViewB;
import com.mivaro.fwplus.memberlogin.login.util.AliAuthUtil;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.Jni;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This is the login screen for account-password and phone-code modes, with verification by picture
 * code, slider or IAR, plus history accounts and Alipay authorization. It acts as both the login
 * callback and the network task listener.
 */
public class LoginActivity extends SuningBaseActivity implements UserService.LoginCallback,SuningNetTask.OnResultListener {
    private SuningDBHelper databaseHelper;
    private boolean isIarShowing=false;
    private boolean isAccountUseSlideVerifycode,isPhoneUseSlideVerifycode;
    private String mAccount, mPassword, mPhone;
    private boolean mAccountIsPhone;

    private boolean isAccountNeedVerifyCode;
    private boolean isPhoneNeedVerifyCode;
    private boolean isAccountUseIarVertifycode;
    private boolean isAccountPasswordLogin;

    private boolean mHasUnionLogin ;
    private boolean mHasHistory;
    private String mLastLoginAccount;

    private String swLoginTab;

    private PopupWindow mPWAccountChoose;

    private List<LoginHistory> mLoginHistoryList;

    private List<LoginPhoneHistory> mLoginPhoneHistoryList;
    private String mIarTicket;

    private View mAccountPicVerifyCodeLine;
    private CustomPicVerifyCodeViewB mAccountPicVerifyCodeView;
    private PicVerfifyCodeView mAccountPicVfyCodeView;
    private SlidingButtonLayout mAccountSliderButton;
    private String mAccountSliderCode;
    private CustomAccountViewB mAccountView;
    private View mAccountViewLine;
    private View mAccountViewLineTwo;
    private RoundImageView mIvLoginLogo;
    private LinearLayout mLoginAccountPasswordLayout;
    private LinearLayout mLoginIdentifyingCodeLayout;
    private CustomPasswordViewB mPasswordView;
    private View mPhonePicVerifyCodeLine;
    private CustomPicVerifyCodeViewB mPhonePicVerifyCodeView;
    private PicVerfifyCodeView mPhonePicVfyCodeView;
    private SlidingButtonLayout mPhoneSliderButton;
    private String mPhoneSliderCode;
    private CustomAccountViewB mPhoneView;
    private TextView mTvHistory;
    private TextView mTvOtherAccount;
    private TextView mTvUserNameOrMsg;
    private LinearLayout secretFreeLogin;
    private boolean mIsUnionLogin, isSucessFromRegister;
    private Handler authHandler;

    /**
     * This returns the activity class name of the first app that handles the authorize action, or
     * an empty string when none does.
     */
    private String checkEpaAvaliable(){
        Intent intent = new Intent();
        intent.setAction("com.mivaro.mobile.epaAuthorize");
        intent.addCategory("com.mivaro.mobile.epa");
        List<ResolveInfo> resolveinfoList = getPackageManager().queryIntentActivities(intent, 0);
        String class_name = "";
        if(resolveinfoList != null && !resolveinfoList.isEmpty()){
            ResolveInfo resolveinfo = resolveinfoList.get(0);
            if(resolveinfo != null && resolveinfo.activityInfo != null){
                class_name = resolveinfo.activityInfo.name;
            }
        }
        return class_name;
    }



    private void zfbLoginClicked() {


        ZFBSignTask signTask = new ZFBSignTask();
        StatsUtils.setPageName(signTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        signTask.setLoadingType(0);
        // Id 106 lets the shared result listener tell this task's result apart from other tasks.
        signTask.setId(106);
        signTask.setOnResultListener(this);
        signTask.execute();
    }

    private void dealZFBSignTaskResult(final SuningNetResult result){
        if (result.isSuccess()) {
            ZFBSignModel zfbSignModel = (ZFBSignModel) result.getData();
            if(zfbSignModel != null){
                String sign = zfbSignModel.getSign();
                final String target_id = zfbSignModel.getTarget_id();
                // Both sign and target_id must be non-empty. Otherwise nothing happens and no
                // message is shown, and the same is true for a failed result or a null model.
                if(!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(target_id)){
                    Map<String,String> map = AliAuthUtil.buildAuthInfoMap("YOUR_ALIPAY_PARTNER_ID", "YOUR_ALIPAY_APP_ID", target_id, false);
                    String info = AliAuthUtil.buildAuthParam(map);
                    SuningLog.i(TAG, "zfb sign " + sign + " sign length " + sign.length());
                    // The final auth string is the built parameter string, then "&", then the sign
                    // returned by the server.
                    final String authInfo = info + "&" + sign;

                    Runnable authRunnable = new Runnable() {
                        @Override
                        public void run() {
                            AuthTask authTask = new AuthTask(LoginActivity.this);
                            // The authorization call runs on its own thread, not the UI thread.
                            // Its result map goes back through authHandler as message what 10. If
                            // authHandler is null, the result is dropped without notice.
                            Map<String, String> result = authTask.authV2(authInfo, true);
                            SuningLog.i(TAG, "zfb authinfo " + authInfo);
                            if(authHandler != null){
                                Message msg = new Message();
                                msg.what = 10;
                                msg.obj = result;
                                authHandler.sendMessage(msg);
                            }
                        }
                    };

                    Thread authThread = new Thread(authRunnable);
                    authThread.start();
                }
            }
        }
    }

    private void dealSyncLoginTaskResult(SuningNetResult result) {

        if (result.isSuccess()) {
            // On success the login is finished with afterLogin(false) and reported. On failure the
            // result data is passed on as the error Bundle.
            getUserService().afterLogin(false);
            onLoginResult(true, null);
        } else {
            //失败
            onLoginResult(false, (Bundle) result.getData());
        }
    }

    private void confirmLogin() {
        mAccount = mAccountView.getAccountText();
        // An empty account field falls back to the last login account, but only while the history
        // label is visible, since the input field is hidden in that mode.
        if(TextUtils.isEmpty(mAccount) && mTvHistory.getVisibility() == View.VISIBLE){
            mAccount = mLastLoginAccount;
        }
        mPassword = mPasswordView.getPasswordText();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();

        // Network is checked before the keyboard is hidden, so with no network the keyboard stays
        // open and only the toast is shown.
        if (!isNetworkAvailable()) {
            showNetworkErrorToast();
            return;
        }
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        if (TextUtils.isEmpty(mAccount)) {
            CUtils.showToast(this, R.string.login_act_logon_no_username);
            return;
        }
        // The password must be 6 to 20 characters, inclusive. For example, 5 characters or 21
        // characters both show the same tip and stop the login.
        if (TextUtils.isEmpty(mPassword) || mPassword.length() < 6 || mPassword.length() > 20) {
            CUtils.showToast(this, R.string.login_act_logon_pwd_error_tip1);
            return;
        }

        // IAR verification takes precedence, but only in account-password mode. A slider login
        // needs a slider code unless the user arrived from registration, where an empty code is
        // sent.
        if (isAccountNeedVerifyCode) {
            if (isAccountUseIarVertifycode && isAccountPasswordLogin){
                showIarDialog();
            }else if (!isAccountUseSlideVerifycode) {
                if (mAccountPicVfyCodeView.checkImgCode())
                    sendLogonReq(mAccount, mPassword, mAccountPicVfyCodeView.getPicCode(), "", true);
            } else if (isSucessFromRegister || !TextUtils.isEmpty(mAccountSliderCode)){
                sendLogonReq(mAccount, mPassword, "", mAccountSliderCode, true);
            }else{
                CUtils.showToast(this, R.string.login_act_login_slide_to_right);
                return;
            }
        } else {
            sendLogonReq(mAccount, mPassword, "", "", true);
        }
    }

    private void showIarDialog() {
        // Without an IAR ticket, the login request is sent at once with a freshly encrypted code.
        // With a ticket, only isIarShowing is set.
        if (TextUtils.isEmpty(mIarTicket)){
            sendLogonReqForIar(mAccount, mPassword, getCommonVerifyCode(), "true");
        }else {
            isIarShowing = true;
            if (("prexg").equals(SuningUrl.ENVIRONMENT)) {
            }
        }
    }


    /**
     * When isUnionFLag is false, the user is treated as already logged in and success is reported
     * at once. In both branches, and also after a caught exception, the loading view is shown
     * last.
     */
    private void sendLogonReq(String userName, String password, String picverifyCode, String slideverifyCode, boolean isUnionFLag) {
        if (isUnionFLag) {
            try {
                //-- 统计登陆的前半段时间和成功后时间戳
                startAccountLoginBps();
                mIsUnionLogin = false;
                String lep;
                Jni jni = new Jni();
                // "prd" is matched case-insensitively and selects the production key. Every other
                // environment value uses the test key. The same choice is repeated in each
                // encrypting method.
                if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                    lep = jni.getLPEKey();
                } else {
                    lep = jni.getTestLPEKey();
                }
                String encrypedPassport = SNEncryptionUtil.encryptRSA(password, lep);
                getUserService().saveLogonAccount(userName);
                // An empty slider code selects the picture-code overload, which also sends the
                // picture view's uuid. Otherwise the slider overload is used.
                if (TextUtils.isEmpty(slideverifyCode)) {
                    getUserService().login(userName, "", password, encrypedPassport, picverifyCode, mAccountPicVfyCodeView.getUuid(), "1.0", this);
                } else {
                    getUserService().login(userName, "", password, encrypedPassport, slideverifyCode, "1.0", this);
                }
            } catch (Exception e) {
                SuningLog.e(this, e);
            }
        } else {
            mIsUnionLogin = true;
            getUserService().afterLogin(false);
            onLoginResult(true, null);
        }

        showLoadingView();
    }

    private void sendLogonReqForIar(String userName, String password, String iarVertifyCode, String commonVerifyCode) {
        try {
            //-- 统计登陆的前半段时间和成功后时间戳
            startAccountLoginBps();
            mIsUnionLogin = false;
            String lep;
            Jni jni = new Jni();
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                lep = jni.getLPEKey();
            } else {
                lep = jni.getTestLPEKey();
            }
            String encrypedPassport = SNEncryptionUtil.encryptRSA(password, lep);
            getUserService().saveLogonAccount(userName);
            getUserService().login(userName, "", password, encrypedPassport, "1.0", this, iarVertifyCode, commonVerifyCode);
        } catch (Exception e) {
            SuningLog.e("Exception sendLogonReqForIar");
        }
    }

    private String getCommonVerifyCode() {
        String commonVerCode = "";
        try {
            String lep;
            Jni jni = new Jni();
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                lep = jni.getLPEKey();
            } else {
                lep = jni.getTestLPEKey();
            }
            // The plaintext is account, "_", a 17-digit timestamp from yyyyMMddHHmmssSSS, "_", and
            // "iarVerifyCode". It is RSA-encrypted with the same key as the password.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            String timeStamp = sdf.format(new Date());
            StringBuffer commonVertifyCode = new StringBuffer();
            commonVertifyCode.append(mAccount);
            commonVertifyCode.append("_");
            commonVertifyCode.append(timeStamp);
            commonVertifyCode.append("_");
            commonVertifyCode.append("iarVerifyCode");
            commonVerCode = SNEncryptionUtil.encryptRSA(commonVertifyCode.toString(), lep);
        } catch (Exception e) {
            SuningLog.e("Exception sendLogonReqForIar");
        }
        // This returns an empty string if key lookup or encryption throws.
        return commonVerCode;
    }

    /**
     * Exactly one verification widget, or none, is visible for the active login mode. Showing the
     * slider resets it and clears the stored slider code, so an earlier slide is never reused.
     */
    private void showVerifyCodeLayout() {
        if (isAccountPasswordLogin) {
            if (isAccountNeedVerifyCode) {
                if (isAccountUseIarVertifycode){
                    mAccountPicVerifyCodeView.setVisibility(View.GONE);
                    mAccountPicVerifyCodeLine.setVisibility(View.GONE);
                    mAccountSliderButton.setVisibility(View.GONE);
                }else if (!isAccountUseSlideVerifycode) {
                    mAccountPicVerifyCodeView.setVisibility(View.VISIBLE);
                    mAccountPicVerifyCodeLine.setVisibility(View.VISIBLE);
                    mAccountPicVfyCodeView.refreshCheckImg();
                    mAccountSliderButton.setVisibility(View.GONE);
                } else {
                    mAccountSliderButton.setVisibility(View.VISIBLE);
                    mAccountSliderButton.refreshToInitStatus();
                    mAccountSliderCode = "";
                    mAccountPicVerifyCodeView.setVisibility(View.GONE);
                    mAccountPicVerifyCodeLine.setVisibility(View.GONE);
                }
            } else {
                mAccountPicVerifyCodeView.setVisibility(View.GONE);
                mAccountPicVerifyCodeLine.setVisibility(View.GONE);
                mAccountSliderButton.setVisibility(View.GONE);
            }
        } else {
            if (isPhoneNeedVerifyCode) {
                if (!isPhoneUseSlideVerifycode) {
                    mPhonePicVerifyCodeView.setVisibility(View.VISIBLE);
                    mPhonePicVerifyCodeLine.setVisibility(View.VISIBLE);
                    mPhonePicVfyCodeView.refreshCheckImg();
                    mPhoneSliderButton.setVisibility(View.GONE);
                } else {
                    mPhoneSliderButton.setVisibility(View.VISIBLE);
                    mPhoneSliderButton.refreshToInitStatus();
                    mPhoneSliderCode = "";
                    mPhonePicVerifyCodeView.setVisibility(View.GONE);
                    mPhonePicVerifyCodeLine.setVisibility(View.GONE);
                }
            } else {
                mPhonePicVerifyCodeView.setVisibility(View.GONE);
                mPhonePicVerifyCodeLine.setVisibility(View.GONE);
                mPhoneSliderButton.setVisibility(View.GONE);
            }
        }
    }

    private void loadUrl(String url) {
        new SuningBaseIntent(this).toWebView(url);
    }

    private void displayLockedByselfDialog(final String url) {
        View.OnClickListener rListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadUrl(url);
            }
        };
        displayDialog(null, getText(R.string.login_fail_dialog_content_hint), false, getText(R.string.app_dialog_cancel), R.color.cart_color_222222, R.color.white
                , null, getText(R.string.login_fail_dialog_confirmbtn_hint), R.color.login_tab_select_line, R.color.white, rListener);
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Back first closes the secret-free login panel if it is showing. Otherwise it cancels
        // login by posting a cancel event, setting result code 3 and finishing. Either way the key
        // is consumed.
        if (secretFreeLogin.getVisibility() == View.VISIBLE) {
            hideLoadingView();
            // The login action is switched back only when tab switch "1" is on and there is no
            // remembered account.
            if ("1".equals(swLoginTab) && TextUtils.isEmpty(mLastLoginAccount)) {
                changeLoginAction();
            }
            secretFreeLogin.setVisibility(View.GONE);
        } else {
            mAccountView.getActvAccount().clearFocus();
            // The keyboard is hidden before finishing so it does not stay open over the previous
            // screen.
            hideInputMethod(mAccountView.getActvAccount());
            EventBus.getDefault().post(new UserEvent(UserEvent.TYPE_LOGIN_CANCEL));
            setResult(3);
            finish();
        }
        return true;
    }

    private void initChooseAccount() {
        // This holds at most five history records, as read from the DAO.
        mLoginHistoryList = new LoginHistoryDao(databaseHelper).getTop5LoginHistory();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLastLoginAccount = getUserService().getLastLogonAccount();
        // A union login hides the history view even when a last account exists. The dropdown still
        // depends only on whether any history records exist.
        if (TextUtils.isEmpty(mLastLoginAccount) || mHasUnionLogin) {// 判断有否历史登录帐号
            mHasHistory = false;
            if (mLoginHistoryList != null && !mLoginHistoryList.isEmpty()) {
                mAccountView.setChooseAccountLayoutVisibility(View.VISIBLE);
            } else {
                mAccountView.setChooseAccountLayoutVisibility(View.GONE);
            }
            mTvHistory.setVisibility(View.GONE);
            mTvOtherAccount.setVisibility(View.GONE);

            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            mHasHistory = true;
            String headImageStr = SuningSP.getInstance().getPreferencesVal("LOGIN_B_HEAD_IMAGE", "");
            if (!TextUtils.isEmpty(headImageStr)) {
                Meteor.with(this).loadImage(headImageStr, mIvLoginLogo, 0);
            }
            if (mLoginHistoryList != null && !mLoginHistoryList.isEmpty()) {
                mAccountView.setChooseAccountLayoutVisibility(View.VISIBLE);
            } else {
                mAccountView.setChooseAccountLayoutVisibility(View.GONE);
            }
            mAccountView.getActvAccount().setText(mLastLoginAccount);
            mAccountView.setVisibility(View.GONE);
            mAccountViewLine.setVisibility(View.GONE);
            mAccount = mLastLoginAccount;

            // The history label shows the hidden form of the account, while mAccount keeps the
            // full value for sending.
            String hiddenAccpunt = hideAccpunt(mLastLoginAccount);
            mTvHistory.setText(hiddenAccpunt);
            // mPhone is set only when the last account is a valid phone number. Otherwise it keeps
            // its previous value.
            if (isLegalPhone(mLastLoginAccount)) {// 判断是否是手机号码
                mAccountIsPhone = true;
                mPhone = mLastLoginAccount;
            } else {
                mAccountIsPhone = false;
            }

            // This runs after mAccount and mAccountIsPhone are set, so the verify-code check uses
            // the remembered account.
            requestNeedVerifyCode();

            mTvOtherAccount.setVisibility(View.VISIBLE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        mTvUserNameOrMsg.setLayoutParams(lp);
    }

    private void initChoosePhone() {
        mLoginPhoneHistoryList = new LoginPhoneHistoryDao(databaseHelper).getTop5LoginHistory();
        // The last login method defaults to "0" when no value has been saved.
        String dynamicLogin = SuningSP.getInstance().getPreferencesVal("LOGIN_B_LAST_LOGIN_METHOD", "0");
        //上次登录方式为手机验证码登录时
        if ( !TextUtils.isEmpty(mLastLoginAccount) && isLegalPhone(mLastLoginAccount) && ("1".equals(dynamicLogin)) && "1".equals(swLoginTab) && !mHasUnionLogin) {
            isAccountPasswordLogin = false;
            mPhoneView.setVisibility(View.GONE);
            mAccountViewLineTwo.setVisibility(View.GONE);
            mTvUserNameOrMsg.setText(getResources().getString(R.string.login_user_name));
            mTvUserNameOrMsg.setContentDescription(getString(R.string.login_b_des_acounttocode));
            mLoginIdentifyingCodeLayout.setVisibility(View.VISIBLE);
            mLoginAccountPasswordLayout.setVisibility(View.GONE);
        }

        //有历史登陆账号
        if (!TextUtils.isEmpty(mLastLoginAccount) && !mHasUnionLogin) {
            // The phone field is prefilled only when empty, so text already typed there is not
            // overwritten.
            if (isLegalPhone(mLastLoginAccount) && TextUtils.isEmpty(mPhoneView.getAccountText())) {
                mPhoneView.setAccountText(mLastLoginAccount);
                mPhone = mLastLoginAccount;
                requestNeedVerifyCode();
            }
            if (mLoginPhoneHistoryList != null && !mLoginPhoneHistoryList.isEmpty()) {
                mPhoneView.setChooseAccountLayoutVisibility(View.VISIBLE);
            } else {
                mPhoneView.setChooseAccountLayoutVisibility(View.GONE);
            }
        } else {
            if (mLoginPhoneHistoryList != null && !mLoginPhoneHistoryList.isEmpty()) {
                mPhoneView.setChooseAccountLayoutVisibility(View.VISIBLE);
            } else {
                mPhoneView.setChooseAccountLayoutVisibility(View.GONE);
            }
        }
    }

    private void initAccountPopWindow(List<LoginHistory> loginHistoryList, int width, int height, final ImageView imageView) {
        View pwAccountChooseView = initAccountPopWindowView(loginHistoryList);
        mPWAccountChoose = new PopupWindow(pwAccountChooseView, width, height);
        mPWAccountChoose.setTouchable(true);
        mPWAccountChoose.setFocusable(true);
        // A background drawable is set so that outside touches dismiss the popup on older Android
        // versions, which ignore outside touch without one.
        mPWAccountChoose.setBackgroundDrawable(new BitmapDrawable());
        mPWAccountChoose.setOutsideTouchable(true);
        mPWAccountChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageView.setImageResource(R.drawable.login_triangle_down_bg);//当popwindow窗口消失时，箭头向下
                // After dismissal, focus goes back to the account field unless the user is in the
                // password field.
                if (!mPasswordView.isPasswordFocus()) {//密码框无焦点时，账号框重新获得焦点
                    mAccountView.getActvAccount().requestFocus();
                }
            }
        });
    }
}
