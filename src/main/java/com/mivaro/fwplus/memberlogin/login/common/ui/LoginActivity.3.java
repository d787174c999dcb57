package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.fwplus.memberlogin.login.custom.PicVerfifyCodeView;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPasswordViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPicVerifyCodeViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB1Activity;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import java.util.List;

/**
 * Login screen supporting account/password login and phone verification-code login.
 */
public class LoginActivity extends SuningBaseActivity implements UserService.LoginCallback, SuningNetTask.OnResultListener {

    /**
     * Only forwarded to the register screen here.
     */
    private boolean isCmsSuccess;

    //头布局
    private RoundImageView mIvLoginLogo;
    private TextView mTvHint;
    private Button mBtnLoginFirst;
    private Button mBtnRegisterFirst;
    private RelativeLayout mRlLayout;

    //登录布局

    private CustomAccountViewB mAccountView;
    private CustomPasswordViewB mPasswordView;
    private CustomPicVerifyCodeViewB mAccountPicVerifyCodeView;
    private SlidingButtonLayout mAccountSliderButton;
    private CustomAccountViewB mPhoneView;
    private CustomPicVerifyCodeViewB mPhonePicVerifyCodeView;
    private PicVerfifyCodeView mPhonePicVfyCodeView;
    private SlidingButtonLayout mPhoneSliderButton;
    private VertifyCodeView mPhoneVerifyCodeView;
    private TextView mTvNoMsg;
    private FrameLayout voiceVerifyCodeView;

    /**帐号（含手机号）下的下划线*/
    private View mAccountViewLine;
    /**手机登录下的下划线*/
    private View mAccountViewLineTwo;
    /**密码下的下划线*/
    private View mPasswordViewLine;
    private View mAccountPicVerifyCodeLine;
    private View mPhonePicVerifyCodeLine;

    /**登录按钮*/
    private Button mLogonBtn;
    /**切换登录方式*/
    private TextView mTvUserNameOrMsg;
    /**使用其他账号登录*/
    private TextView mTvOtherAccount;
    /**邮箱账号登录*/
    private LinearLayout mLoginAccountPasswordLayout;
    /**手机验证码登录*/
    private LinearLayout mLoginIdentifyingCodeLayout;

    private PopupWindow mPWAccountChoose;
    private PopupWindow mPWPhoneChoose;

    private RegetCodeButton mBtnGetMsg;

    //全局变量

    private String mAccount;  //账号
    private String mPassword; //密码
    private String mPhone;
    private String mLastLoginAccount;
    private boolean mAccountIsPhone; //账号是否为手机号码

    private String mCheckCode;  //短信验证码
    private String mAccountSliderCode;
    private String mPhoneSliderCode;

    private List<LoginHistory> mLoginHistoryList;
    private List<LoginPhoneHistory> mLoginPhoneHistoryList;

    /**
     * 验证
     */
    private boolean isAccountNeedVerifyCode;
    private boolean isPhoneNeedVerifyCode;
    private boolean isAccountUseSlideVerifycode;
    private boolean isPhoneUseSlideVerifycode;
    private String srs1;
    private String srsBack;

    private boolean mHasHistory;

    /**
     * Stays true until the account popup is first built, then stays false.
     */
    private boolean isAccountShowPop = true;
    private boolean isPhoneShowPop = true;

    /**
     * true sends the login button to account/password login; false sends it to phone
     * verification-code login.
     */
    private boolean isAccountPasswordLogin ;   //判断是账号登录还是手机登录；

    private boolean isAccountMailSetup;

    private boolean isPhoneMailSetup;
    private boolean isAccoutEdited;
    private boolean isPasswordEdited;
    private boolean isVerifyEdited;
    private boolean isPhoneEdited;
    private boolean isPicVerifyEdited;
    private boolean isPhoneVerifyEdited;
    private boolean mIsAnimationEnd;
    private String passportLogo;

