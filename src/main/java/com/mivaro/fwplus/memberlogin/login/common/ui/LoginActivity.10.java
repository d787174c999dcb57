package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.model.AliAuthResult;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPasswordViewB;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifImageView;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.statistics.BusyStatistic;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;
import java.util.Map;

public class LoginActivity extends SuningBaseActivity implements UserService.LoginCallback, SuningNetTask.OnResultListener {
    private boolean isToRister;
    // 是否是账密登录标志
    private boolean isAccountPasswordLogin;
    private boolean mAccountIsPhone;
    private View mAccountViewLineTwo;
    private View mAccountViewLine;
    // 账号输入框
    private CustomAccountViewB mAccountView;
    // 手机号输入框
    private CustomAccountViewB mPhoneView;
    // 密码输入框
    private CustomPasswordViewB mPasswordView;
    private LinearLayout mLoginAccountPasswordLayout;
    private LinearLayout mLoginIdentifyingCodeLayout;
    private RelativeLayout mRlLayoutFirst, mRlLayout;
    private TextView mTvHistory;
    private TextView mTvOtherAccount;
    // 切换登录方式
    private TextView mTvUserNameOrMsg;
    private boolean mHasHistory = false;
    // 上次登录账号
    private String mLastLoginAccount;
    private PopupWindow mPWAccountChoose;
    private PopupWindow mPWPhoneChoose;
    private Animation mAnimationIn, mAnimationOut;

    private boolean isSucessFromRegister;

    private RoundImageView mIvLoginLogo;
    private long startTime;
    private String mIsFirstIn;
    private boolean isFromAuth;
    private String passportLogo;
    private GifImageView dialingIcon;
    private LinearLayout secretFreeLogin;
    private boolean hasEnterSuccess;
    private String eppUrl,eppUrlB,eppToken;
    private Handler authHandler;
    private Tencent mTencent;
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListenerLow;
    private View.OnClickListener unionLogonListener;

