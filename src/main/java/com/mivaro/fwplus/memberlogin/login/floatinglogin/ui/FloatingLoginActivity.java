/*
 * Runs a login screen where a phone number plus an SMS or voice code signs the user in, with a row
 * of third-party login icons underneath. Text listeners keep mPhone and the edited flags current.
 * Each legal number starts a need-verify query whose reply chooses no extra check, an image code
 * or a slider, and updateLogonBtnState then enables or disables the login button. Every network
 * task reports to onResult, which dispatches by TASK_ID_ constant, and successful replies
 * overwrite taskToken, which the next SMS task sends. Third-party results arrive through
 * onActivityResult, the Tencent listener or authHandler and finish in onLoginResult; failures
 * rerun requestNeedVerifyCode so the captcha mode stays current.
 */
package com.mivaro.fwplus.memberlogin.login.floatinglogin.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.model.AliAuthResult;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.ZFBSignModel;
import com.mivaro.fwplus.memberlogin.login.common.task.ZFBSignTask;
import com.mivaro.fwplus.memberlogin.login.common.ui.AfterLogin;
import com.mivaro.fwplus.memberlogin.login.custom.PicVerfifyCodeView;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPicVerifyCodeViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.RegisterSchemeDialog;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.floatinglogin.model.SMSNeedVerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.floatinglogin.model.SMSSyncLoginModel;
import com.mivaro.fwplus.memberlogin.login.floatinglogin.model.SMSVerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.floatinglogin.task.SMSNeedVerifyCodeTask;
import com.mivaro.fwplus.memberlogin.login.floatinglogin.task.SMSRegisterTask;
import com.mivaro.fwplus.memberlogin.login.floatinglogin.task.SMSSyncLoginTask;
import com.mivaro.fwplus.memberlogin.login.floatinglogin.task.SMSVerifyCodeTask;
import com.mivaro.fwplus.memberlogin.login.floatinglogin.task.SMSVoiceVerifyCodeTask;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterRuleB;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.unionLogin.task.UnionLoginTask;
import com.mivaro.fwplus.memberlogin.login.unionLogin.ui.UnionLogonBindPhoneActivity1;
import com.mivaro.fwplus.memberlogin.login.util.AliAuthUtil;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.login.util.GifUtil;
import com.mivaro.fwplus.memberlogin.login.util.LoginFailUtil;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.login.util.TimesUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifImageView;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.manager.vi.EBuyViManager;
import com.mivaro.mobile.util.LoginUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as the LoginCallback for union logins finished by the user service, which report to
 * onLoginResult. It is also the result listener for every task created here; onResult tells the
 * tasks apart only by the id each was given.
 */
public class FloatingLoginActivity extends SuningBaseActivity implements UserService.LoginCallback, SuningNetTask.OnResultListener {

    /**
     * 是否需要二次验证码
     */
    private boolean isPhoneNeedVerifyCode = false;

    /**
     * 是否使用滑块验证码
     */
    private boolean isPhoneUseSlideVerifycode;

    /**
     * 登录框是否都被编辑
     */
    private boolean isPhoneEdited = false;
    /**
     * Set by the image-code text listener and read by updateLogonBtnState and the send-code
     * checks. showVerifyCodeLayout clears the field's text when it refreshes the image.
     */
    private boolean isPicVerifyEdited = false;
    /**
     * True only after the code view reports a finished input. onNotInputFinish resets it, so a
     * partly typed code keeps the login button disabled.
     */
    private boolean isPhoneVerifyEdited = false;

    /**
     * 记录登录开始时间的毫秒数*
     */
    private long startTime;

    /**
     * 滑块验证码
     */
    private String mPhoneSliderCode;

    /**
     * 线条
     */
    private View mPhonePicVerifyCodeLine;
    /**
     * Divider under the phone field; changeLine recolours it when the field gains or loses focus.
     */
    private View mPhoneViewLineTwo;
    /**
     * 短信验证码
     */
    private VertifyCodeView mPhoneVerifyCodeView;

    /**
     * 登录参数
     */
    private String mPhone;
    /**
     * Last complete code given by onInputFinish. It is not cleared when the input becomes
     * incomplete; the login button is disabled instead, and checkVerifyCodeRegister still rejects
     * values shorter than four characters.
     */
    private String mCheckCode;
    private CustomAccountViewB mFloatingPhoneView;
    private CustomPicVerifyCodeViewB mPhonePicVerifyCodeView;
    /**
     * Built in initData around the image and text views of mPhonePicVerifyCodeView. It supplies
     * checkImgCode, getUuid and getPicCode to the image-code branches, so initData must run before
     * any request or layout refresh that uses this path.
     */
    private PicVerfifyCodeView mPhonePicVfyCodeView;
    private SlidingButtonLayout mPhoneSliderButton;
    /**
     * Send-code button with its own countdown. onSendSMSSuccess starts it, and its listener
     * restores the text and stroke colour when the count ends.
     */
    private RegetCodeButton mBtnGetMsg;
    private FrameLayout voiceVerifyCodeView;
    private LinearLayout voiceVerifyCodeViewSuccess;
    private GifImageView dialingIcon;
    private TextView voiceVerifyCodeTv;
    /**
     * Token passed along the request chain. The SMS, voice, register and sync-login tasks take it,
     * and successful replies to those tasks and to the need-verify task overwrite it. Each step
     * therefore carries the token from the reply before it; it stays null until the first reply
     * sets it.
     */
    private String taskToken;

    /**
     * Taken from LoginApplication in onCreate and used only to build the LoginPhoneHistoryDao in
     * saveLoginPhoneHistory.
     */
    private SuningDBHelper databaseHelper;

    /** 底部联合登录初始化标识 */
    private LinearLayout mUnionLoginLayout;

    /** RelativeLayout键盘弹起收起监听布局 */
    private RelativeLayout mRlLayout;

    /**
     * 注册提示
     */
    private TextView mTvHint;

    /**
     * 标识键盘是否弹出
     */
    private boolean mIsKeyBoardUp;

    /**
     * 登录按钮
     */
    private Button mLogonBtn;

    /**
     * Read from the launching intent in prepareLogonData and handed to every SMS-related task. It
     * stays null when the intent has no extras or no such key.
     */
    private String quickerloginSource;

    /**
     * 是否展示第三方账号登录
     */
    private boolean showWXLogin = false;
    /**
     * Set by getSwitchValue from remote switch values. initUnionLogonView combines them with
     * installed-app checks to choose which icons to show.
     */
    private boolean showQQLogin = false;
    private boolean showYFBLogin = false;
    private boolean showZFBLogin = false;

    /**
     * Tapping this area above the form closes the screen through gofinish. The keyboard listener
     * fades it out while the keyboard is up.
     */
    private LinearLayout llGap;
    /**
     * Form body that the keyboard listener moves upward while the keyboard is shown and moves back
     * afterwards.
     */
    private LinearLayout llContent;
    /**
     * Enlarged to 85dp square when hasSoftKeys reports a navigation bar, and hidden on a few
     * devices while the keyboard is up.
     */
    private ImageView logo;
    /**
     * Inline agreement text, hidden at the end of onCreate when the agreement-dialog switch is on.
     */
    private TextView linksuning;

    /**
     * Code of the union login the user tapped: "1" WX, "2" QQ, "3" ZFB, "4" YFB, "5" member card.
     * onLoginResult stores it as LOGIN_B_LAST_STATE, but only when mIsUnionLogin is true.
     */
    private String mLastLogin;

    /**
     * Set by afterUnionLogin and backToLogon. It tells onLoginResult whether to record mLastLogin
     * or an empty last state.
     */
    private boolean mIsUnionLogin;

    /**
     * 请求是否需要验证码*
     */
    private static final int TASK_ID_NEEDVERIFY = 101;
    /**
     * Shared by the WX, QQ, YFB and ZFB login tasks. Their replies go through the same
     * dealUnionLoginTaskResult path.
     */
    private static final int TASK_ID_UNIONLOGIN = 102;
    /**
     * 短信登录
     */
    private static final int TASK_ID_SMS_REGISTER = 103;

    /**
     * 获取短信验证码*
     */
    private static final int TASK_ID_SEND_SMS_VERIFY_CODE = 104;

    /**
     * 获取语音验证码*
     */
    private static final int TASK_ID_SEND_VOICE_VERIFY_CODE = 105;
    /**
     * Id of the sign request that must succeed before AuthTask can be started in
     * dealZFBSignTaskResult.
     */
    private static final int TASK_ID_ZFBSIGN = 106;
    /**
     * 短信登录
     */
    private static final int TASK_ID_SMS_SYNCLOGIN = 107;

    /**
     * REQUEST_MERGER_CARD：实体卡合并
     */
    private static final int REQUEST_MERGER_CARD = 2;

    /**
     * REQUEST_UNION_LOGON：联合登录
     */
    private static final int REQUEST_UNION_LOGON = 3;

    /**
     * 微信授权成功
     */
    private static final int REQUEST_WX_AUTHEN_SUCCESS = 4;

    /**
     * Request code for the web view opened by yfbLoginClicked. On RESULT_OK its "code" extra is
     * forwarded through authHandler.
     */
    private static final int REQUEST_YFB_UNION_LOGON = 6;

    /**
     * Used as a Message.what in authHandler, not as a request code. The values 4, 7, 10, 11 and 12
     * must stay distinct for the handler switch.
     */
    private static final int REQUEST_YFB_AUTHEN_SUCCESS = 7;

    /**
     * Message.what for the result map that the worker thread in dealZFBSignTaskResult posts back
     * to the main thread.
     */
    private static final int REQUEST_ZFB_AUTHEN = 10;

    /**
     * 是否是从联合登录返回
     */
    private boolean isSuccessFromUnion;

    /**
     * Message.what that displayLoginFailToast posts. The handler shows the string in obj only when
     * it is not empty.
     */
    private static final int SHOW_LOGIN_FAIL_TOAST = 11;

    /**
     * 显示网络连接失败toast
     */
    private static final int SHOW_LOGIN_FAIL_NETERROR_TOAST = 12;