    /**
     * Every view field used below must already be bound before this runs, otherwise the listener
     * setup throws NullPointerException.
     */
    private void initListener() {
        mBtnLoginFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("8970102");
                StatisticsTools.setSPMClick("kg1H5", "1", "2", null, null);
                changeUI();
                showSecretFreeLogin("1");
                // The statistics layers are set only for the one-key layout; otherwise
                // currentStatistics records the view.
                if (!isOneKeyLayout()) {
                    currentStatistics(true);
                } else {
                    // The key defaults to "0", so only a stored "1" selects the
                    // login_nopassword_yd label. Any other value, or no value, selects
                    // login_nopassword_dx.
                    boolean isMove = "1".equals(SuningSP.getInstance().getPreferencesVal("SecretFreeLogin", "0"));
                    getPageStatisticsData().setLayer1("10009");
                    getPageStatisticsData().setLayer3("null/null");
                    getPageStatisticsData().setLayer4(isMove
                            ? getResources().getString(R.string.login_nopassword_yd)
                            : getResources().getString(R.string.login_nopassword_dx));
                }
            }
        });
        mBtnRegisterFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("8970103");
                StatisticsTools.setSPMClick("kg1H5", "1", "3", null, null);
                Intent intent = new Intent(LoginActivity.this, RegisterB1Activity.class);
                // The CMS flag and both srs values are forwarded to the register screen, which is
                // started with request code 0.
                intent.putExtra("isCmsSuccess", isCmsSuccess);
                intent.putExtra("srs1", srs1);
                intent.putExtra("srs_back", srsBack);
                startActivityForResult(intent, 0);
            }
        });

        // Clearing focus here fires the focus-change callbacks, so blurring the account field also
        // triggers requestNeedVerifyCode.
        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountView.getActvAccount().clearFocus();
                mPasswordView.getEtPassword().clearFocus();
                mAccountPicVerifyCodeView.getEtPicCheckCode().clearFocus();
                mPhoneView.getActvAccount().clearFocus();
                mPhonePicVerifyCodeView.getEtPicCheckCode().clearFocus();
                hideInputMethod(mAccountView.getActvAccount());
            }
        });

        mPasswordView.setForgetPasswordListener(new CustomPasswordViewB.ForgetPasswordListener() {
            @Override
            public void onForgetPassword() {
                StatisticsTools.setClickEvent("8980103");
                StatisticsTools.setSPMClick("MeOZ", "1", "3", null, null);
                // The stored "logonNewAccount" value is cleared before the forgot-password page
                // opens.
                SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
                String forgetPwdUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/forgetpsw/show_1.do";
                loadUrl(forgetPwdUrl);
            }
        });
        mAccountView.setLoginAccountListener(new CustomAccountViewB.LoginAccountListener() {
            @Override
            public void accountChoose() {
                // The arrow flips up and the popup opens only when it is not already showing, so
                // showAsDropDown is never called twice.
                if (!mPWAccountChoose.isShowing()){
                    mAccountView.getIvChooseAccount().setImageResource(R.drawable.login_triangle_up_bg);
                    mPWAccountChoose.showAsDropDown(findViewById(R.id.login_account));
                }
                StatisticsTools.setClickEvent("8980113");
                StatisticsTools.setSPMClick("MeOZ", "1", "12", null, null);
            }

            @Override
            public void accountGlobalLayout() {
                isAccountMailSetup = true;
            }

            @Override
            public void accountGlobalLayoutChoose() {
                // The popup is built once, on the first layout pass. Later passes only refresh it
                // with the current history list.
                if (isAccountShowPop) {
                    initAccountPopWindow(mLoginHistoryList, getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, mAccountView.getIvChooseAccount());
                    isAccountShowPop = false;
                } else {
                    refreshAccountPopWindow(mLoginHistoryList);
                }
            }

            @Override
            public void accountAfterTextChanged(Editable s) {
                mAccount = mAccountView.getAccountText();
                // Recomputed on every edit, so it always matches the current account text.
                mAccountIsPhone = isLegalPhone(mAccount);
                isAccoutEdited = !TextUtils.isEmpty(s.toString());
                updateLogonBtnState();
                // Suggestions are only shown while the field has focus. Text set while it is
                // unfocused updates state but opens no suggestion list.
                if (mAccountView.hasAccountFocus()) {
                    dealMailAndLoginHistory();
                }
            }

            @Override
            public void accountOnFocusChange(boolean hasFocus) {
                // The need-verify-code query runs when the account field loses focus, not on each
                // keystroke.
                if(!hasFocus){
                    requestNeedVerifyCode();
                }
                changeLine(hasFocus,mAccountViewLine);
            }
        });

        mPasswordView.setLoginPasswordListener(new CustomPasswordViewB.LoginPasswordListener() {
            @Override
            public void passwordAfterTextChanged(Editable s) {
                mPassword = mPasswordView.getPasswordText();
                // A password only counts as entered at six or more characters: "12345" gives false
                // and "123456" gives true.
                isPasswordEdited = !TextUtils.isEmpty(s.toString()) && s.toString().length() >= 6;
                updateLogonBtnState();
            }
            @Override
            public void passworOnFocusChange(boolean hasFocus) {
                changeLine(hasFocus,mPasswordViewLine);
            }

            @Override
            public void passwordOnStateChanged(boolean isSelectLeft) {

                StatisticsTools.setClickEvent("8980102");
                StatisticsTools.setSPMClick("MeOZ", "2", "2", null, null);
                if (isSelectLeft) {
                    mPasswordView.getEtPassword().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {

                    mPasswordView.getEtPassword().setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Changing the transformation method moves the caret, so it is put back after the
                // last character. For a 6-character password that is index 6.
                mPasswordView.getEtPassword().setSelection(mPasswordView.getPasswordText().length());

            }
        });
        mAccountPicVerifyCodeView.setLoginAccountPicVerifyCodeListener(new CustomPicVerifyCodeViewB.LoginAccountPicVerifyCodeListener() {
            @Override
            public void accountPicVerifyCodeAfterTextChanged(Editable s) {
                isVerifyEdited = !TextUtils.isEmpty(s.toString());
                updateLogonBtnState();
            }

            @Override
            public void accountPicVerifyCodeOnFocusChange(boolean hasFocus) {
                changeLine(hasFocus,mAccountPicVerifyCodeLine );

            }
        });
        mAccountSliderButton.setOnFinshDragListener(new SlidingButtonLayout.OnFinshDragListener() {
            @Override
            public void onFinshDragDone(String sliderToken) {
                // The latest slider token replaces any earlier one. The send-code and login checks
                // look only for a non-empty token.
                mAccountSliderCode = sliderToken;
                updateLogonBtnState();
            }
        });
        mPhoneView.setLoginPhoneListener(new CustomAccountViewB.LoginPhoneListener() {
            @Override
            public void phoneChoose() {
                if (!mPWPhoneChoose.isShowing()){
                    mPhoneView.getIvChooseAccount().setImageResource(R.drawable.login_triangle_up_bg);
                    mPWPhoneChoose.showAsDropDown(findViewById(R.id.login_phone));
                }
                StatisticsTools.setClickEvent("8980113");
                StatisticsTools.setSPMClick("MeOZ", "1", "12", null, null);
            }

            @Override
            public void phoneGlobalLayout() {
                isPhoneMailSetup = true;
            }

            @Override
            public void phoneAfterTextChanged(Editable s) {
                mPhone = mPhoneView.getAccountText();
                // Unlike the account field, which asks only on blur, the phone field asks whether
                // a verify code is needed on every edit that leaves a legal number.
                if(isLegalPhone(mPhone)){
                    requestNeedVerifyCode();
                }
                isPhoneEdited = !TextUtils.isEmpty(s.toString());
                updateLogonBtnState();
                if (mPhoneView.hasAccountFocus()) {
                    dealPhoneLoginHistory();
                }

            }

            @Override
            public void phoneOnFocusChange(boolean hasFocus) {
                changeLine(hasFocus,mAccountViewLineTwo);

            }

            @Override
            public void phoneGlobalLayoutChoose() {
                // Same once-only build as the account popup. After that, layout passes only
                // refresh it.
                if (isPhoneShowPop) {
                    initPhonePopWindow(mLoginPhoneHistoryList, getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, mPhoneView.getIvChooseAccount());
                    isPhoneShowPop = false;
                } else {
                    refreshPhonePopWindow(mLoginPhoneHistoryList);
                }
            }
        });
        mPhonePicVerifyCodeView.setLoginPhonePicVerifyCodeListener(new CustomPicVerifyCodeViewB.LoginPhonePicVerifyCodeListener() {
            @Override
            public void phonePicVerifyCodeAfterTextChanged(Editable s) {
                isPicVerifyEdited = !TextUtils.isEmpty(s.toString());
                updateLogonBtnState();
            }

            @Override
            public void phonePicVerifyCodeOnFocusChange(boolean hasFocus) {
                changeLine(hasFocus,mPhonePicVerifyCodeLine);
            }
        });
        mPhoneSliderButton.setOnFinshDragListener(new SlidingButtonLayout.OnFinshDragListener() {
            @Override
            public void onFinshDragDone(String sliderToken) {
                mPhoneSliderCode = sliderToken;
                updateLogonBtnState();
            }
        });
        mPhoneVerifyCodeView.setOnInputFinishedListener(new VertifyCodeView.OnInputFinishedListener() {
            @Override
            public void onInputFinish(String content) {
                mCheckCode = content;
                // An empty completed code counts as not entered.
                isPhoneVerifyEdited = !TextUtils.isEmpty(content);
                updateLogonBtnState();
            }

            // Only the flag is reset. mCheckCode keeps the last completed code until onInputFinish
            // runs again.
            @Override
            public void onNotInputFinish() {
                isPhoneVerifyEdited = false;
                updateLogonBtnState();
            }
        });
        mPhoneVerifyCodeView.addTextInputingListener(new VertifyCodeView.TextInputing() {
            @Override
            public void inputing() {
                // The hint is hidden while a code is being typed and shown again once the input is
                // emptied.
                mTvHint.setVisibility(View.GONE);
            }

            @Override
            public void emptying() {

                mTvHint.setVisibility(View.VISIBLE);
            }
        });


        mBtnGetMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and only the first failing one shows a toast. A typed
                // phone, or a history entry whose last login account is a legal phone, is enough
                // to pass this first step.
                if(!isPhoneEdited && !(mHasHistory && isLegalPhone(mLastLoginAccount))){

                    CUtils.showToast(LoginActivity.this, R.string.login_act_phone_get_verify_code_error);
                }else if(!isLegalPhone(mPhone)){
                    CUtils.showToast(LoginActivity.this, R.string.login_register_right_phone_number);
                }  else if (isPhoneNeedVerifyCode && !isPicVerifyEdited && !isPhoneUseSlideVerifycode) {
                    CUtils.showToast(LoginActivity.this, R.string.login_act_phone_get_verify_code_error1);
                } else if (isPhoneNeedVerifyCode && TextUtils.isEmpty(mPhoneSliderCode) && isPhoneUseSlideVerifycode) {
                    CUtils.showToast(LoginActivity.this, R.string.login_act_login_slide_to_right);
                }else if(!isAccountPasswordLogin  && (isPhoneEdited || mHasHistory) &&!isPhoneNeedVerifyCode || (isPhoneEdited || mHasHistory) &&isPicVerifyEdited && mPhonePicVfyCodeView.checkImgCode() || (isPhoneEdited || mHasHistory) && !TextUtils.isEmpty(mPhoneSliderCode)){
                    StatisticsTools.setClickEvent("8980108");
                    StatisticsTools.setSPMClick("MeOZ", "2", "7", null, null);
                    sendPhoneVerifyCodeRequest();

                }
            }
        });
        mBtnGetMsg.setCountDownListener(new RegetCodeButton.CountDownListener() {

            @Override
            public void countDownFinished(int leftSecond) {
                mBtnGetMsg.setText(getResources().getString(R.string.login_get_verifycode_again));
                mBtnGetMsg.setTextColor(getResources().getColor(R.color.login_text_222222));
                // The cast requires the button background to be a GradientDrawable; any other
                // drawable throws ClassCastException.
                GradientDrawable d = (GradientDrawable) mBtnGetMsg.getBackground();
                d.setStroke((int) getResources().getDimension(R.dimen.ios_public_space_1px), getResources().getColor(R.color.login_phone_msg_normal));
            }

            @Override
            public void countDownTwentyFinished(int leftSecond) {
                // The voice-code entry is shown only when fewer than 4 seconds remain, and it is
                // hidden for any other value.
                if (leftSecond < 4) {
                    voiceVerifyCodeView.setVisibility(View.VISIBLE);
                } else {
                    voiceVerifyCodeView.setVisibility(View.GONE);
                }
            }
        });

        mTvNoMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                hideInputMethod(mPhoneVerifyCodeView);
                StatisticsTools.setClickEvent("8980110");
                StatisticsTools.setSPMClick("MeOZ", "2", "9", null, null);
            }
        });

        mLogonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 400 ms of the previous one are dropped, so a double tap does not
                // submit the login twice.
                if (CUtils.isFastDoubleClick(400)) {
                  return;
                }
                    StatisticsTools.setClickEvent("8980107");
                    StatisticsTools.setSPMClick("MeOZ", "1", "4", null, null);
                    // The current mode decides the path: account/password goes to confirmLogin,
                    // phone code goes to checkVerifyCodeLogin.
                    if(isAccountPasswordLogin){
                        confirmLogin();
                    }else{
                        checkVerifyCodeLogin();
                    }

            }
        });

        mTvUserNameOrMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode switches are ignored until the layout animation has ended, so taps during
                // the transition do nothing.
                if (mIsAnimationEnd) {
                    //wama 短信登录
                    StatisticsTools.setClickEvent("8980106");
                    StatisticsTools.setSPMClick("MeOZ", "1", "6", null, null);
                    // Switching from phone to password login is handled inline. The reverse
                    // direction goes through changeLoginAction. Both paths then refresh the
                    // verify-code layout and the button state.
                    if (!isAccountPasswordLogin) { //转至密码登录

                        isAccountPasswordLogin = true;
                        //业务点：登录清空按钮
                        mPhoneView.setDelImgViewDes(getString(R.string.login_b_des_account_clear));
                        mTvUserNameOrMsg.setText(getResources().getString(R.string.login_user_name_msg));
                        mTvUserNameOrMsg.setContentDescription(getText(R.string.login_b_des_codetoaccount));
                        usernameAppearance(mLoginAccountPasswordLayout, mLoginIdentifyingCodeLayout);
                    } else {
                        changeLoginAction();
                    }
                    showVerifyCodeLayout();
                    updateLogonBtnState();
                }
            }
        });

        mTvOtherAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsAnimationEnd) {
                    //wama 其他方式登录
                    StatisticsTools.setClickEvent("8980105");
                    StatisticsTools.setSPMClick("MeOZ", "1", "5", null, null);
                    // Verification requirements for both modes are reset and every captcha or
                    // slider view is hidden. The next login therefore starts without a captcha
                    // until a new query asks for one.
                    isAccountNeedVerifyCode = isPhoneNeedVerifyCode = false;
                    isAccountUseSlideVerifycode = isPhoneUseSlideVerifycode = false;
                    mPhonePicVerifyCodeView.setVisibility(View.GONE);
                    mPhoneSliderButton.setVisibility(View.GONE);
                    mPhonePicVerifyCodeLine.setVisibility(View.GONE);

                    mAccountPicVerifyCodeView.setVisibility(View.GONE);
                    mAccountSliderButton.setVisibility(View.GONE);
                    mAccountPicVerifyCodeLine.setVisibility(View.GONE);
                    // TextUtils.isEmpty also covers null. With no logo URL, resource 0 clears the
                    // image instead of keeping the old one.
                    if(!TextUtils.isEmpty(passportLogo)){
                        Meteor.with(LoginActivity.this).loadImage(passportLogo,mIvLoginLogo, 0);
                    }else{
                        mIvLoginLogo.setImageResource(0);
                    }

                    if (isAccountPasswordLogin) {
                        otherAccountAppearance(mLoginAccountPasswordLayout, mLoginAccountPasswordLayout);
                    } else {
                        otherAccountAppearance(mLoginIdentifyingCodeLayout, mLoginIdentifyingCodeLayout);
                    }

                    updateLogonBtnState();

                    // New params replace the view's previous ones entirely. Any earlier rules are
                    // dropped, leaving the text only centred horizontally.
                    RelativeLayout.LayoutParams setLocation = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    setLocation.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    mTvUserNameOrMsg.setLayoutParams(setLocation);

                }
            }

        });
    }
}