    /**
     * 将登录错误码转换为提示文案
     *
     * @param errorCode
     * @return
     */
    private String escapePassportErrorCode(String errorCode) {
        String escapedStr = "";
        // Codes are compared ignoring case. Any code that matches nothing, including null, gets
        // the generic message at the end.
        if ("E4700A40".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_register_error_35);
        } else if ("E4700440".equalsIgnoreCase(errorCode) || "E4700456".equalsIgnoreCase(errorCode) || "E4700A37".equalsIgnoreCase(errorCode)) {

            escapedStr = getString(R.string.login_act_logon_error_21);

            // 密码错误清空
            if (mPasswordView != null && mPasswordView.getPasswordText().length() > 0) {
                mPasswordView.setPasswordText("");
            }
        } else if ("E4700451".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_3);
        } else if ("E4700464".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_5);
        } else if ("E4700480".equalsIgnoreCase(errorCode) || "E4700487".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_6);
        } else if ("E4700000".equalsIgnoreCase(errorCode) || "E4700013".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_7);
        } else if ("E4700450".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_8);
        } else if ("E4700443".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_9);
        } else if ("E4700B02".equalsIgnoreCase(errorCode) || "badPassword.msg1".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_4);
        } else if ("serviceNotAvailable".equalsIgnoreCase(errorCode) || "unsupportedCredentials".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_11);
        } else if ("badPassword.msg2".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_12);
        } else if ("badVerifyCode".equalsIgnoreCase(errorCode) || "needVerifyCode".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_13);
        } else if ("lockedByManual".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_14);
        } else if ("lockedBySystem".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_19_new);
        } else if ("uncategorized".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_15);
        } else if ("badPwdOfNotBindingMemberCard.msg1".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_16);
        } else if ("badPwdOfNotBindingMemberCard.msg2".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_17);
        } else if ("sopSuspiciousLogin".equalsIgnoreCase(errorCode) || "sopSuspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_25);
        } else if ("noAliasName".equalsIgnoreCase(errorCode) ) {
            escapedStr = getString(R.string.login_act_logon_error_27);
        }else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
            escapedStr =getString(R.string.login_act_logon_error_hk);
        }else {
            escapedStr = getString(R.string.login_flight_info_pay_error);
        }
        return escapedStr;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();//销毁时记得清理，防止内存泄漏
        if (dialingIcon != null) {//gif的销毁，
            dialingIcon.clear();
        }
        unionLogonListener=null;
        if (authHandler != null) {
            // Passing null removes every pending callback and message, so nothing queued on this
            // handler runs after destroy.
            authHandler.removeCallbacksAndMessages(null);
            authHandler = null;
        }
        //全局监听的全部取消
        if (android.os.Build.VERSION.SDK_INT < 16) {
            mRlLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
            mRlLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListenerLow);
        } else {
            mRlLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            mRlLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListenerLow);
        }
        if(mAnimationIn!=null){
            mAnimationIn.cancel();
            mAnimationIn = null;
        }
        if(mAnimationOut!=null){
            mAnimationOut.cancel();
            mAnimationOut = null;
        }
        if (mLoginAccountPasswordLayout != null) {
            mLoginAccountPasswordLayout.clearAnimation();
        }
        if (mLoginIdentifyingCodeLayout != null) {
            mLoginIdentifyingCodeLayout.clearAnimation();
        }
        if (mTvHistory != null) {
            mTvHistory.clearAnimation();
        }
        if (mRlLayoutFirst != null) {
            mRlLayoutFirst.clearAnimation();
        }
        if (mRlLayout != null) {
            mRlLayout.clearAnimation();
        }
        mTencent = null;
        //清理所有的popwindow
        if (mAccountView.getActvAccount() != null && mAccountView.getActvAccount().isPopupShowing()) {
            mAccountView.getActvAccount().dismissDropDown();
        }
        if (mPhoneView.getActvAccount() != null && mPhoneView.getActvAccount().isPopupShowing()) {
            mPhoneView.getActvAccount().dismissDropDown();
        }
        if (mPWAccountChoose != null && mPWAccountChoose.isShowing()) {
            mPWAccountChoose.dismiss();
        }
        if (mPWPhoneChoose != null && mPWPhoneChoose.isShowing()) {
            mPWPhoneChoose.dismiss();
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String sourceFlag = intent.getStringExtra("sourceFlag");
        if (!TextUtils.isEmpty(sourceFlag)) {
            // Click statistics are sent for any non-empty sourceFlag, including values that match
            // no branch below.
            StatisticsTools.setClickEvent("1030220");
            StatisticsTools.setSPMClick("MeOZ", "2", "1030220", null, null);
            if ("1002".equals(sourceFlag) || "1003".equals(sourceFlag)) {
                isSucessFromRegister = true;
                backToLogon(intent);
                // Because isSucessFromRegister was just set to true, this opens
                // RegisterLoginActivity only once per activity instance (hasEnterSuccess) and only
                // when isToRister is false.
                if (isSucessFromRegister && !hasEnterSuccess && !isToRister) {
                    Intent intent1 = new Intent(this, RegisterLoginActivity.class);
                    intent1.putExtra("eppUrl", eppUrl);
                    intent1.putExtra("eppNewUrl", eppUrlB);
                    intent1.putExtra("eppToken", eppToken);
                    startActivity(intent1);
                    hasEnterSuccess = true;
                }
            } else if ("1001".equals(sourceFlag)) {//账密
                // 1001, 1005 and 1006 all fill the account field and show the account tab. An
                // empty account leaves the page as it was.
                String account = intent.getStringExtra("account");
                if (!TextUtils.isEmpty(account)) {
                    mAccountView.setAccountText(account);
                    updateLoginTab(true);
                    resetState();
                }
            } else if ("1004".equals(sourceFlag)) {//手机号
                String account = intent.getStringExtra("phone");
                if (!TextUtils.isEmpty(account)) {
                    mPhoneView.setAccountText(account);
                    updateLoginTab(false);
                    resetState();
                }
            } else if ("1005".equals(sourceFlag)) {//账密
                String account = intent.getStringExtra("account");
                if (!TextUtils.isEmpty(account)) {
                    mAccountView.setAccountText(account);
                    updateLoginTab(true);
                    resetState();
                }
            } else if ("1006".equals(sourceFlag)) {//账密
                String account = intent.getStringExtra("account");
                if (!TextUtils.isEmpty(account)) {
                    mAccountView.setAccountText(account);
                    updateLoginTab(true);
                    resetState();
                }
            }
        }
    }

    /**
     * 恢复登录页的默认展示状态
     */
    private void resetState() {
        // With no logo URL, resource 0 clears the image rather than leaving the previous logo
        // shown.
        if (!TextUtils.isEmpty(passportLogo)) {
            Meteor.with(this).loadImage(passportLogo, mIvLoginLogo, 0);
        } else {
            mIvLoginLogo.setImageResource(0);
        }
        // Leaves the history view for the input fields. mLastLoginAccount and mHasHistory are
        // cleared so the history view is not shown again.
        if (mHasHistory) {
            mTvHistory.setVisibility(View.GONE);
            mAccountView.setVisibility(View.VISIBLE);
            mAccountViewLine.setVisibility(View.VISIBLE);
            mPhoneView.setVisibility(View.VISIBLE);
            mAccountViewLineTwo.setVisibility(View.VISIBLE);
            mHasHistory = false;
            //清除上次登录账号
            mLastLoginAccount = "";
            mAccountIsPhone = false;
            mTvOtherAccount.setVisibility(View.GONE);
        }
        // The toggle text is reset to wrap its content and be centred horizontally, undoing any
        // earlier layout.
        RelativeLayout.LayoutParams userlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        userlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTvUserNameOrMsg.setLayoutParams(userlp);

        // The toggle shows the other login mode, so its text and content description follow the
        // opposite of isAccountPasswordLogin.
        if (isAccountPasswordLogin) {
            mTvUserNameOrMsg.setText(getResources().getString(R.string.login_user_name_msg));
            mTvUserNameOrMsg.setContentDescription(getString(R.string.login_b_des_codetoaccount));
        } else {
            mTvUserNameOrMsg.setText(getResources().getString(R.string.login_user_name));
            mTvUserNameOrMsg.setContentDescription(getString(R.string.login_b_des_acounttocode));
        }
    }

    private String hideAccpunt(String mLastLoginAccount) {
        String hideAccount = mLastLoginAccount;
        if (isLegalPhone(mLastLoginAccount)) {
            // Keeps the first three and the tenth and eleventh characters, so the input must be at
            // least 11 long: "12345678901" becomes "123******01". The phone check runs before the
            // "@" and store card checks, so a phone-shaped account is always masked this way.
            hideAccount = mLastLoginAccount.substring(0, 3) + "******" + mLastLoginAccount.substring(9, 11);
        } else if (mLastLoginAccount.contains("@")) {
            String temp = mLastLoginAccount.substring(0, mLastLoginAccount.indexOf('@'));
            if (temp.length() == 1) {
                hideAccount = "***" + mLastLoginAccount;
            } else if (temp.length() == 2) {
                hideAccount = temp.substring(0, 1) + "***" + temp.substring(1, 2) + mLastLoginAccount.substring(mLastLoginAccount.indexOf('@'), mLastLoginAccount.length());
            } else if (temp.length() > 0) {
                hideAccount = temp.substring(0, 1) + "***" + temp.substring(temp.length() - 1, temp.length()) + mLastLoginAccount.substring(mLastLoginAccount.indexOf('@'), mLastLoginAccount.length());
            }
        } else if (isMendianKa(mLastLoginAccount)) { //门店卡
            // Store card masking keeps characters 0-2 and 10-11 and needs at least 12 characters:
            // "123456789012" becomes "123******12".
            hideAccount = mLastLoginAccount.substring(0, 3) + "******" + mLastLoginAccount.substring(10, 12);
        } else {
            // Other accounts: one character gets "***" in front, longer ones keep the first and
            // last character ("abcd" becomes "a***d"), and an empty string is returned as is.
            if (mLastLoginAccount.length() == 1) {
                hideAccount = "***" + mLastLoginAccount;
            } else if (mLastLoginAccount.length() == 2) {
                hideAccount = mLastLoginAccount.substring(0, 1) + "***" + mLastLoginAccount.substring(1, 2);
            } else if (mLastLoginAccount.length() > 0) {
                hideAccount = mLastLoginAccount.substring(0, 1) + "***" + mLastLoginAccount.substring(mLastLoginAccount.length() - 1, mLastLoginAccount.length());
            }
        }
        return hideAccount;
    }

    /**
     * 页面统计
     */
    private void currentStatisticsFirst() {
        getPageStatisticsData().setLayer1("10009");//当前页面ID
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4("新登录首页");
    }

    /**
     * 页面统计
     */
    private void currentStatistics() {
        // Page statistics are set here only when the one-key layout is not in use.
        if (!isOneKeyLayout()) {
            getPageStatisticsData().setLayer1("10009");//当前页面ID
            getPageStatisticsData().setLayer3("null/null");
            getPageStatisticsData().setLayer4("新登录页面");

        }
    }

    private void currentStatistics(boolean show) {
        if (show) {
            getPageStatisticsData().setLayer1("10009");//当前页面ID
            getPageStatisticsData().setLayer3("null/null");
            getPageStatisticsData().setLayer4("新登录页面");

        }
    }



    /**
     * All of these must hold: SecretFreeLogin preference "1" or "2", switch SimLogin "1",
     * mIsFirstIn not empty, not opened from auth, and mmLocalOpen (default true).
     */
    private boolean isOneKeyLayout() {
        String simLogin = SwitchManager.getInstance(this).getSwitchValue("SimLogin", "0");
        String isCanshow = SuningSP.getInstance().getPreferencesVal("SecretFreeLogin", "0");
        boolean mmLocalOpen = SuningSP.getInstance().getPreferencesVal("mmLocalOpen", true);
        return ("1".equals(isCanshow) || "2".equals(isCanshow)) && "1".equals(simLogin) && !TextUtils.isEmpty(mIsFirstIn) && !isFromAuth && mmLocalOpen;
    }

    /**
     * 登录性能log
     */
    private void startAccountLoginBps() {
        // uptimeMillis does not advance during deep sleep, so the reported cost leaves out time
        // asleep. For example, a start at 1000 and success at 1850 reports "850".
        startTime = SystemClock.uptimeMillis();
        BusyStatistic.start(getString(R.string.login_b_nb_accpsw_login), this.getClass().getName());
    }

    private void successAccountLoginBps() {
        long ecost = SystemClock.uptimeMillis() - startTime;
        BusyStatistic.success(getString(R.string.login_b_nb_accpsw_login), this, SuningUrl.PASSPORT_SUNING_COM + "ids/login", String.valueOf(ecost), null);
    }

    private void failAccountLoginBps(String errorCode, String errorMsg) {
        // Empty values are replaced so the failure event never carries an empty code or message.
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = "unknowing_error";
        }
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getString(R.string.myebuy_new_bps_data_null);
        }
        // 403, 404, 502 and 504 are not reported. Other codes are sent as "Login-zmdl-20001_" plus
        // the code, e.g. "Login-zmdl-20001_E4700451".
        if ("403".equals(errorCode) || "404".equals(errorCode) || "502".equals(errorCode) || "504".equals(errorCode)) {
          //这些错误码不统计
        }else{
            BusyStatistic.fail(getString(R.string.login_b_nb_accpsw_login), this, SuningUrl.PASSPORT_SUNING_COM + "ids/login","Login-zmdl-20001_" + errorCode,errorMsg,  null);
        }
    }

    /**
     * 以动画隐藏免密登录布局
     */
    private void hideSecretFreeLogin() {
        currentStatistics(true);
        // This local hides the field of the same name, so the cancel in onDestroy does not reach
        // this animation.
        Animation mAnimationOut = AnimationUtils.loadAnimation(this, R.anim.login_push_view_out);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        mAnimationOut.setInterpolator(linearInterpolator);
        mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The layout is removed only after the animation ends, so it stays visible while
                // it slides out.
                secretFreeLogin.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Drops any running animation first so the new one starts from the beginning.
        secretFreeLogin.clearAnimation();
        secretFreeLogin.startAnimation(mAnimationOut);
    }


    /**
     * Static, and holds the activity only weakly, so pending messages do not keep a destroyed
     * LoginActivity alive. A message that arrives after the activity is collected is dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<LoginActivity> mActivity;

        public MyHandler(LoginActivity activity) {
            mActivity = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = mActivity.get();
            if (activity != null) {
                // The loading view is hidden for every message, including a what value that
                // matches no case.
                activity.hideLoadingView();
                switch (msg.what) {
                    case 4:
                        //微信登录
                        final String code = (String) msg.obj;
                        if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                            activity.sendWXLoginRequest(code);
                        } else {
                            // Outside "prd" the code is shown in a dialog that cannot be
                            // cancelled, and the request is sent only from its confirm button. The
                            // activity is looked up again on click because it may be gone by then.
                            View.OnClickListener posListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginActivity activity = mActivity.get();
                                    if (activity != null) {
                                        activity.sendWXLoginRequest(code);
                                    }
                                }
                            };
                            CustomDialog.Builder builder = new CustomDialog.Builder().setMessage(code).setRightButton(activity.getString(R.string.myebuy_pub_confirm), posListener);
                            builder.setCancelable(false);
                            // 显示dialog
                            activity.showDialog(builder.create());
                        }
                        break;
                    case 7://易付宝登录
                        String yfbCode = (String) msg.obj;
                        activity.sendYFBLoginRequest(yfbCode);

                        break;

                    case 10:
                        //支付宝授权
                        final AliAuthResult authResult = new AliAuthResult((Map<String, String>) msg.obj, true);
                        SuningLog.i(activity.TAG, "resultStatus " + authResult.getResultStatus() + " memo " + authResult.getMemo() + " result code " + authResult.getResultCode());

                        // With an empty auth code nothing is sent and no message is shown; only
                        // the loading view has been hidden.
                        if (!TextUtils.isEmpty(authResult.getAuthCode())) {
                            if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                                activity.sendZFBLoginRequest(authResult.getAuthCode());
                            } else {
                                View.OnClickListener posListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LoginActivity activity = mActivity.get();
                                        if (activity != null) {
                                            activity.sendZFBLoginRequest(authResult.getAuthCode());
                                        }
                                    }
                                };
                                CustomDialog.Builder builder = new CustomDialog.Builder().setMessage(authResult.getAuthCode()).setRightButton(activity.getString(R.string.myebuy_pub_confirm), posListener);
                                builder.setCancelable(false);
                                // 显示dialog
                                activity.showDialog(builder.create());
                            }
                        }
                        break;
                    case 12:
                        //网络错误
                        activity.showNetworkErrorToast();
                        break;
                    case 11:
                        String toastStr = (String) msg.obj;
                        // An empty or null toast text is ignored.
                        if (!TextUtils.isEmpty(toastStr)) {
                            CUtils.showToast(activity, toastStr);
                        }
                        break;
                }
            }
        }
    }

}
