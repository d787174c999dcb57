package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.iointerface.ISecretFreeListener;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPasswordViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPicVerifyCodeViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.register.task.NewPassPortTask;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB1Activity;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifImageView;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.manager.vi.EBuyViManager;
import com.mivaro.mobile.util.LoginUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

public class LoginActivity extends SuningBaseActivity implements UserService.LoginCallback, SuningNetTask.OnResultListener {

    private String srs1;
    private String srsBack;
    private boolean isCmsSuccess;
    private RelativeLayout mRlLayoutFirst;
    private RoundImageView mIvLoginLogoFirst, ivLogoSecretFree;

    private RelativeLayout mRlLayout;
    private RoundImageView mIvLoginLogo;
    private RegetCodeButton mBtnGetMsg;
    private VertifyCodeView mPhoneVerifyCodeView;

    private RelativeLayout mLoginContent;

    private View mPasswordViewLine;
    private View mAccountViewLine;
    private TextView mTvHistory;

    private View mPhonePicVerifyCodeLine;
    private SlidingButtonLayout mAccountSliderButton;

    private View mAccountPicVerifyCodeLine;
    private CustomPicVerifyCodeViewB mAccountPicVerifyCodeView;

    private View mAccountViewLineTwo;
    private CustomPicVerifyCodeViewB mPhonePicVerifyCodeView;
    private SlidingButtonLayout mPhoneSliderButton;

    private TextView mTvOtherAccount;
    private TextView mTvUserNameOrMsg;
    private TextView mTvNoMsg;

    // 用户点击试听获取语音验证码按钮
    private FrameLayout voiceVerifyCodeView;//未倒计时显示唯一获取语音码按钮
    private LinearLayout voiceVerifyCodeViewSuccess;
    private GifImageView dialingIcon;
    private TextView mTvHint;

    private Button mBtnRegisterFirst;
    private Button mLogonBtn;

    private TextView mTvTitle;
    private ImageView mIvToRegister;
    private LinearLayout mUnionLoginLayout;

    private String mLastLoginAccount;
    private String mIsFirstIn;

    private Button mBtnLoginFirst;

    private SuningDBHelper databaseHelper;

    private CustomAccountViewB mAccountView;
    private CustomAccountViewB mPhoneView;
    private CustomPasswordViewB mPasswordView;

