package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.fwplus.memberlogin.login.common.task.SendVoiceVerifyCodeTaskB;
import com.mivaro.fwplus.memberlogin.login.custom.PicVerfifyCodeView;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPasswordViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPicVerifyCodeViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Login screen. Handles switching between the account/password and
 * phone/verification-code login modes, the slide-in and slide-out animations
 * that go with those switches, sending the voice verification code, and
 * validating phone and card numbers.
 */
public class LoginActivity extends SuningBaseActivity implements UserService.LoginCallback, SuningNetTask.OnResultListener {
    /** 账密登陆控件 */
    private CustomAccountViewB mAccountView;// 手机、邮箱
    private View mAccountViewLine;//点击颜色变化
    private CustomPasswordViewB mPasswordView;//密码
    private CustomPicVerifyCodeViewB mAccountPicVerifyCodeView;//图形验证码
    private View mAccountPicVerifyCodeLine;
    private SlidingButtonLayout mAccountSliderButton;//滑动验证

    private TextView mTvTitle; // 登录头部
    private RelativeLayout mRlLayout;// 登录第二页
    private RelativeLayout mRlLayoutFirst;// 登录第一页
    private RoundImageView mIvLoginLogo;// 登陆LOGO
    private TextView mTvUserNameOrMsg;
    private ImageView mIvToRegister;// 注册按钮
    private TextView mTvOtherAccount;// 其他账号
    private TextView mTvHistory;// 上一次登录
    private LinearLayout mLoginAccountPasswordLayout;// 账号登录布局
    private LinearLayout mLoginIdentifyingCodeLayout;// 验证码登录布局

    private CustomAccountViewB mPhoneView;//手机
    private View mAccountViewLineTwo;//点击颜色变化
    private CustomPicVerifyCodeViewB mPhonePicVerifyCodeView;//图形验证码
    private View mPhonePicVerifyCodeLine;
    private SlidingButtonLayout mPhoneSliderButton;//滑动验证
    private VertifyCodeView mPhoneVerifyCodeView;
    private PicVerfifyCodeView mPhonePicVfyCodeView;
    private RegetCodeButton mBtnGetMsg;
    private FrameLayout voiceVerifyCodeView;
    private boolean mHasHistory;// 是否有历史
	private boolean mIsMsgToOther;// 用点击"其他账号"获取验证码
    private String mAccount;// 存储账号
    private String mPhone;// 存储手机号
    private String mLastLoginAccount;// 上次登录账号
    private boolean mAccountIsPhone;//存储最后登录账号是手机号还是其他

    private List<LoginHistory> mLoginHistoryList;//账号登录历史记录
    private List<LoginPhoneHistory> mLoginPhoneHistoryList;//验证码登录历史记录

    private String passportLogo;

    /**
     * Replaced on every layout switch. The in-animation is created only inside the out-animation's
     * end callback, so it is null until the first switch finishes sliding out.
     */
    private Animation mAnimationOut;
    private Animation mAnimationIn;

    /** 点击是否做出响应 */
    private boolean mIsAnimationEnd;
    /**
     * True for account/password mode, false for code mode. The animation end callbacks read it to
     * decide which field gets focus.
     */
    private boolean isAccountPasswordLogin;
    private boolean isAccountNeedVerifyCode;
    private boolean isAccountUseSlideVerifycode;
    private boolean isPhoneNeedVerifyCode;
    private boolean isPhoneUseSlideVerifycode;
    /**
     * Sent with the voice code request only when isPhoneUseSlideVerifycode is true.
     */
    private String mPhoneSliderCode;