    /**
     * 腾讯
     */
    private Tencent mTencent;


    /**
     * Setup order matters: the views must be looked up before the listeners are attached.
     * quickerloginSource must be read before the first task, and initData must create
     * mPhonePicVfyCodeView before any need-verify reply calls showVerifyCodeLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_floating_logon, false);
        // Panning instead of resizing leaves the root height unchanged, so the global layout
        // listener can detect the keyboard by comparing the root height with the visible frame.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        databaseHelper = LoginApplication.getInstance().getDatabaseHelper();
        // Runs before requestNeedVerifyCode below, because quickerloginSource is passed into the
        // need-verify task.
        prepareLogonData();
        initPhoneVerifyCodeUi();

        initCommonUi();
        initListener();
        // Disables the login button until updateLogonBtnState finds a complete input, and sets the
        // dropdown threshold on the account field.
        initData();
        // First need-verify query, sent with whatever the account view already holds, so the
        // captcha mode is known before the user types.
        requestNeedVerifyCode();

        LoginUtils.clearSnxdCookie(this);

        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.login_floating_layer4));

        //查询注册协议开关
        if ("1".equals(SwitchManager.getInstance(this).getSwitchValue("xrdlzcxy", "1"))) {
            //新开关开启
            showSchemeDialog();
            // With the "xrdlzcxy" switch at "1", the agreement dialog replaces the inline
            // agreement text. Closing that dialog finishes the activity.
            linksuning.setVisibility(View.GONE);
        } else {
            linksuning.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the agreement dialog. Its close listener logs a click, dismisses the dialog if it is
     * still showing and finishes the activity; its OK listener logs a click. show() is skipped
     * while the activity is finishing, so no dialog is attached to a window that is going away.
     */
    private void showSchemeDialog() {

        final RegisterSchemeDialog registerSchemeDialog = new RegisterSchemeDialog(this);
        registerSchemeDialog.setCloseListener(new RegisterSchemeDialog.OnCloseListener() {
            @Override
            public void close() {
                CUtils.spm("898003022", "898", "3");//slmy_jkdl_008--《新容灾登录协议》弹窗--取消按钮

                if (registerSchemeDialog != null && registerSchemeDialog.isShowing() && !isFinishing()) {
                    registerSchemeDialog.dismiss();
                }
                // Finishes even when the dialog was already dismissed, so closing the agreement
                // always leaves the screen.
                FloatingLoginActivity.this.finish();
            }
        });
        registerSchemeDialog.setOkBtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CUtils.spm("898003021", "898", "3");//slmy_jkdl_007--《新容灾登录协议》弹窗--开始登录>

            }
        });
        if (!this.isFinishing()) {
            registerSchemeDialog.show();
        }

    }

    /**
     * 初始化手机登录方式需要的UI
     */
    private void initPhoneVerifyCodeUi() {
        mFloatingPhoneView = (CustomAccountViewB) findViewById(R.id.floating_login_phone);//获取或添加账号
        mFloatingPhoneView.setAccountViewUi(4);//设置账号的样式
        mPhoneViewLineTwo = findViewById(R.id.floating_login_phone_line);//分割线

        mPhonePicVerifyCodeView = (CustomPicVerifyCodeViewB) findViewById(R.id.floating_login_phone_pic_verifycode);//获取图片验证码
        mPhonePicVerifyCodeView.setPicVerifyCodeViewUi(2);//设置图片验证码的样式
        mPhonePicVerifyCodeLine = findViewById(R.id.login_phone_pic_verifycode_line);//图片验证的分割线

        //设置滑块验证码
        mPhoneSliderButton = (SlidingButtonLayout) findViewById(R.id.floating_phone_sliding_layout);//滑动验证码

        // Multi-cell SMS code input. Its finish listeners set mCheckCode and isPhoneVerifyEdited.
        mPhoneVerifyCodeView = (VertifyCodeView) findViewById(R.id.floating_login_phone_verifycode);//检验验证码
        mBtnGetMsg = (RegetCodeButton) findViewById(R.id.btn_get_floating_phone_check_code);//重新获取+次数
        // Container for the voice-code link. The countdown listener shows it or hides it depending
        // on the remaining count.
        voiceVerifyCodeView = (FrameLayout) findViewById(R.id.login_phone_verifycode_view);//获取语音验证码
        voiceVerifyCodeViewSuccess = (LinearLayout) findViewById(R.id.get_voice_verifycode_view_success);//获取语音验证码成功
        dialingIcon = (GifImageView) findViewById(R.id.register_dialing_icon);//拨号

        voiceVerifyCodeTv = (TextView) findViewById(R.id.tv_get_voice_code);//语音验证码接收
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.login_get_voice));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.login_phone_msg_normal));
        // Colours characters 0 to 6 of the login_get_voice string, so that resource must be at
        // least seven characters long or setSpan throws.
        spannableString.setSpan(colorSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        voiceVerifyCodeTv.setText(spannableString);
        voiceVerifyCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("898003011");//slmy_jkdl_012--点击语音验证码按钮
                // The checks run in order and stop at the first failure: no phone, an illegal
                // phone, an empty image code in image mode, no slider result in slider mode.
                // Example: with the need-verify and slider flags both true and mPhoneSliderCode
                // empty, the first three checks pass and the slide toast shows.
                if (!isPhoneEdited) {
                    displayToast(R.string.login_act_phone_get_verify_code_error);
                } else if (!isLegalPhone(mPhone)) {
                    displayToast(R.string.login_register_right_phone_number);
                } else if (isPhoneNeedVerifyCode && !isPicVerifyEdited && !isPhoneUseSlideVerifycode) {
                    displayToast(R.string.login_act_phone_get_verify_code_error1);
                } else if (isPhoneNeedVerifyCode && TextUtils.isEmpty(mPhoneSliderCode) && isPhoneUseSlideVerifycode) {
                    displayToast(R.string.login_act_login_slide_to_right);
                } else {
                    sendVoiceVerifyCodeRequest();
                }
            }
        });

    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.login_page_logon_static);
    }

    /**
     * getExtras is checked first because getIntent().getExtras() returns null when the intent
     * carries no extras.
     */
    private void prepareLogonData() {
        if (getIntent().getExtras() != null) {
            quickerloginSource = getIntent().getExtras().getString("quickerloginSource");
        }
    }

    @Override
    public void onResume() {
        // If the user is already logged in on return to this screen, it closes itself with the
        // same slide-out animation as gofinish, without posting a cancel event.
        if (isLogin()) {
            finish();
            overridePendingTransition(0, R.anim.login_floating_push_up_out);
        }
        // Refreshes the device fingerprint token on every resume, before the superclass handles
        // onResume.
        DeviceFpManager.updateToken();
        super.onResume();
    }

    /**
     * 初始化单页复用UI
     */
    private void initCommonUi() {
        mRlLayout = (RelativeLayout) findViewById(R.id.ll_floating_layout);//登录的window界面
        llGap = (LinearLayout) findViewById(R.id.ll_floating_gap);//上面空开的线
        llGap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gofinish();
            }
        });
        llContent = (LinearLayout) findViewById(R.id.ll_floating_content);//登录界面下面部分（利于修改滑动位置）
        logo = (ImageView) findViewById(R.id.iv_floating_login_logo);//一小块logo
        // A navigation bar takes height from the usable display, and the logo is then fixed at
        // 85dp square.
        if (getWindowManager() != null && hasSoftKeys(getWindowManager())) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logo.getLayoutParams();
            params.height = DimenUtils.dip2px(this, 85);
            params.width = DimenUtils.dip2px(this, 85);
            logo.setLayoutParams(params);
        }

        ImageView iv_floating_close = (ImageView) findViewById(R.id.iv_floating_close);//关闭按钮
        iv_floating_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("898003001");
                gofinish();
            }
        });
        mLogonBtn = (Button) findViewById(R.id.btn_floating_logon);//登录按钮
        linksuning = (TextView) findViewById(R.id.tv_floating_linksuning);//登录即代表同意《服务协议》
        // Constructed only for its effect on linksuning; the instance is not kept.
        new RegisterRuleB(this, linksuning, getResources().getString(R.string.login_floating_agree), "898003007", "898003008", "898003009", "898003010");

        mUnionLoginLayout = (LinearLayout) findViewById(R.id.function_area_container);//其余联合登录、微信、支付宝等图标 布局
        // Needs mUnionLoginLayout assigned on the line above, because it hides or shows that
        // layout.
        initUnionLogonView();//给联合登录、微信、支付宝等图标创建子控件

    }

    //判断底部导航栏是否可以显示
    private boolean hasSoftKeys(WindowManager windowManager) {
        // Compares the full physical height with the usable display height. Example: real 2340 px
        // against usable 2210 px gives 130 > 0, so the result is true. Below API 17 getRealMetrics
        // is not used and the result stays false.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 17) {
            Display d = windowManager.getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);
            int displayHeight = displayMetrics.heightPixels;
            if (realHeight - displayHeight > 0) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 为页面控件添加监听方法
     */
    private void initListener() {
        // 底部一小据白色区域添加键盘弹起收起监听
        mRlLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        // Tapping the empty part of the window clears focus from the input fields and hides the
        // keyboard.
        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFloatingPhoneView.getActvAccount().clearFocus();
                mPhonePicVerifyCodeView.getEtPicCheckCode().clearFocus();
                mPhonePicVerifyCodeView.getEtPicCheckCode().clearFocus();
                hideInputMethod(mFloatingPhoneView.getActvAccount());
            }
        });

        // 验证码手机号
        mFloatingPhoneView.setLoginPhoneListener(new CustomAccountViewB.LoginPhoneListener() {
            @Override
            public void phoneChoose() {
                StatisticsTools.setClickEvent("1140111"); // 从列表中选择
            }

            @Override
            public void phoneGlobalLayout() {

            }

            @Override
            public void phoneAfterTextChanged(Editable s) {
                // Reads the text from the account view rather than from s, so mPhone matches what
                // the view reports.
                mPhone = mFloatingPhoneView.getAccountText();
                // Only legal numbers requery. Example: typing the eleventh digit of "13812345678"
                // sends a need-verify request, while the first ten digits do not.
                if (isLegalPhone(mPhone)) {//合法手机号
                    requestNeedVerifyCode();//请求二次验证
                }
                // Any non-empty text counts as edited; isLegalPhone is applied separately wherever
                // a request is sent.
                isPhoneEdited = !TextUtils.isEmpty(s.toString());
                updateLogonBtnState();
                if (TextUtils.isEmpty(s.toString())) {//手机为空
                    StatisticsTools.setClickEvent("898003003");//slmy_jkdl_004--请输入手机号 输入框
                }
            }

            @Override
            public void phoneOnFocusChange(boolean hasFocus) {
                if (hasFocus) {//手机输入框聚焦
                    // isFastDoubleClick suppresses a duplicate focus event when focus toggles
                    // quickly.
                    if (!TimesUtils.isFastDoubleClick()) {
                        StatisticsTools.setClickEvent("898003002");//slmy_jkdl_003--手机号/用户名输入框
                    }
                }
                changeLine(hasFocus, mPhoneViewLineTwo);
            }

            @Override
            public void phoneGlobalLayoutChoose() {
            }
        });

        //图片验证码
        mPhonePicVerifyCodeView.setLoginPhonePicVerifyCodeListener(new CustomPicVerifyCodeViewB.LoginPhonePicVerifyCodeListener() {
            @Override
            public void phonePicVerifyCodeAfterTextChanged(Editable s) {//输入框内容改变
                // Also runs when showVerifyCodeLayout clears the field, which disables the login
                // button again.
                isPicVerifyEdited = !TextUtils.isEmpty(s.toString());
                if (isPicVerifyEdited) {//有内容
                    StatisticsTools.setClickEvent("898003012");//slmy_jkdl_005--请输入验证码 输入框
                } else {
                    StatisticsTools.setClickEvent("898003013");//slmy_jkdl_006--显示验证码
                }
                updateLogonBtnState();
            }

            @Override
            public void phonePicVerifyCodeOnFocusChange(boolean hasFocus) {
                if (hasFocus) {
                    if (!TimesUtils.isFastDoubleClick()) {
                        StatisticsTools.setClickEvent("898003005");//slmy_jkdl_006--请输入验证码 输入框
                    }
                }
                changeLine(hasFocus, mPhonePicVerifyCodeLine);
            }
        });

        // 短信验证码
        mPhoneVerifyCodeView.setOnInputFinishedListener(new VertifyCodeView.OnInputFinishedListener() {
            @Override
            public void onInputFinish(String inputText) {
                StatisticsTools.setClickEvent("898003005");
                // Stores the code only when the view reports complete input, so
                // checkVerifyCodeRegister never sees a partial code.
                mCheckCode = inputText;
                isPhoneVerifyEdited = !TextUtils.isEmpty(inputText);
                updateLogonBtnState();
            }

            @Override
            public void onNotInputFinish() {
                // mCheckCode keeps its old value here; the cleared flag disables the login button.
                isPhoneVerifyEdited = false;
                updateLogonBtnState();
            }

        });

        // 输入时隐藏提示字符，清空时显示
        mPhoneVerifyCodeView.addTextInputingListener(new VertifyCodeView.TextInputing() {
            @Override
            public void inputing() {
                // The hint is hidden while the user types and shown again once the field is
                // emptied.
                mTvHint.setVisibility(View.GONE);
            }

            @Override
            public void emptying() {
                mTvHint.setVisibility(View.VISIBLE);
            }
        });

        //滑块验证码
        mPhoneSliderButton.setOnFinshDragListener(new SlidingButtonLayout.OnFinshDragListener() {
            @Override
            public void onFinshDragDone(String str) {
                StatisticsTools.setClickEvent("898003015");//slmy_jkdl_009--滑块验证码
                // Holds the slider result until showVerifyCodeLayout resets it to "", which forces
                // the user to slide again after each captcha refresh.
                mPhoneSliderCode = str;
                updateLogonBtnState();
            }
        });

        // 手机登录中获取短信验证码
        mBtnGetMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same ordered checks as the voice link, but with this class's toast helpers.
                if (!isPhoneEdited) {
                    CUtils.showToast(FloatingLoginActivity.this, R.string.login_act_phone_get_verify_code_error);
                } else if (!isLegalPhone(mPhone)) {
                    CUtils.showToast(FloatingLoginActivity.this, R.string.login_register_right_phone_number);
                } else if (isPhoneNeedVerifyCode && !isPicVerifyEdited && !isPhoneUseSlideVerifycode) {
                    CUtils.showToast(FloatingLoginActivity.this, R.string.login_act_phone_get_verify_code_error1);
                } else if (isPhoneNeedVerifyCode && TextUtils.isEmpty(mPhoneSliderCode) && isPhoneUseSlideVerifycode) {
                    SuningToaster.showMessage(FloatingLoginActivity.this, R.string.login_act_login_slide_to_right);

                } else {
                    StatisticsTools.setClickEvent("898003004");//slmy_jkdl_008--重新获取
                    StatisticsTools.setSPMClick("MeOZ", "2", "7", null, null);
                    // Moves focus to the code cells before sending, so the keyboard opened in
                    // dealPhoneVerifyCodeTaskResult types into them.
                    mPhoneVerifyCodeView.requestItemFocus();
                    sendSMSVerifyCodeRequest();
                }
            }
        });

        //倒计时
        mBtnGetMsg.setCountDownListener(new RegetCodeButton.CountDownListener() {
            @Override
            public void countDownFinished(int currentTime) {
                // When the countdown ends, the button text and the normal stroke colour are
                // restored, undoing onSendSMSSuccess.
                mBtnGetMsg.setText(getResources().getString(R.string.login_get_verifycode_again));
                mBtnGetMsg.setTextColor(getResources().getColor(R.color.login_text_222222));
                GradientDrawable myGrad = (GradientDrawable) mBtnGetMsg.getBackground();
                myGrad.setStroke((int) getResources().getDimension(R.dimen.ios_public_space_1px), getResources().getColor(R.color.login_phone_msg_normal));

            }

            @Override
            public void countDownTwentyFinished(int currentTime) {
                // The voice-code link appears only while the reported count is below 4. Example: 3
                // shows it and 4 hides it.
                if (currentTime < 4) {
                    voiceVerifyCodeView.setVisibility(View.VISIBLE);//语音验证码接收按钮显示
                } else {
                    voiceVerifyCodeView.setVisibility(View.GONE);//语音验证码接收按钮消失
                }
            }
        });


        mLogonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("898003006");//slmy_jkdl_010--登录按钮
                // The login button is enabled only after updateLogonBtnState finds a complete
                // input, but checkVerifyCodeRegister validates everything again.
                checkVerifyCodeRegister();
            }
        });

    }

    /**
     * Gives the divider under a field the selected colour while the field has focus and the
     * neutral colour otherwise.
     */
    private void changeLine(boolean hasFocus, View view) {
        if (hasFocus) {
            view.setBackgroundColor(getResources().getColor(R.color.myebuy_tab_select_line));
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.pub_color_six_login));
        }
    }

    /**
     * Accepts exactly eleven digits starting with 1. Example: "13812345678" passes, while
     * "23812345678" and the ten-digit "1381234567" fail. null and "" are rejected before matching.
     */
    private boolean isLegalPhone(String mPhone) {
        Pattern pMobile = Pattern.compile("^1\\d{10}$");
        return !TextUtils.isEmpty(mPhone) && pMobile.matcher(mPhone).matches();
    }

    /**
     * 检查短信注册或登录输入框的合法性
     */
    private void checkVerifyCodeRegister() {
        // The network check comes first and returns without hiding the keyboard. Otherwise the
        // keyboard is hidden before the input is validated.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (!isNetworkAvailable()) {
            showNetworkErrorToast();
            return;
        } else if (inputMethodManager != null && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        /** 正则表达式 **/
        Pattern pMobile = Pattern.compile("^1\\d{10}$");

        // The matcher is built before the empty check, so this relies on mPhone being non-null;
        // requestNeedVerifyCode in onCreate assigns it from the account view.
        Matcher matcher = pMobile.matcher(mPhone);

        if (TextUtils.isEmpty(mPhone)) {
            CUtils.showToast(FloatingLoginActivity.this, R.string.login_please_enter_email_or_tel);
        } else if (!matcher.matches()) {
            CUtils.showToast(FloatingLoginActivity.this, R.string.login_register_right_phone_number);
        } else if (TextUtils.isEmpty(mCheckCode) || mCheckCode.length() < 4) {
            // SMS codes shorter than four characters are rejected before any request.
            CUtils.showToast(FloatingLoginActivity.this, R.string.login_pls_input_correct_code);
        } else {
            // The account is saved as soon as the basic checks pass, even if the image-code check
            // below then blocks the request.
            getUserService().saveLogonAccount(mPhone);
            if (isPhoneNeedVerifyCode) {
                if (!isPhoneUseSlideVerifycode) {
                    // If the image code fails checkImgCode, only the image field is cleared and no
                    // request is sent.
                    if (mPhonePicVfyCodeView.checkImgCode()) {
                        sendVerifyCodeRegisterRequest(mPhone, mPhonePicVfyCodeView.getUuid(), mPhonePicVfyCodeView.getPicCode(), mCheckCode);
                    } else {
                        mPhonePicVerifyCodeView.setPicVerifyCodeText("");
                    }
                } else {
                    if (TextUtils.isEmpty(mPhoneSliderCode)) {
                        CUtils.showToast(FloatingLoginActivity.this, R.string.login_act_login_slide_to_right);
                    } else {
                        // In slider mode, "siller" goes in the uuid slot and the slider result in
                        // the picture-code slot of the same register task.
                        sendVerifyCodeRegisterRequest(mPhone, "siller", mPhoneSliderCode, mCheckCode);
                    }
                }
            } else {
                // Without a second check, empty uuid and picture-code values are sent.
                sendVerifyCodeRegisterRequest(mPhone, "", "", mCheckCode);
            }

        }
    }

    private void initData() {
        // Shows dropdown suggestions for the account field after a single typed character.
        mFloatingPhoneView.getActvAccount().setThreshold(1);
        mPhonePicVfyCodeView = new PicVerfifyCodeView(this, mPhonePicVerifyCodeView.getIvPicCheckCode(), mPhonePicVerifyCodeView.getEtPicCheckCode());
        mPhonePicVfyCodeView.setSceneId("logonImg");
        mPhonePicVfyCodeView.setSwLoginCode("0");
        mPhonePicVfyCodeView.setClickEventString("898003014");
        // Starts disabled; only updateLogonBtnState enables the button.
        mLogonBtn.setEnabled(false);
        CUtils.clearSp();
        getUserService().setShouldStatistics(true);
    }

    //获取是否需要手机验证二次验证
    private void requestNeedVerifyCode() {
        // Refreshes mPhone before the request. This is how onCreate first assigns it, before any
        // text listener has run.
        mPhone = mFloatingPhoneView.getAccountText();
        SMSNeedVerifyCodeTask needVerifyCodeTask = new SMSNeedVerifyCodeTask(quickerloginSource, mPhone);
        StatsUtils.setPageName(needVerifyCodeTask, "com.mivaro.fwplus.memberlogin.login.floatinglogin.ui.FloatingLoginActivity");
        needVerifyCodeTask.setId(TASK_ID_NEEDVERIFY);
        needVerifyCodeTask.setOnResultListener(this);
        needVerifyCodeTask.execute();
    }

    /**
     * Enables the button when one of three cases holds, all needing a phone and a finished SMS
     * code: no second check needed; image code typed; or slider result present. Example: phone
     * typed, image mode active, image field empty, SMS code done gives false, false, false, so the
     * button stays disabled.
     */
    private void updateLogonBtnState() {
        if ((isPhoneEdited && !isPhoneNeedVerifyCode && isPhoneVerifyEdited) ||  //免二次验证登录
                (isPhoneEdited && isPicVerifyEdited && isPhoneVerifyEdited) || (isPhoneEdited && !TextUtils.isEmpty(mPhoneSliderCode) && isPhoneVerifyEdited)) {
            //滑块登录
            mLogonBtn.setEnabled(true);
        } else {
            mLogonBtn.setEnabled(false);
        }
    }

    /**
     * Created on the main thread with the activity, so the messages posted from the AuthTask
     * worker thread and from activity callbacks are handled on the main thread. onDestroy nulls
     * it, and every poster checks for null first.
     */
    private Handler authHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message hides the loading view first, including plain toast messages.
            hideLoadingView();
            switch (msg.what) {
                case REQUEST_YFB_AUTHEN_SUCCESS:
                    final String yfbCode = (String) msg.obj;
                    sendYFBLoginRequest(yfbCode);
                    break;
                case REQUEST_WX_AUTHEN_SUCCESS:
                    final String code = (String) msg.obj;
                    // In the "prd" environment the code is sent at once. Elsewhere a dialog shows
                    // the code and sends it only when the button is pressed.
                    if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                        sendWXLoginRequest(code);
                    } else {
                        View.OnClickListener posListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendWXLoginRequest(code);
                            }
                        };
                        CustomDialog.Builder builder = new CustomDialog.Builder().setMessage(code).setRightButton(getString(R.string.myebuy_pub_confirm), posListener);
                        builder.setCancelable(false);
                        showDialog(builder.create());
                    }
                    break;
                case REQUEST_ZFB_AUTHEN:
                    // The unchecked cast relies on the worker thread in dealZFBSignTaskResult
                    // putting the Map from authV2 in obj.
                    final AliAuthResult authResult = new AliAuthResult((Map<String, String>) msg.obj, true);
                    SuningLog.i(TAG, "resultStatus " + authResult.getResultStatus() + " memo " + authResult.getMemo() + " result code " + authResult.getResultCode());
                    // Without an auth code nothing is sent, and the loading view is already
                    // hidden.
                    if (!TextUtils.isEmpty(authResult.getAuthCode())) {
                        if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                            sendZFBLoginRequest(authResult.getAuthCode());
                        } else {
                            View.OnClickListener posListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendZFBLoginRequest(authResult.getAuthCode());
                                }
                            };
                            CustomDialog.Builder builder = new CustomDialog.Builder().setMessage(authResult.getAuthCode()).setRightButton(getString(R.string.myebuy_pub_confirm), posListener);
                            builder.setCancelable(false);
                            showDialog(builder.create());
                        }
                    }
                    break;
                case SHOW_LOGIN_FAIL_TOAST:
                    String toastStr = (String) msg.obj;
                    // Empty strings are dropped, so displayLoginFailToast with an empty message
                    // shows nothing.
                    if (!TextUtils.isEmpty(toastStr)) {
                        SuningToaster.showMessage(FloatingLoginActivity.this, toastStr);
                    }
                    break;
                case SHOW_LOGIN_FAIL_NETERROR_TOAST:
                    showNetworkErrorToast();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the Tencent login result. A completed response becomes a union login through
     * go2UnionLogon; an error or a cancel only hides the loading view.
     */
    private class QQLoginUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            final Object res = response;
            // Outside "prd" the raw response is shown in a non-cancelable dialog and is forwarded
            // only on confirm.
            if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                go2UnionLogon(res);
            } else {
                View.OnClickListener posListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        go2UnionLogon(res);
                    }
                };
                CustomDialog.Builder builder = new CustomDialog.Builder().setMessage(res.toString()).setRightButton(getString(R.string.myebuy_pub_confirm), posListener);
                builder.setCancelable(false);
                showDialog(builder.create());
            }
        }

        @Override
        public void onError(UiError e) {
            hideLoadingView();
        }

        @Override
        public void onCancel() {
            hideLoadingView();
        }


    }

    /**
     * Each icon's tag is the title string resource set in initUnionLogonView. That id decides the
     * provider and the mLastLogin code stored when the login succeeds.
     */
    private View.OnClickListener unionLogonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Unboxing the tag assumes every view with this listener was tagged with an Integer by
            // initUnionLogonView.
            int titleId = (Integer) v.getTag();
            if (titleId == R.string.login_union_logon_wechat) {
                mLastLogin = "1";
                wxLoginClicked();
            } else if (titleId == R.string.login_union_logon_qq) {
                mLastLogin = "2";
                qqLoginClicked();
            } else if (titleId == R.string.login_union_logon_yfb) {
                mLastLogin = "4";
                yfbLoginClicked();
                StatisticsTools.setClickEvent("898003019");//slmy_jkdl_015--易付宝登录
                StatisticsTools.setSPMClick("114", "1", "1140113", null, null);
            } else if (titleId == R.string.login_union_logon_zfb) {
                mLastLogin = "3";
                StatisticsTools.setClickEvent("898003018");
                StatisticsTools.setSPMClick("114", "1", "1140116", null, null);
                zfbLoginClicked();
            } else if (titleId == R.string.login_union_logon_mendianka) {
                mLastLogin = "5";
                memberCardLogin();
            }

        }
    };

    /**
     * Marks the login as a union login, runs the user service's after-login step and then the
     * common success path. Passing a null bundle is fine because onLoginResult checks it before
     * reading dfpTokenExpired.
     */
    private void afterUnionLogin() {
        mIsUnionLogin = true;
        getUserService().afterLogin(false);
        onLoginResult(true, null);
    }

    /**
     * Three layouts: image code shown with a fresh image and an empty field; slider shown and
     * reset, with mPhoneSliderCode cleared; or neither. Either reset also clears the related
     * input, so updateLogonBtnState disables the button until the user completes the new check.
     */
    private void showVerifyCodeLayout() {
        if (isPhoneNeedVerifyCode) {
            if (!isPhoneUseSlideVerifycode) {
                mPhonePicVerifyCodeView.setVisibility(View.VISIBLE);//图片验证码布局
                mPhonePicVerifyCodeLine.setVisibility(View.VISIBLE);//图片验证码的线
                mPhonePicVfyCodeView.refreshCheckImg();
                mPhonePicVerifyCodeView.setPicVerifyCodeText("");
                mPhoneSliderButton.setVisibility(View.GONE);//滑动验证码布局（隐藏）
            } else {
                mPhoneSliderButton.setVisibility(View.VISIBLE);//滑动验证码布局（显示）
                mPhoneSliderButton.refreshToInitStatus();
                mPhoneSliderCode = "";
                mPhonePicVerifyCodeView.setVisibility(View.GONE);//图片验证码布局(不显示)
                mPhonePicVerifyCodeLine.setVisibility(View.GONE);
            }
        } else {
            mPhonePicVerifyCodeView.setVisibility(View.GONE);//二次验证完全不显示
            mPhonePicVerifyCodeLine.setVisibility(View.GONE);
            mPhoneSliderButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the given address in the app's web view screen through SuningBaseIntent.
     */
    private void loadUrl(String url) {
        new SuningBaseIntent(FloatingLoginActivity.this).toWebView(url);
    }

    /**
     * Two-button dialog: the left button only closes it, the right button opens the self-lock page
     * at url.
     */
    private void displayLockedByselfDialog(final String url) {
        View.OnClickListener rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(url);
            }
        };
        displayDialog(null, getText(R.string.login_fail_dialog_content_hint), false, getText(R.string.app_dialog_cancel), R.color.cart_color_222222, R.color.white, null, getText(R.string.login_fail_dialog_confirmbtn_hint), R.color.login_tab_select_line, R.color.white, rightClickListener);
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Returning true consumes the back key, so the cancel event and the result code 3 from
        // gofinish always apply.
        gofinish();
        return true;
    }

    /**
     * Posts a login-cancel event, sets result code 3 (success paths use 1), then finishes with the
     * slide-out animation.
     */
    private void gofinish() {
        EventBus.getDefault().post(new UserEvent(UserEvent.TYPE_LOGIN_CANCEL));
        setResult(3);
        finish();
        overridePendingTransition(0, R.anim.login_floating_push_up_out);
    }

    /**
     * 隐藏键盘*
     */
    private void hideInputMethod(View view) {
        // Hides the keyboard only when the input method reports itself active, using the window
        // token of the given view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            boolean isOpen = imm.isActive();
            if (isOpen) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SuningLog.i("onActivityResult " + requestCode + " resultCode " + resultCode);
        // QQ登录请求码
        if (requestCode == 11101) {
            // This runs before the result-code check, so the Tencent SDK receives the result even
            // when resultCode is not RESULT_OK. It reports completion, error or cancel to a new
            // QQLoginUiListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, new QQLoginUiListener());
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_UNION_LOGON:
                    // The flag must be set before backToLogon, which acts only while it is true
                    // and resets it.
                    isSuccessFromUnion = true;
                    backToLogon(data);
                    break;
                case REQUEST_MERGER_CARD:
                    backToLogon(data);
                    break;
                case REQUEST_YFB_UNION_LOGON:
                    SuningLog.i("onActivityResult REQUEST_YFB_UNION_LOGON");
                    if (data != null) {
                        String code = data.getStringExtra("code");
                        if (code != null && authHandler != null) {
                            // A YFB code from the web view is sent through authHandler, so the
                            // login request starts from the handler like the other providers.
                            authHandler.sendMessage(authHandler.obtainMessage(REQUEST_YFB_AUTHEN_SUCCESS, code));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only acts for a returning union flow. It clears the flag, marks the login as union and
     * passes the access token and scene to the user service, whose callback is onLoginResult. A
     * missing accessToken extra means nothing happens.
     */
    private void backToLogon(Intent data) {
        if (isSuccessFromUnion) {
            isSuccessFromUnion = false;
            mIsUnionLogin = true;
            if (data.getStringExtra("accessToken") != null) {
                getUserService().unionLogin(data.getStringExtra("accessToken"), data.getStringExtra("scene"), this);
            }
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, final SuningNetResult result) {
        // Replies from canceled tasks are dropped before dispatch.
        if (task.isCanceled())
            return;
        switch (task.getId()) {
            case TASK_ID_NEEDVERIFY:
                CustomLogManager customLoggerManager = CustomLogManager.get(this);
                // Only the need-verify and union login replies are passed to the custom log
                // collector.
                customLoggerManager.collect(task, MemberStringUtil.getString(R.string.login_module_name_member),
                        MemberStringUtil.getString(R.string.login_interface_desc_need_verification_code));
                dealNeedVerifyTaskResult(result);
                break;
            case TASK_ID_UNIONLOGIN:
                CustomLogManager customLoggerManager1 = CustomLogManager.get(this);
                customLoggerManager1.collect(task, MemberStringUtil.getString(R.string.login_module_name_member),
                        MemberStringUtil.getString(R.string.login_interface_desc_login));
                dealUnionLoginTaskResult(result);
                break;
            case TASK_ID_SEND_SMS_VERIFY_CODE:
                dealPhoneVerifyCodeTaskResult(result);
                break;
            case TASK_ID_SEND_VOICE_VERIFY_CODE:
                dealVoiceVerifyCodeTaskResult(result);
                break;
            case TASK_ID_SMS_REGISTER:
                dealVerifyCodeRegisterTaskResult(result);
                break;
            case TASK_ID_ZFBSIGN:
                // Outside "prd", a non-cancelable dialog must be confirmed before the sign result
                // is handled.
                if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                    dealZFBSignTaskResult(result);
                } else {
                    View.OnClickListener posListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dealZFBSignTaskResult(result);
                        }
                    };
                    CustomDialog.Builder builder = new CustomDialog.Builder().setMessage("pre sit").setRightButton(getString(R.string.myebuy_pub_confirm), posListener);
                    builder.setCancelable(false);
                    showDialog(builder.create());
                }
                break;
            case TASK_ID_SMS_SYNCLOGIN:
                dealSyncLoginTaskResult(result);
                break;

            default:

                break;
        }
    }


    /**
     * On a successful reply, the token is stored whether or not the SMS was sent. A send failure
     * shows the server message and requeries the captcha mode; a failed request only requeries.
     */
    private void dealPhoneVerifyCodeTaskResult(SuningNetResult result) {
        hideLoadingView();
        if (result.isSuccess()) {
            SMSVerifyCodeModel model = (SMSVerifyCodeModel) result.getData();
            taskToken = model.getToken();
            if (model.isSendSuccess()) {
                onSendSMSSuccess(model.getLessTimes());
            } else {//发送验证码失败
                if (!TextUtils.isEmpty(model.getMsg())) {
                    CUtils.showToast(FloatingLoginActivity.this, model.getMsg());
                }
                requestNeedVerifyCode();
            }
            //弹出键盘以输入验证码
            InputMethodManager imm = (InputMethodManager) mPhoneVerifyCodeView.getItem(0).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is requested even when the send failed, so the user can type a code
            // from an earlier message.
            if (imm != null) {
                imm.showSoftInput(mPhoneVerifyCodeView.getItem(0), 0);
                // SHOW_FORCED raises the keyboard even if the plain showSoftInput request above
                // was ignored.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            requestNeedVerifyCode();
        }
    }

    /**
     * 短信发送成功倒计时
     */
    private void onSendSMSSuccess(int sortNum) {
        // Confirms the send, switches the button stroke to the calling colour and starts a
        // 60-second resend countdown.
        CUtils.showToast(FloatingLoginActivity.this, R.string.login_alreadySendVerificationCode);
        GradientDrawable myGrad = (GradientDrawable) mBtnGetMsg.getBackground();
        myGrad.setStroke((int) getResources().getDimension(R.dimen.ios_public_space_1px), getResources().getColor(R.color.login_phone_msg_calling));
        // The duration must be set before startCount begins the countdown.
        mBtnGetMsg.setTime(60);
        mBtnGetMsg.startCount();
        // Remaining send count from the reply's getLessTimes, given to the button for its display.
        mBtnGetMsg.setFrequency(sortNum);
    }

    /**
     * 获取语音验证码成功时显示正在拨打动画
     */
    private void dealVoiceVerifyCodeTaskResult(SuningNetResult result) {
        // Like the SMS handler, but on success it swaps the voice link for the dialing view and
        // starts the gif.
        hideLoadingView();
        if (result.isSuccess()) {
            SMSVerifyCodeModel model = (SMSVerifyCodeModel) result.getData();
            taskToken = model.getToken();
            if (model.isSendSuccess()) {
                CUtils.showToast(FloatingLoginActivity.this, getResources().getString(R.string.send_voice_request));
                StatisticsTools.setClickEvent("1040304");
                voiceVerifyCodeTv.setVisibility(View.GONE);
                voiceVerifyCodeViewSuccess.setVisibility(View.VISIBLE);
                showGif();
            } else {//语音验证码发送失败
                if (!TextUtils.isEmpty(model.getMsg())) {
                    CUtils.showToast(FloatingLoginActivity.this, model.getMsg());
                }
                requestNeedVerifyCode();
            }
        } else {
            requestNeedVerifyCode();
        }
    }

    /**
     * 显示正在拨打gif动画
     */
    private void showGif() {

        // Nothing is animated if the gif asset cannot be loaded. Otherwise the animation runs and,
        // after 20000 ms, the dialing view is hidden and the voice link returns.
        final byte[] gifByte = GifUtil.getGif(this, "register_dialing_white.gif");
        if (gifByte != null) {
            dialingIcon.setBytes(gifByte);
            dialingIcon.startAnimation();
            // The Handler is created on the main thread, so the 20 s reset changes views there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //延迟20秒
                    dialingIcon.clearAnimation();
                    voiceVerifyCodeView.setVisibility(View.GONE);
                    voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
                    voiceVerifyCodeTv.setVisibility(View.VISIBLE);
                }
            }, 20000);
        }
    }

    /**
     * On success, the token is stored before the success check. The code "SL3005" clears and
     * refocuses the SMS cells whatever the outcome, and a sent result moves on to the sync-login
     * step.
     */
    private void dealVerifyCodeRegisterTaskResult(SuningNetResult result) {
        hideLoadingView();
        if (result.isSuccess()) {

            SMSVerifyCodeModel model = (SMSVerifyCodeModel) result.getData();
            taskToken = model.getToken();

            if (!"".equals(model.getCode()) && model.getCode() != null) {
                if ("SL3005".equals(model.getCode())) {
                    mPhoneVerifyCodeView.clearInput();
                    mPhoneVerifyCodeView.requestItemFocus();
                }
            }

            if (model.isSendSuccess()) {//登录成功
                // The second step of the SMS login. It sends only the source and taskToken, which
                // was just replaced by this reply's token.
                sendRegisterSyncLoginRequest();
            } else {
                if (!TextUtils.isEmpty(model.getMsg())) {
                    CUtils.showToast(FloatingLoginActivity.this, model.getMsg());
                }
                requestNeedVerifyCode();
            }
        } else {
            requestNeedVerifyCode();
        }
    }

    //短信验证码登录具体实现
    private void dealSyncLoginTaskResult(SuningNetResult result) {
        // On success, records history and last-login data, asks for the head image and closes with
        // result 1. If the request itself failed, it first requeries the captcha mode and then
        // builds a failure bundle.
        hideLoadingView();
        if (result.isSuccess()) {
            SMSSyncLoginModel model = (SMSSyncLoginModel) result.getData();
            taskToken = model.getToken();
            if (model.isSuccess()) {//登录成功
                hideInputMethod(mPhoneVerifyCodeView);
                saveLoginPhoneHistory();
                getUserService().saveLastLogonAccount(mPhone);
                // An empty last state marks a phone login, unlike union logins, which store
                // mLastLogin.
                SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_STATE", "");
                SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_LOGIN_METHOD", "1");
                // The head image URL is saved whenever this query returns. Query failures are
                // ignored, and the activity finishes without waiting.
                getUserService().queryUserInfo(false, new UserService.QueryUserInfoCallback() {
                    @Override
                    public void onQuerySuccess(UserInfo userInfo) {
                        SuningSP.getInstance().putPreferencesVal("LOGIN_B_HEAD_IMAGE", userInfo.headImageUrl);
                    }

                    @Override
                    public void onQueryFail(int failCode, String failMessage) {
                        //do nothing
                    }
                });
                getUserService().afterLogin(false);
                setResult(1);
                finish();
                overridePendingTransition(0, R.anim.login_floating_push_up_out);
                AfterLogin afterLogin = new AfterLogin(false, "");
            } else {
                if (!TextUtils.isEmpty(model.getMsg())) {
                    displayToast(model.getMsg());
                }
                requestNeedVerifyCode();
            }
        } else {
            requestNeedVerifyCode();
            JSONObject jsonData = (JSONObject) result.getData();
            if (jsonData == null) {
                Bundle bundle = new Bundle();
                // Data type 1010 becomes a network-error failure carrying the error code; any
                // other reply without data becomes generic type 1007. Replies with JSON data are
                // mapped by LoginFailUtil.
                if (result.getDataType() == 1010) {
                    bundle.putInt("loginFailType", 1010);
                    bundle.putString("loginFailErrorcode", String.valueOf(result.getErrorCode()));
                } else {
                    bundle.putInt("loginFailType", 1007);
                }
                dealNormalLoginFail(bundle);
            } else {
                dealNormalLoginFail(LoginFailUtil.dealLoginFail(jsonData));
            }
        }
    }

    private void dealUnionLoginTaskResult(SuningNetResult result) {
        hideLoadingView();
        if (result.isSuccess()) {
            afterUnionLogin();
        } else {
            // A null model falls to the network-error toast in dealUnionLoginFail.
            dealUnionLoginFail((UnionLogonModel) result.getData());
        }
    }

    //二次验证结果具体实现
    private void dealNeedVerifyTaskResult(SuningNetResult result) {
        // Only a successful reply changes the flags. If its data is null, the layout and button
        // are still refreshed using the previous flags.
        if (result.isSuccess()) {

            SMSNeedVerifyCodeModel data = (SMSNeedVerifyCodeModel) result.getData();
            if (data != null) {
                isPhoneNeedVerifyCode = data.isNeedVerifyCode();
                isPhoneUseSlideVerifycode = data.isUseSlideVerifycode();
                taskToken = data.getToken();
            }
            showVerifyCodeLayout();
            updateLogonBtnState();
        }
    }

    /**
     * A null model means the network-error toast. A binding reply opens the bind-phone screen for
     * a result. Known risk codes open matching security pages with the snapshot id as ticket, and
     * other codes show the mapped message.
     */
    private void dealUnionLoginFail(UnionLogonModel response) {
        if (response == null) {
            showNetworkErrorToast();
        } else {
            // The model travels inside a nested bundle under "bundle". The bind screen's RESULT_OK
            // comes back as REQUEST_UNION_LOGON.
            if (response.isBinding()) {
                Intent i = new Intent(FloatingLoginActivity.this, UnionLogonBindPhoneActivity1.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", response);
                i.putExtra("bundle", bundle);
                startActivityForResult(i, REQUEST_UNION_LOGON);
            } else {
                String errorCodestr = response.getErrorCode();
                String snapshotId = response.getSnapshotId();
                // "lockedBySelf" matches case-sensitively and gets a confirm dialog; the other
                // codes below match case-insensitively and open their page at once.
                if ("lockedBySelf".equals(errorCodestr)) {
                    String secureUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" + snapshotId;
                    displayLockedByselfDialog(secureUrl);
                } else if ("highRiskAccount".equalsIgnoreCase(errorCodestr) || "suspectedHighRiskAccount".equalsIgnoreCase(errorCodestr)) {
                    String highRiskUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
                    highRiskUrl += snapshotId;
                    loadUrl(highRiskUrl);
                } else if ("suspiciousLogin".equalsIgnoreCase(errorCodestr)) {
                    String logonProtectUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=" + snapshotId;
                    loadUrl(logonProtectUrl);
                } else if ("maliciousRegister".equalsIgnoreCase(errorCodestr)) {
                    String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapshotId;
                    loadUrl(malicioursRegisterUrl);
                } else {// 其它错误码，toast errormsg
                    String msg = escapePassportErrorCode(errorCodestr);
                    if (!TextUtils.isEmpty(msg)) {
                        CUtils.showToast(FloatingLoginActivity.this, msg);
                    }
                }
            }
        }
    }

    @Override
    public void onLoginResult(boolean isSuccess, Bundle bundle) {
        hideLoadingView();
        if (isSuccess) {
            // Example: tapping the ZFB icon sets mLastLogin to "3", so "3" is stored; a non-union
            // login stores "".
            if (mIsUnionLogin) {
                SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_STATE", mLastLogin);
            } else {
                SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_STATE", "");
            }
            saveLoginPhoneHistory();
            getUserService().queryUserInfo(false, new UserService.QueryUserInfoCallback() {
                @Override
                public void onQuerySuccess(UserInfo userInfo) {
                    SuningSP.getInstance().putPreferencesVal("LOGIN_B_HEAD_IMAGE", userInfo.headImageUrl);
                }

                @Override
                public void onQueryFail(int failCode, String failMessage) {
                    //do nothing
                }
            });
            setResult(1);
            finish();
            overridePendingTransition(0, R.anim.login_floating_push_up_out);
            AfterLogin afterLogin = new AfterLogin(false, "");
            if (bundle != null && bundle.getBoolean("dfpTokenExpired")) {
                DeviceFpManager.updateToken();
            }
        } else {
            // dealNormalLoginFail reads the bundle without a null check, so failure callbacks must
            // supply one.
            dealNormalLoginFail(bundle);
        }
    }

    /**
     * 登录成功，保存登录历史*
     */
    private void saveLoginPhoneHistory() {
        // Does nothing when mPhone is empty. Otherwise it stores the number with the current local
        // time in yyyy-MM-dd HH:mm:ss form through the DAO's create-or-update call.
        if (!TextUtils.isEmpty(mPhone)) {
            LoginPhoneHistoryDao loginPhoneDao = new LoginPhoneHistoryDao(databaseHelper);
            LoginPhoneHistory loginPhoneHistory = new LoginPhoneHistory();
            loginPhoneHistory.setUsername(mPhone);
            loginPhoneHistory.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            loginPhoneDao.createOrUpdateLoginHistory(loginPhoneHistory);
        }
    }


    /**
     * 处理通用的登陆失败问题*
     */
    private void dealNormalLoginFail(Bundle bundle) {
        // A bundle without loginFailType reads as 0 and hits the default case, but the need-verify
        // requery at the end still runs for every type.
        int failType = bundle.getInt("loginFailType");
        switch (failType) {
            case 1002:// 实体卡登录
                memberCardLogin();
                break;
            case 1003:// 高风险账户
                dealHighRiskLoginFail(bundle);
                break;
            case 1004:// 登录保护
                dealLogonProtectLoginFail(bundle);
                break;
            case 1005:
                dealMaliciouesRegisterLoginFail(bundle);// 恶意注册
                break;
            case 1006:// 自己锁定的账号
                dealLockBySelfLoginFail(bundle);
                break;
            case 1007:// 通用的账户错误，展示errorMsg
                String errorCode = bundle.getString("loginFailErrorcode");
                // An empty code becomes "unknown", which escapePassportErrorCode maps to its
                // fallback message.
                if (TextUtils.isEmpty(errorCode)) {
                    errorCode = "unknown";
                }
                // This code is handled as a member-card login, like type 1002.
                if ("E4700N07".equalsIgnoreCase(errorCode)) {
                    memberCardLogin();
                } else {
                    String errorMsg = escapePassportErrorCode(errorCode);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        displayLoginFailToast(errorMsg);
                    }
                }
                break;
            case 1008:
                displayLoginFailToast(getString(R.string.login_act_logon_error_26));
                break;
            case 1010:
                // The network error goes through the handler, which also hides the loading view.
                if (authHandler != null) {
                    authHandler.sendEmptyMessage(SHOW_LOGIN_FAIL_NETERROR_TOAST);
                }
                break;
            case 1011:
            case 1012:
                displayLoginFailToast(getString(R.string.myebuy_act_register_error_13));
                break;
            case 1013:
                displayLoginFailToast(getString(R.string.login_act_logon_error_hk));
                break;
            default:
                break;
        }
        // Every failure path ends here so the captcha mode and token match the server state.
        requestNeedVerifyCode();
    }

    /**
     * Sends the message through authHandler, which hides the loading view and skips empty strings.
     * The null check covers calls made after onDestroy has cleared the handler.
     */
    private void displayLoginFailToast(String msg) {
        if (authHandler != null) {
            Message toastMsg = new Message();
            toastMsg.what = SHOW_LOGIN_FAIL_TOAST;
            toastMsg.obj = msg;
            authHandler.sendMessage(toastMsg);
        }
    }

    /**
     * 用户自己锁定*
     */
    private void dealLockBySelfLoginFail(Bundle bundle) {
        // String concatenation turns a missing snapshot id into the text "null" in the ticket
        // parameter.
        String secureUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" + bundle.getString("loginFailSnapshotId");
        displayLockedByselfDialog(secureUrl);
    }

    /**
     * 登录保护*
     */
    private void dealLogonProtectLoginFail(Bundle bundle) {
        String logonProtectUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=" + bundle.getString("loginFailSnapshotId");
        loadUrl(logonProtectUrl);
    }

    /**
     * 恶意注册*
     */
    private void dealMaliciouesRegisterLoginFail(Bundle bundle) {
        String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + bundle.getString("loginFailSnapshotId");
        loadUrl(malicioursRegisterUrl);
    }


    /**
     * 高风险用户*
     */
    private void dealHighRiskLoginFail(Bundle bundle) {
        // Same pattern as the other risk pages: fixed path plus snapshot id as ticket.
        String snapid = bundle.getString("loginFailSnapshotId");
        String highRiskUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
        highRiskUrl += snapid;
        loadUrl(highRiskUrl);
    }

    private void dealVerifycodeTaskFail(Bundle bundle) {
        // Changes the captcha flags only when the bundle carries loginFailNeedVerify; a missing
        // slider key reads as false.
        if (bundle.containsKey("loginFailNeedVerify")) {
            isPhoneNeedVerifyCode = bundle.getBoolean("loginFailNeedVerify");
            isPhoneUseSlideVerifycode = bundle.getBoolean("loginFailSliderVerify");
            showVerifyCodeLayout();
        }
    }

    /**
     * Matches case-insensitively, so "e4700b02" and "E4700B02" give the same message. Unmatched
     * codes, "unknown" included, get the fallback string, so the result is never the initial "".
     */
    private String escapePassportErrorCode(String errorCode) {
        String escapedStr = "";
        if ("E4700A40".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_register_error_35);
        } else if ("E4700440".equalsIgnoreCase(errorCode) ||
                "E4700456".equalsIgnoreCase(errorCode) ||
                "E4700A37".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_21);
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
        } else if ("sopSuspiciousLogin".equalsIgnoreCase(errorCode) || "sopSuspectedHighRiskAccount"
                .equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_25);
        } else if ("noAliasName".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_27);
        } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_hk);
        } else {
            escapedStr = getString(R.string.login_flight_info_pay_error);
        }
        return escapedStr;
    }

    @Override
    protected void onDestroy() {
        // Clears the gif, drops pending handler messages and nulls the handler, so the AuthTask
        // worker thread and the fail-toast helper post nothing after destruction.
        super.onDestroy();
        if (dialingIcon != null) {
            dialingIcon.clear();
        }
        unionLogonListener = null;
        if (authHandler != null) {
            authHandler.removeCallbacksAndMessages(null);
            authHandler = null;
        }
        // API 16以下使用旧方法移除监听
        if (Build.VERSION.SDK_INT < 16) {
            mRlLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        } else {
            // Both branches remove the same listener instance that initListener registered.
            mRlLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        mRlLayout.clearAnimation();
        if (mLoginIdentifyingCodeLayout != null) {
            mLoginIdentifyingCodeLayout.clearAnimation();
        }
        mTencent = null;
    }

    private void qqLoginClicked() {
        StatisticsTools.setClickEvent("898003016");//slmy_jkdl_013--QQ登录
        StatisticsTools.setSPMClick("114", "1", "1140110", null, null);
    }


    /**
     * Does nothing when LoginApplication has no web view class configured. Otherwise it opens that
     * class with the authorize address in the "background" extra and waits for
     * REQUEST_YFB_UNION_LOGON.
     */
    private void yfbLoginClicked() {
        String url = SuningUrl.PAYPASSPORT_SUNING_COM + "ids/oauth20/authorize?client_id=suning_01&response_type=code&redirect_uri=" + SuningUrl.PASSPORT_SUNING_COM +
                "ids%2Flogin%3Foauth_provider%3DEppProvider%26rememberMe%3Dtrue%26agentType%3Dwap&state=state&theme=wap";
        if (LoginApplication.getInstance().getWebViewClass() != null) {
            Intent intent = new Intent();
            intent.setClassName(this, LoginApplication.getInstance().getWebViewClass());
            intent.putExtra("background", url);
            startActivityForResult(intent, REQUEST_YFB_UNION_LOGON);
        }
    }

    /**
     * Requests the sign needed to start AuthTask. Its reply arrives in onResult under
     * TASK_ID_ZFBSIGN.
     */
    private void zfbLoginClicked() {
        ZFBSignTask signTask = new ZFBSignTask();
        StatsUtils.setPageName(signTask, "com.mivaro.fwplus.memberlogin.login.floatinglogin.ui.FloatingLoginActivity");
        signTask.setLoadingType(0);
        signTask.setId(TASK_ID_ZFBSIGN);
        signTask.setOnResultListener(this);
        signTask.execute();
    }


    /**
     * Needs both sign and target_id. It builds the auth parameter string, appends "&" plus the
     * sign, and runs authV2 on a new thread; the result map returns to the main thread through
     * authHandler as REQUEST_ZFB_AUTHEN.
     */
    private void dealZFBSignTaskResult(SuningNetResult result) {
        if (result.isSuccess()) {
            ZFBSignModel data = (ZFBSignModel) result.getData();
            if (data != null) {
                final String sign = data.getSign();
                String target_id = data.getTarget_id();
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(target_id)) {
                    Map<String, String> authInfoMap = AliAuthUtil.buildAuthInfoMap("YOUR_ALIPAY_PID",
                            "YOUR_ALIPAY_APP_ID", target_id, false);
                    final String info = AliAuthUtil.buildAuthParam(authInfoMap);
                    SuningLog.i(TAG, "zfb sign " + sign + " sign length " + sign.length());
                    final String authInfo = info + "&" + sign;
                    Runnable authRunnable = new Runnable() {
                        @Override
                        public void run() {
                            AuthTask authTask = new AuthTask(FloatingLoginActivity.this);
                            Map<String, String> result = authTask.authV2(authInfo, true);
                            SuningLog.i(TAG, "zfb authinfo " + authInfo);
                            // The handler may already be null if the activity was destroyed while
                            // authV2 was running.
                            if (authHandler != null) {
                                Message msg = new Message();
                                msg.what = REQUEST_ZFB_AUTHEN;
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

    private void wxLoginClicked() {}

    /**
     * 跳转实体卡登录页面*
     */
    private void memberCardLogin() {

        StatisticsTools.setClickEvent("898003020");//slmy_jkdl_017--实体卡登录
        StatisticsTools.setSPMClick("114", "1", "1140108", null, null);

        // Opens the member-card login page in the web view; the result is not tracked here.
        new SuningBaseIntent(FloatingLoginActivity.this).toWebView(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }

    private void sendWXLoginRequest(String code) {
        // The WX code becomes a union login under TASK_ID_UNIONLOGIN. Only the provider string
        // differs from the YFB, ZFB and QQ requests.
        UnionLoginTask unionLoginTask = new UnionLoginTask(code, "AppWeixinProvider");
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.floatinglogin.ui.FloatingLoginActivity");

        unionLoginTask.setId(TASK_ID_UNIONLOGIN);
        unionLoginTask.setOnResultListener(this);
        unionLoginTask.execute();
        showLoadingView();
    }

    private void sendSMSVerifyCodeRequest() {

        // Picks the task constructor for the captcha mode. In image mode, a failed checkImgCode
        // leaves the task null, clears the image field and sends nothing, so no loading view
        // appears.
        SMSVerifyCodeTask mSendPhoneVerifyCodeTask = null;

        if (!isPhoneNeedVerifyCode) {
            mSendPhoneVerifyCodeTask = new SMSVerifyCodeTask(mPhone, quickerloginSource, taskToken);
        } else {
            if (!isPhoneUseSlideVerifycode) {
                if (mPhonePicVfyCodeView.checkImgCode()) {
                    mSendPhoneVerifyCodeTask = new SMSVerifyCodeTask(mPhone, mPhonePicVfyCodeView.getUuid(), mPhonePicVfyCodeView.getPicCode(), quickerloginSource, taskToken);
                } else {
                    mPhonePicVerifyCodeView.setPicVerifyCodeText("");
                }
            } else {
                // Slider mode passes mPhoneSliderCode, which the callers have already checked is
                // not empty.
                mSendPhoneVerifyCodeTask = new SMSVerifyCodeTask(mPhone, mPhoneSliderCode, quickerloginSource, taskToken);
            }
        }

        if (mSendPhoneVerifyCodeTask != null) {
            StatsUtils.setPageName(mSendPhoneVerifyCodeTask, "com.mivaro.fwplus.memberlogin.login.floatinglogin.ui.FloatingLoginActivity");
            mSendPhoneVerifyCodeTask.setId(TASK_ID_SEND_SMS_VERIFY_CODE);
            mSendPhoneVerifyCodeTask.setOnResultListener(FloatingLoginActivity.this);
            mSendPhoneVerifyCodeTask.execute();
            showLoadingView();
        }

    }

    private void sendVoiceVerifyCodeRequest() {
        // Same constructor choice as the SMS request, but the task asks for a voice call and its
        // reply goes to dealVoiceVerifyCodeTaskResult.
        SMSVoiceVerifyCodeTask mSendVoiceVerifyCodeTask = null;
        if (!isPhoneNeedVerifyCode) {
            mSendVoiceVerifyCodeTask = new SMSVoiceVerifyCodeTask(mPhone, quickerloginSource, taskToken);
        } else {
            if (!isPhoneUseSlideVerifycode) {
                if (mPhonePicVfyCodeView.checkImgCode()) {
                    mSendVoiceVerifyCodeTask = new SMSVoiceVerifyCodeTask(mPhone, mPhonePicVfyCodeView.getUuid(), mPhonePicVfyCodeView.getPicCode(), quickerloginSource, taskToken);
                } else {
                    mPhonePicVerifyCodeView.setPicVerifyCodeText("");
                }
            } else {
                mSendVoiceVerifyCodeTask = new SMSVoiceVerifyCodeTask(mPhone, mPhoneSliderCode, quickerloginSource, taskToken);
            }
        }

        if (mSendVoiceVerifyCodeTask != null) {
            StatsUtils.setPageName(mSendVoiceVerifyCodeTask, "com.mivaro.fwplus.memberlogin.login.floatinglogin.ui.FloatingLoginActivity");
            mSendVoiceVerifyCodeTask.setId(TASK_ID_SEND_VOICE_VERIFY_CODE);
            mSendVoiceVerifyCodeTask.setOnResultListener(FloatingLoginActivity.this);
            mSendVoiceVerifyCodeTask.execute();
            showLoadingView();
        }
    }

    /**
     * 发送短信登录网络请求
     */
    private void sendVerifyCodeRegisterRequest(String mPhone, String uuid, String picCode, String smsCode) {
        // The parameter mPhone hides the field of the same name. uuid and picCode carry the image
        // code, the slider pair ("siller" and slider result) or empty strings.
        SMSRegisterTask mVerifyCodeLoginTask = new SMSRegisterTask(mPhone, uuid, picCode, smsCode, quickerloginSource, taskToken);
        StatsUtils.setPageName(mVerifyCodeLoginTask, "com.mivaro.fwplus.memberlogin.login.floatinglogin.ui.FloatingLoginActivity");
        mVerifyCodeLoginTask.setId(TASK_ID_SMS_REGISTER);
        mVerifyCodeLoginTask.setOnResultListener(this);
        mVerifyCodeLoginTask.execute();
        showLoadingView();
    }

    /**
     * 登录
     */

    private void sendRegisterSyncLoginRequest() {
        // Sends only the source and taskToken, so it must follow a successful register reply,
        // which supplies the token.
        SMSSyncLoginTask mSyncLoginTask = new SMSSyncLoginTask(quickerloginSource, taskToken);
        StatsUtils.setPageName(mSyncLoginTask, "com.mivaro.fwplus.memberlogin.login.floatinglogin.ui.FloatingLoginActivity");
        mSyncLoginTask.setId(TASK_ID_SMS_SYNCLOGIN);
        mSyncLoginTask.setOnResultListener(this);
        mSyncLoginTask.execute();
        showLoadingView();
    }

    private void sendYFBLoginRequest(String code) {
        // The YFB code from the web view becomes a union login with the "EppProvider" provider.
        UnionLoginTask unionLoginTask = new UnionLoginTask(code, "EppProvider");
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.floatinglogin.ui.FloatingLoginActivity");

        unionLoginTask.setId(TASK_ID_UNIONLOGIN);
        unionLoginTask.setOnResultListener(this);
        unionLoginTask.execute();
        showLoadingView();
    }

    private void sendZFBLoginRequest(String code) {
        // The auth code from authV2 becomes a union login with the "AppAlipayProvider" provider.
        UnionLoginTask unionLoginTask = new UnionLoginTask(code, "AppAlipayProvider");
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.floatinglogin.ui.FloatingLoginActivity");

        unionLoginTask.setId(TASK_ID_UNIONLOGIN);
        unionLoginTask.setOnResultListener(this);
        unionLoginTask.execute();
        showLoadingView();
    }

    /**
     * 初始化联合登录图标
     */
    private void initUnionLogonView() {
        // The switch flags must be read before they are combined with the installed-app results
        // below.
        getSwitchValue();
        // 图标
        int[] itemIcon = {R.drawable.iv_wechat, R.drawable.iv_qq, R.drawable.iv_zhifubao, R.drawable.iv_yifubao, R.drawable.iv_mendian_new};
        // 名字
        int[] itemTitle = {R.string.login_union_logon_wechat, R.string.login_union_logon_qq, R.string.login_union_logon_zfb, R.string.login_union_logon_yfb, R.string.login_union_logon_mendianka};
        // 默认不显示
        boolean[] showOrHideIcons = {false, false, false, false, true};
        //装有对应应用才展示
        boolean[] appInstalled = CUtils.isAppInstalled(this, new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.eg.android.AlipayGphone"});
        // The arrays share an index: 0 WX, 1 QQ, 2 ZFB, 3 YFB, 4 member card. Entries 0 to 2 need
        // the matching app installed.
        showOrHideIcons[0] = appInstalled[0];
        showOrHideIcons[1] = appInstalled[1];
        showOrHideIcons[2] = appInstalled[2];
        if (!showWXLogin) {
            showOrHideIcons[0] = false;
        }
        if (!showQQLogin) {
            showOrHideIcons[1] = false;
        }
        if (!showZFBLogin) {
            showOrHideIcons[2] = false;
        }
        // Login type 2 hides the three app-based icons whatever their switch values.
        if (LoginApplication.getInstance().getLoginType() == 2) {
            showOrHideIcons[0] = false;
            showOrHideIcons[1] = false;
            showOrHideIcons[2] = false;
        }
        int itemsize = 0;
        // YFB depends only on its switch, not on any installed app.
        if (showYFBLogin) {
            showOrHideIcons[3] = true;
        }
        for (boolean isShowed : showOrHideIcons) {
            if (isShowed) {
                itemsize++;
            }
        }

        if (itemsize == 0) {
            mUnionLoginLayout.setVisibility(View.GONE);
        } else {
            mUnionLoginLayout.setVisibility(View.VISIBLE);

            LinearLayout unionLogonContainer = (LinearLayout) findViewById(R.id.ll_union_logon);
            // The weight sum equals the number of visible icons and each added item has weight 1,
            // so the icons share the width equally. Example: WX and member card shown gives
            // itemsize 2, so each takes half.
            unionLogonContainer.setWeightSum(itemsize);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            params.gravity = Gravity.CENTER;
            for (int i = 0; i < itemIcon.length; i++) {
                // Inflated without a parent, so the params passed to addView decide the layout.
                // Hidden entries are inflated but never added.
                LinearLayout unionLogonItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.login_item_logon_unionlogon, null);
                ImageView iconIV = (ImageView) unionLogonItem.findViewById(R.id.union_logon_icon_iv);
                TextView titleTV = (TextView) unionLogonItem.findViewById(R.id.union_logon_title_tv);
                titleTV.setTextSize(12);
                titleTV.setTextColor(getResources().getColor(R.color.pub_color_eighteen));
                if (showOrHideIcons[i]) {
                    iconIV.setImageResource(itemIcon[i]);
                    titleTV.setText(getString(itemTitle[i]));
                    // The title resource id stored here is what unionLogonListener reads back to
                    // pick the provider.
                    unionLogonItem.setTag(itemTitle[i]);
                    unionLogonItem.setOnClickListener(unionLogonListener);
                    unionLogonContainer.addView(unionLogonItem, params);
                }

            }
        }

    }

    /**
     * 请求开关值
     */
    private void getSwitchValue() {
        // Each login option is enabled only when its switch value equals "1". The second argument
        // is "1" for WX and QQ and "0" for YFB and ZFB.
        String wxSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("weixinLogin", "1");
        String qqSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("QQLogin", "1");
        String yfbSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("eppLogin", "0");
        String zfbSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("NewAliPayLogin", "0");
        showWXLogin = "1".equals(wxSwitch);
        showQQLogin = "1".equals(qqSwitch);
        showYFBLogin = "1".equals(yfbSwitch);
        showZFBLogin = "1".equals(zfbSwitch);
    }

    /**
     * Turns the Tencent response into a QQ union login using its "access_token". Any failure, such
     * as a response that is not a JSONObject, is logged and no request is sent.
     */
    private void go2UnionLogon(Object response) {
        try {
            JSONObject jsonObject = (JSONObject) response;
            String code = jsonObject.optString("access_token");
            UnionLoginTask unionLoginTask = new UnionLoginTask(code, "AppQQProvider");
            StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.floatinglogin.ui.FloatingLoginActivity");

            unionLoginTask.setId(TASK_ID_UNIONLOGIN);
            unionLoginTask.setOnResultListener(FloatingLoginActivity.this);
            unionLoginTask.execute();
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }

    private LinearLayout mLoginIdentifyingCodeLayout;
    /**
     * 键盘弹起收起时改变画面
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Field initializers run at construction, so this listener already exists when
            // initListener registers it. The null checks cover layout passes before or after the
            // views are set.
            if (mRlLayout == null || llGap == null || mUnionLoginLayout == null || llContent == null) {
                return;
            }
            Rect r = new Rect();
            mRlLayout.getWindowVisibleDisplayFrame(r);
            // The height covered below the visible frame is converted with dp2px before the
            // comparison. The root height does not change, because of ADJUST_PAN.
            int contentHeightChanged = (int) EBuyViManager.getManager(FloatingLoginActivity.this).dp2px(mRlLayout.getRootView().getHeight() - (r.bottom - r.top));
            // Example: if getScreenHeight returns 1920, a converted difference above 640 counts as
            // the keyboard being up.
            int changedMax = getScreenHeight() / 3;
            if (contentHeightChanged > changedMax) {// 键盘弹起

                //华为NXTDL00、PPTV、魅族机型隐藏logo
                String brand = Build.BRAND.toLowerCase(Locale.getDefault());
                // On the listed brand and model strings the logo is hidden while the keyboard is
                // up and shown again once it closes.
                if (brand.contains("pptv") || brand.contains("meizu") || "huawei NXT-DL00".equalsIgnoreCase(Build.MODEL)) {
                    logo.setVisibility(View.GONE);
                }
                // mIsKeyBoardUp makes each animation run once per state change rather than on
                // every layout pass.
                if (!mIsKeyBoardUp) {
                    mIsKeyBoardUp = true;
                    llGap.animate().alpha(0).setDuration(200).setInterpolator(new DecelerateInterpolator());
                    // The form moves up 30dp when isPptvAndSlide is true and 90dp otherwise. The
                    // bottom icons are hidden so they do not sit above the keyboard.
                    llContent.animate().translationY(-(float) EBuyViManager.getManager(FloatingLoginActivity.this).dp2px(isPptvAndSlide() ? 30 : 90));
                    mUnionLoginLayout.setVisibility(View.GONE);
                }
            } else {// 键盘收起
                //华为NXTDL00、PPTV、魅族机型显示之前隐藏的logo
                String brand = Build.BRAND.toLowerCase(Locale.getDefault());
                if (brand.contains("pptv") || brand.contains("meizu") || "huawei NXT-DL00".equalsIgnoreCase(Build.MODEL)) {
                    logo.setVisibility(View.VISIBLE);
                }
                // Restores the gap opacity, the form position and the icon row only if the up
                // branch changed them.
                if (mIsKeyBoardUp) {
                    mIsKeyBoardUp = false;
                    llGap.animate().alpha(1).setDuration(200).setInterpolator(new DecelerateInterpolator());
                    llContent.animate().translationY(0).setDuration(200).setInterpolator(new DecelerateInterpolator());
                    mUnionLoginLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * True only for a brand containing "pptv" while the slider is visible. It picks the smaller
     * upward shift, which leaves more of the form on screen.
     */
    private boolean isPptvAndSlide() {
        return Build.BRAND.toLowerCase(Locale.getDefault()).contains("pptv") && mPhoneSliderButton.getVisibility() == View.VISIBLE;
    }
}