    private boolean isToRister;
    private String swLoginTab;
    private LinearLayout mLoginAccountPasswordLayout, mLoginIdentifyingCodeLayout;
    private boolean isFromAuth;
    private SecretFreeLoginDispose mSecretFreeLogin;
    private LinearLayout secretFreeLogin;
    private ISecretFreeListener mSecretFreeListener;
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListenerLow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_logon_b);
        databaseHelper = LoginApplication.getInstance().getDatabaseHelper();
        initTitleBar();

        // Must run before setImmerseLayout and prepareLogonData, which use mRlLayout,
        // mLoginContent, mIvLoginLogo and mAccountView assigned here.
        initAccountPasswordUi();
        setImmerseLayout(R.id.rl_root);
        // Sets isFromAuth, which initCommonUi and initFirstEnter read, so it has to come before
        // both.
        prepareLogonData();
        initPhoneVerifyCodeUi();
        initCommonUi();
        // initTab reads mTvUserNameOrMsg, which is only assigned in initCommonUi, so calling it
        // earlier dereferences a null view.
        initTab(); // 改方法写在initCommonUi()这句前面会闪退
        initFirstEnter();
        initListener();
        initData();
        initChooseAccount();
        initChoosePhone();
        requestCMS();
        /***********************************************免密登录***************************************************/
        initSecretFreeLogin();
        LoginUtils.clearSnxdCookie(this);

    }

    /**
     * 针对不同版本沉浸式的处理
     *
     * @param rl_root
     */
    private void setImmerseLayout(int rl_root) {
        Window window = getWindow();
        // From KitKat on the status bar is made translucent, then a black view of its height is
        // laid over it and the root is padded down by the same amount so content does not sit
        // under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
            View statusBarView = new View(window.getContext());
            // Is 0 when the system dimension cannot be found; the bar view then has no height and
            // the root gets no padding.
            int statusBarHeight = getStatusBarHeight(window.getContext());
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            params.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(Color.parseColor("#000000"));
            decorViewGroup.addView(statusBarView);
            RelativeLayout rlRoot = (RelativeLayout) findViewById(rl_root);
            rlRoot.setPadding(0, statusBarHeight, 0, 0);
            mRlLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        } else {
            // Before KitKat the logo is hidden and the content is pushed 30 dp down instead.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) EBuyViManager.getManager(this).dp2px(30.0), 0, 0);
            mLoginContent.setLayoutParams(params);
            mIvLoginLogo.setVisibility(View.GONE);
            //针对4.4以下版本软键盘跳出的处理
            mRlLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListenerLow);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, so the height falls back to 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //初始化免密登录
    private void initSecretFreeLogin() {
        secretFreeLogin = (LinearLayout) findViewById(R.id.ll_login_secret_free);
        mSecretFreeLogin = new SecretFreeLoginDispose(this);
        findViewById(R.id.iv_secret_free_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountView.getActvAccount().clearFocus();
                String isMove = SuningSP.getInstance().getPreferencesVal("SecretFreeLogin", "0");
                // Only "1" maps to the mobile page; "2", "0" or any other stored value is reported
                // as the telecom page.
                isMove = "1".equals(isMove) ? "移动登录页" : "电信登录页";
                StatisticsTools.setClickEvent(isMove.equals("移动登录页") ? "8980117" : "8980123");
                StatisticsTools.setSPMClick("1MFZ8", isMove.equals("移动登录页") ? "4JHA" : "SxLNx", "1", null, null);
                // Dismissing the overlay switches to code login under the same rule
                // checkIsNeedShow applies on creation.
                if ("1".equals(swLoginTab) && TextUtils.isEmpty(mLastLoginAccount)) { // 只有后台返回第一个字段为1了且没有登陆过才给过来找
                    changeLoginAction();
                }
                secretFreeLogin.setVisibility(View.GONE);
                currentStatistics(true);
                SuningSP.getInstance().putPreferencesVal("mmLocalOpen", false);
            }
        });
        mSecretFreeLogin.setSecretFreeListener(mSecretFreeListener);
        secretFreeLogin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so while the overlay is visible the login
                // form underneath cannot be tapped through it.
                return true;
            }
        });
        showSecretFreeLogin(mIsFirstIn);
        checkIsNeedShow();
    }

    private void checkIsNeedShow() {
        // With the tab switch on and no previous account, the page opens on the verification-code
        // login instead of account and password.
        if ("1".equals(swLoginTab) && TextUtils.isEmpty(mLastLoginAccount)) {
            changeLoginAction();
            showVerifyCodeLayout();
            updateLogonBtnState();
        }
    }

    private void showSecretFreeLogin(String isFirstIn) {
        String simLogin = SwitchManager.getInstance(this).getSwitchValue("SimLogin", "0");
        String isCanshow = SuningSP.getInstance().getPreferencesVal("SecretFreeLogin", "0");
        // The overlay appears only when the stored flag is "1" or "2", the SimLogin switch is "1",
        // this is not a first visit and there is no authorising caller.
        if (("1".equals(isCanshow) || "2".equals(isCanshow))
                && "1".equals(simLogin)
                && !TextUtils.isEmpty(isFirstIn)
                && !isFromAuth) {
            secretFreeLogin.setVisibility(View.VISIBLE);
            mSecretFreeLogin.getAndCheckPhoneNumb(isCanshow);
        } else {
            secretFreeLogin.setVisibility(View.GONE);
        }
    }//**********************************************免密登录******************************************************/

    private void initTitleBar() {
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title_login);
        mIvToRegister = (ImageView) findViewById(R.id.iv_to_register);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountView.getActvAccount().clearFocus();
                hideInputMethod(mAccountView.getActvAccount());
                EventBus.getDefault().post(new UserEvent(UserEvent.TYPE_LOGIN_CANCEL));
                // The cancel event and result 0x03 both tell the caller that login was abandoned.
                setResult(0x03);
                finish();
            }
        });
        mIvToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // B 注押统计
                StatisticsTools.setClickEvent("8980101");
                StatisticsTools.setSPMClick("MeOZ", "1", "1", null, null);

                Intent intent = new Intent(LoginActivity.this, RegisterB1Activity.class);
                // The CMS outcome and srs values are forwarded so the register page can use them.
                intent.putExtra("isCmsSuccess", isCmsSuccess);
                intent.putExtra("srs1", srs1);
                intent.putExtra("srs_back", srsBack);
                startActivityForResult(intent, 0);

            }
        });
    }

    private void initFirstEnter() {

        mRlLayoutFirst = (RelativeLayout) findViewById(R.id.rl_login_layout_first);
        mIvLoginLogoFirst = (RoundImageView) findViewById(R.id.iv_login_logo_first);
        ivLogoSecretFree = (RoundImageView) findViewById(R.id.iv_login_logo_secret_free);
        mBtnLoginFirst = (Button) findViewById(R.id.btn_logon_first);
        mBtnRegisterFirst = (Button) findViewById(R.id.btn_register_first);

        // Logo diameter is 250/750 of the screen width with integer division, e.g. 1080 px gives
        // 360 and a radius of 180.
        int width = getScreenWidth() * 250 / 750;
        mIvLoginLogoFirst.setRoundRadius(width / 2);
        ivLogoSecretFree.setRoundRadius(width / 2);

        if (isFromAuth) { //有授权方
            mIvToRegister.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            mRlLayoutFirst.setVisibility(View.GONE);
            mRlLayout.setVisibility(View.VISIBLE);
            // B 注押统计
            currentStatistics();
        } else { // 无授权方
            // B 记录是否是第一次进入
            mIsFirstIn = SuningSP.getInstance().getPreferencesVal("LOGIN_B_IS_FIRST_IN", "");
            // The flag is written right after this check, so the first-entry layout is shown only
            // on the first open ever, not on later ones.
            if (TextUtils.isEmpty(mIsFirstIn)) {
                mTvTitle.setVisibility(View.GONE);
                mIvToRegister.setVisibility(View.GONE);
                mRlLayoutFirst.setVisibility(View.VISIBLE);
                mRlLayout.setVisibility(View.GONE);
                // 将是否第一次进入的标记置为true
                SuningSP.getInstance().putPreferencesVal("LOGIN_B_IS_FIRST_IN", "1");
                // B 注押统计
                currentStatisticsFirst();
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mIvToRegister.setVisibility(View.VISIBLE);
                mRlLayoutFirst.setVisibility(View.GONE);
                mRlLayout.setVisibility(View.VISIBLE);
                // B 注押统计
                currentStatistics();
            }
        }
    }

    private void requestCMS() {
        NewPassPortTask newPassPortTask = new NewPassPortTask();
        StatsUtils.setPageName(newPassPortTask, LoginActivity.class.getName());
        newPassPortTask.setId(107);
        newPassPortTask.setLoadingType(0);
        newPassPortTask.setOnResultListener(this);
        // Results arrive through this activity's OnResultListener, tagged with id 107.
        newPassPortTask.execute();
    }

    private void initTab() {
        mLoginAccountPasswordLayout = (LinearLayout) findViewById(R.id.layout_account_password_ll);
        mLoginIdentifyingCodeLayout = (LinearLayout) findViewById(R.id.layout_identifying_code_ll);
        // Defaults to "1", so the tab is shown unless the switch explicitly says otherwise.
        swLoginTab = SwitchManager.getInstance(this).getSwitchValue("logintabmes", "1");
        if ("1".equals(swLoginTab)) { // 当swLoginTab为1时，显示tab页
            mTvUserNameOrMsg.setVisibility(View.VISIBLE);
        } else { // 当swLoginTab为0时，不显示tab页
            mTvUserNameOrMsg.setVisibility(View.GONE);
        }
    }

    private void initAccountPasswordUi() {
        mRlLayout = (RelativeLayout) findViewById(R.id.rl_login_layout);
        mIvLoginLogo = (RoundImageView) findViewById(R.id.iv_login_logo);

        // Same 250/750 sizing as the first-entry logo, so both logos match.
        int width = getScreenWidth() * 250 / 750;
        mIvLoginLogo.setRoundRadius(width / 2);

        mLoginContent = (RelativeLayout) findViewById(R.id.rl_login_content);
        mTvHistory = (TextView) findViewById(R.id.tv_login_history);

        mAccountView = (CustomAccountViewB) findViewById(R.id.login_account);
        mAccountView.setAccountViewUi(1);
        mAccountViewLine = findViewById(R.id.login_account_line);

        mPasswordView = (CustomPasswordViewB) findViewById(R.id.login_password);
        mPasswordView.setPasswordViewUi(1);
        mPasswordViewLine = findViewById(R.id.login_password_line);

        mAccountPicVerifyCodeView = (CustomPicVerifyCodeViewB) findViewById(R.id.login_account_pic_verifycode);
        mAccountPicVerifyCodeView.setPicVerifyCodeViewUi(1);
        mAccountPicVerifyCodeLine = findViewById(R.id.login_account_pic_verifycode_line);

        mAccountSliderButton = (SlidingButtonLayout) findViewById(R.id.account_sliding_layout);

    }

    private void initPhoneVerifyCodeUi() {

        mPhoneView = (CustomAccountViewB) findViewById(R.id.login_phone);
        mPhoneView.setAccountViewUi(2);
        // Suggestions for the phone field start after the first typed character.
        mPhoneView.getActvAccount().setThreshold(1);
        mAccountViewLineTwo = findViewById(R.id.login_phone_line);
        mPhonePicVerifyCodeView = (CustomPicVerifyCodeViewB) findViewById(R.id.login_phone_pic_verifycode);
        mPhonePicVerifyCodeView.setPicVerifyCodeViewUi(2);
        mPhonePicVerifyCodeLine = findViewById(R.id.login_phone_pic_verifycode_line);
        mPhoneSliderButton = (SlidingButtonLayout) findViewById(R.id.phone_sliding_layout);
        // 验证码输入
        mPhoneVerifyCodeView = (VertifyCodeView) findViewById(R.id.login_phone_verifycode);
        mBtnGetMsg = (RegetCodeButton) findViewById(R.id.btn_get_phone_check_code);
        //语音视图
        voiceVerifyCodeView = (FrameLayout) findViewById(R.id.login_phone_verifycode_view);
        mTvNoMsg = (TextView) findViewById(R.id.get_voice_verifycode_view_again);
        voiceVerifyCodeViewSuccess = (LinearLayout) findViewById(R.id.get_voice_verifycode_view_success);
        dialingIcon = (GifImageView) findViewById(R.id.register_dialing_icon);
        mTvHint = (TextView) findViewById(R.id.tv_hint);

    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.login_page_logon_static);
    }

    private void prepareLogonData() {
        String logonId = null;
        // Without extras there is no preset account and both flags stay false.
        if (getIntent().getExtras() != null) {
            logonId = getIntent().getExtras().getString("loginId");
            isToRister = getIntent().getExtras().getBoolean("toRegister", false);

            isFromAuth = getIntent().getExtras().getBoolean("fromAuth", false);
        }
        // With toRegister the register page is opened on top of this one right away; this page
        // stays underneath as the result target.
        if (isToRister) {
            Intent intent = new Intent(LoginActivity.this, RegisterB1Activity.class);
            startActivityForResult(intent, 0);
        }
        if (!TextUtils.isEmpty(logonId)) {
            mAccountView.setAccountText(logonId);
        }
        // A login started for an authorising caller offers no route to registration.
        if (isFromAuth) {
            mIvToRegister.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Leaves at once if a session already exists; the rest of onResume still runs, since
        // finish only queues the close.
        if (isLogin()) {
            finish();
        }
        DeviceFpManager.updateToken();
        super.onResume();
        if (SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login", false)) {
            finish();
            // 跳转到找回密码走的统一注册登录,登陆成功后返回需要关闭登录页面
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        }
    }

    private void initCommonUi() {

        mLogonBtn = (Button) findViewById(R.id.btn_logon);
        // A style id of 0 or less means none was configured, and the default look is kept.
        if (LoginApplication.getInstance().getLogonButtonStyle() > 0) {
            mLogonBtn.setTextAppearance(this, LoginApplication.getInstance().getLogonButtonStyle());
        }

        mTvOtherAccount = (TextView) findViewById(R.id.tv_other_account);
        mTvUserNameOrMsg = (TextView) findViewById(R.id.tv_login_msg);

        mUnionLoginLayout = (LinearLayout) findViewById(R.id.function_area_container);
        // Union login is offered only for login types 1 and 2, and never for an authorising
        // caller.
        if (!isFromAuth && (LoginApplication.getInstance().getLoginType() == 1 || LoginApplication.getInstance().getLoginType() == 2)) {
            initUnionLogonView();
        } else {
            mUnionLoginLayout.setVisibility(View.GONE);
        }
    }

}