    //更换登录方式动画改变UI
    private void changeUI() {
        // Switches from the first page to the second in two phases. The first page slides out,
        // then its end callback slides the second page in. mIsAnimationEnd stays false from the
        // start of the first phase until the second ends, so taps are ignored throughout.
        Animation animationOut = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.login_push_login_view_out);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animationOut.setInterpolator(linearInterpolator);
        animationOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimationEnd = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTvTitle.setVisibility(View.VISIBLE);
                mIvToRegister.setVisibility(View.VISIBLE);
                Animation animationIn = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.login_push_login_view_in);
                animationIn.setInterpolator(linearInterpolator);
                animationIn.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        // The first page is hidden only when the second page starts moving in, so
                        // no frame shows neither page.
                        mRlLayoutFirst.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        mIsAnimationEnd = true;
                    }
                });
                // clearAnimation cancels any animation still running on the view, so the new one
                // replaces it instead of stacking.
                mRlLayout.clearAnimation();
                mRlLayout.setVisibility(View.VISIBLE);
                mRlLayout.startAnimation(animationIn);
            }
        });
        mRlLayoutFirst.clearAnimation();
        mRlLayoutFirst.startAnimation(animationOut);
    }

    //改变布局外观（切换“其他账号”按钮的时候）
    private void otherAccountAppearance(final LinearLayout showView, final LinearLayout hideView) {
        mAnimationOut = AnimationUtils.loadAnimation(this, R.anim.login_push_view_out);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        mAnimationOut.setInterpolator(linearInterpolator);
        mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimationEnd = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Relies on changeLoginAction setting mIsMsgToOther to true before calling this
                // method. The in-animation's end resets it to false. A caller that has not set it
                // leaves hideView's visibility unchanged here.
                if (mIsMsgToOther) {
                    hideView.setVisibility(View.GONE);
                }
                mTvHistory.setText("");
                mTvHistory.setVisibility(View.GONE);

                mAnimationIn = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.login_push_view_in);
                mAnimationIn.setInterpolator(linearInterpolator);
                mAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIsAnimationEnd = true;
						mIsMsgToOther = false;
                        if (isAccountPasswordLogin) {
                            mAccountView.getActvAccount().requestFocus();
                        } else {
                            mPhoneView.getActvAccount().requestFocus();
                        }
                    }
                });
                showView.clearAnimation();

                //清除帐号密码、手机号验证码内容
                mAccountView.getActvAccount().setText("");
                mPasswordView.getEtPassword().setText("");
                mPhoneView.getActvAccount().setText("");
                mPhoneVerifyCodeView.clearInput();

                if (mLoginHistoryList != null && !mLoginHistoryList.isEmpty()) {
                    // 0 and 8 are the values of View.VISIBLE and View.GONE.
                    mAccountView.setChooseAccountLayoutVisibility(0);
                } else {
                    mAccountView.setChooseAccountLayoutVisibility(8);
                }
                if (mLoginPhoneHistoryList != null && !mLoginPhoneHistoryList.isEmpty()) {
                    mPhoneView.setChooseAccountLayoutVisibility(0);
                } else {
                    mPhoneView.setChooseAccountLayoutVisibility(8);
                }
                //恢复输入框样式
                mAccountView.setVisibility(View.VISIBLE);
                mAccountViewLine.setVisibility(View.VISIBLE);
                mPhoneView.setVisibility(View.VISIBLE);
                mAccountViewLineTwo.setVisibility(View.VISIBLE);

                showView.setVisibility(View.VISIBLE);
                showView.startAnimation(mAnimationIn);
            }
        });

        hideView.clearAnimation();
        hideView.startAnimation(mAnimationOut);
        // mHasHistory is tested here before the reset below clears it. Moving the reset above this
        // check would stop the history line from sliding out.
        if (mHasHistory) {
            mTvHistory.clearAnimation();
            mTvHistory.startAnimation(mAnimationOut);
        }

        //恢复页面初始状态参数
        mHasHistory = false;
        // These resets run right after the animations start and before either listener fires, so
        // the listeners already see the cleared account fields and mHasHistory as false.
        mPhone = "";
        mAccount = "";
        mLastLoginAccount = "";
        mAccountIsPhone = false;
        mTvOtherAccount.setVisibility(View.GONE);
        //重置获取验证码按钮样式
        cancelCountDown();
    }

    //取消倒计时，恢复验证码获取样式
    private void cancelCountDown() {
        // The button text doubles as the countdown state. If it already shows the default "get
        // code" label, no countdown is running and nothing is reset.
        if (!getResources().getString(R.string.login_get_verifycode).equals(mBtnGetMsg.getText().toString())) {
            mBtnGetMsg.stopCount();
            // 文字
            mBtnGetMsg.setText(getResources().getString(R.string.login_get_verifycode));
            // 字体颜色
            mBtnGetMsg.setTextColor(getResources().getColor(R.color.login_text_222222));
            // 边框
            GradientDrawable drawable = (GradientDrawable) mBtnGetMsg.getBackground();
            // The cast assumes the button background is a GradientDrawable. Any other drawable
            // throws ClassCastException here.
            drawable.setStroke((int) getResources().getDimension(R.dimen.ios_public_space_1px),
                    getResources().getColor(R.color.login_phone_msg_normal));
            if (voiceVerifyCodeView.getVisibility() == View.VISIBLE) {
                voiceVerifyCodeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches to verification-code login, with three cases. A phone history account with the
     * history line shown hides the phone input, since the number is already known. A phone account
     * prefills the phone input. A non-phone account with "other account" visible resets both
     * modes' verification state and returns early through otherAccountAppearance instead of
     * usernameAppearance.
     */
    private void changeLoginAction(){
        // Set before any animation starts, because the end callbacks read it to pick which field
        // gets focus.
        isAccountPasswordLogin = false;
        if(mAccountIsPhone && mTvHistory.getVisibility()== View.VISIBLE){
            mPhoneView.setVisibility(View.GONE);
            mAccountViewLineTwo.setVisibility(View.GONE);
        } else {
            mPhoneView.setDelImgViewDes(getString(R.string.login_b_des_phone_clear));
            mPhoneView.setVisibility(View.VISIBLE);
            mAccountViewLineTwo.setVisibility(View.VISIBLE);
            if(mAccountIsPhone){
                mPhoneView.setAccountText(mAccount);
            } else {
                if(mTvOtherAccount.getVisibility()==View.VISIBLE){
                    mIsMsgToOther = true;
                    isPhoneNeedVerifyCode = false;
                    isAccountNeedVerifyCode = false;
                    isPhoneUseSlideVerifycode = false;
                    isAccountUseSlideVerifycode = false;
                    mPhonePicVerifyCodeView.setVisibility(View.GONE);
                    mPhoneSliderButton.setVisibility(View.GONE);
                    mPhonePicVerifyCodeLine.setVisibility(View.GONE);
                    mAccountPicVerifyCodeView.setVisibility(View.GONE);
                    mAccountSliderButton.setVisibility(View.GONE);
                    mAccountPicVerifyCodeLine.setVisibility(View.GONE);
                    //Logo
                    if(!TextUtils.isEmpty(passportLogo)){
                        Meteor.with(this).loadImage(passportLogo, mIvLoginLogo, 0);
                    } else {
                        // Resource id 0 clears the logo instead of loading an image.
                        mIvLoginLogo.setImageResource(0);
                    }

                    otherAccountAppearance(mLoginIdentifyingCodeLayout,mLoginAccountPasswordLayout);
                    updateLogonBtnState();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    mTvUserNameOrMsg.setLayoutParams(params);
                    mTvUserNameOrMsg.setText(getResources().getString(R.string.login_user_name));
                    mTvUserNameOrMsg.setContentDescription(getText(R.string.login_b_des_acounttocode));
                    return;
                }
            }
        }

        mTvUserNameOrMsg.setText(getResources().getString(R.string.login_user_name));
        mTvUserNameOrMsg.setContentDescription(getText(R.string.login_b_des_acounttocode));
        //直接切换布局
        usernameAppearance(mLoginIdentifyingCodeLayout,mLoginAccountPasswordLayout);
    }
    //改变用户名输入框的布局
    private void usernameAppearance(final LinearLayout showView, final LinearLayout hideView) {
        mAnimationOut = AnimationUtils.loadAnimation(this, R.anim.login_push_view_out);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        mAnimationOut.setInterpolator(linearInterpolator);
        mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimationEnd = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The history line belongs to a non-phone account. It leaves with the password
                // layout when switching to code login and comes back further down when switching
                // to password login.
                if (mHasHistory && !mAccountIsPhone&&!isAccountPasswordLogin) {
                    mTvHistory.setVisibility(View.GONE);
                }
                mAnimationIn = AnimationUtils.loadAnimation(LoginActivity.this,
                        R.anim.login_push_view_in);
                mAnimationIn.setInterpolator(linearInterpolator);
                mAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        hideView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIsAnimationEnd = true;
                        if (isAccountPasswordLogin) {
                            mAccountView.getActvAccount().requestFocus();
                            //让光标处于密码输入框
                            if(mTvHistory.getVisibility()==View.VISIBLE){
                                mPasswordView.getEtPassword().requestFocus();
                            }
                        }else {
                            // A failure to focus the phone field is ignored, so the code input
                            // below can still take focus.
                            try {
                                mPhoneView.getActvAccount().requestFocus();
                            }catch (Exception e){
                                // ignored
                            }
                            if(mTvHistory.getVisibility()==View.VISIBLE){
                                mPhoneVerifyCodeView.requestItemFocus();
                            }

                        }
                    }
                });
                showView.clearAnimation();
                showView.setVisibility(View.VISIBLE);
                showView.startAnimation(mAnimationIn);
                if (mHasHistory && !mAccountIsPhone&&isAccountPasswordLogin) {
                    mTvHistory.clearAnimation();
                    mTvHistory.setVisibility(View.VISIBLE);
                    mTvHistory.startAnimation(mAnimationIn);
                }
                // Only the active mode's dropdown is hidden for a null or empty history list. The
                // other mode's dropdown is always set visible here.
                if (isAccountPasswordLogin && (mLoginHistoryList == null || mLoginHistoryList.isEmpty())) {
                    mAccountView.setChooseAccountLayoutVisibility(8);
                }else {
                    mAccountView.setChooseAccountLayoutVisibility(0);
                }
                if (!isAccountPasswordLogin && (mLoginPhoneHistoryList == null || mLoginPhoneHistoryList.isEmpty())) {
                    mPhoneView.setChooseAccountLayoutVisibility(8);
                }else {
                    mPhoneView.setChooseAccountLayoutVisibility(0);
                }
            }
        });
        hideView.clearAnimation();
        hideView.startAnimation(mAnimationOut);
        if (mHasHistory && !mAccountIsPhone&&!isAccountPasswordLogin) {
            mTvHistory.clearAnimation();
            mTvHistory.startAnimation(mAnimationOut);
        }

    }

    /**
     * Focused fields get the selected line color, unfocused ones the default line color.
     */
    private void changeLine(boolean hasFocus,View view){
        if (hasFocus){
            view.setBackgroundColor(getResources().getColor(R.color.myebuy_tab_select_line));
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.pub_color_six_login));
        }
    }

    /**
     * Switches modes at once, without animation. When the history line is visible, both account
     * inputs are hidden, since the remembered account stands in for typed input.
     */
    private void updateLoginTab(boolean isLoginChange){
        isAccountPasswordLogin = isLoginChange;
        if(isAccountPasswordLogin ){
            mLoginAccountPasswordLayout.setVisibility(View.VISIBLE);
            mLoginIdentifyingCodeLayout.setVisibility(View.GONE);
            mTvUserNameOrMsg.setText(getResources().getString(R.string.login_user_name_msg));
            mTvUserNameOrMsg.setContentDescription(getString(R.string.login_b_des_codetoaccount));
            mAccountView.getActvAccount().requestFocus();
        }else{
            mLoginAccountPasswordLayout.setVisibility(View.GONE);
            mLoginIdentifyingCodeLayout.setVisibility(View.VISIBLE);
            mTvUserNameOrMsg.setText(getResources().getString(R.string.login_user_name));
            mTvUserNameOrMsg.setContentDescription(getString(R.string.login_b_des_acounttocode));
            mPhoneView.getActvAccount().requestFocus();
        }
        if(mTvHistory.getVisibility()==View.VISIBLE){
            mAccountView.setVisibility(View.GONE);
            mAccountViewLine.setVisibility(View.GONE);
            mPhoneView.setVisibility(View.GONE);
            mAccountViewLineTwo.setVisibility(View.GONE);
        }
        updateLogonBtnState();
    }

    /** 语音验证码弹框 */
    private void showDialog() {
        // Only the confirm button has a listener, and the cancel button gets null. The confirm
        // listener records the click statistics before sending the request.
        displayDialog(getResources().getString(R.string.login_voice_title),
                getResources().getString(R.string.login_voice_content),
                true,
                getResources().getString(R.string.login_voice_no), R.color.login_text_222222, R.color.white,
                null,
                getResources().getString(R.string.login_voice_yes), R.color.act_myebuy_text_ff6600, R.color.white,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTools.setClickEvent("8980111");
                        StatisticsTools.setSPMClick("MeOZ", "2", "10", null, null);
                        sendVoiceVerifyCodeRequest();
                    }
                });
    }

    private void sendVoiceVerifyCodeRequest() {
        SendVoiceVerifyCodeTaskB mSendVoiceVerifyCodeTaskB = null;
        // Three request forms: no extra verification, a picture code, or the slider code. The
        // picture-code form is sent only if checkImgCode passes. If that check fails, no task is
        // created, nothing is sent and no loading view appears.
        if (!isPhoneNeedVerifyCode) {
            mSendVoiceVerifyCodeTaskB = new SendVoiceVerifyCodeTaskB(mPhone);
        } else {
            if (!isPhoneUseSlideVerifycode) {
                if (mPhonePicVfyCodeView.checkImgCode())
                    mSendVoiceVerifyCodeTaskB = new SendVoiceVerifyCodeTaskB(mPhone, mPhonePicVfyCodeView.getUuid(), mPhonePicVfyCodeView.getPicCode());
            } else {
                mSendVoiceVerifyCodeTaskB = new SendVoiceVerifyCodeTaskB(mPhone, mPhoneSliderCode);
            }
        }
        if (mSendVoiceVerifyCodeTaskB != null) {
            StatsUtils.setPageName(mSendVoiceVerifyCodeTaskB, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
            // Id 105 lets the shared onResult listener tell this response apart from other tasks.
            mSendVoiceVerifyCodeTaskB.setId(105);
            mSendVoiceVerifyCodeTaskB.setOnResultListener(this);
            mSendVoiceVerifyCodeTaskB.execute();
            showLoadingView();
        }
    }

    //验证手机合法性
    private boolean isLegalPhone(String phone) {
        // Exactly 11 digits starting with 1. "13812345678" passes, while "1381234567" (10 digits)
        // and "23812345678" fail. Null or empty returns false before the regex runs.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        return !TextUtils.isEmpty(phone) && pattern.matcher(phone).matches();
    }

    //验证店卡合法性
    private boolean isMendianKa(String mendianKa) {
        // matches() anchors both ends, so the whole string must be exactly 12 digits.
        // "123456789012" passes, while "12345678901" and "A23456789012" fail. Null or empty
        // returns false.
        Pattern pattern = Pattern.compile("\\d{12}$");
        return !TextUtils.isEmpty(mendianKa)&&pattern.matcher(mendianKa).matches();
    }
}
