/*
 * Runs the member login screen with an account-and-password form, a phone-and-SMS-code form, an
 * optional one-tap overlay and third-party login rows. onCreate wires views and restores the
 * remembered account; shared boolean flags record the active form and any extra check the server
 * wants, and updateLogonBtnState and showVerifyCodeLayout are rerun after they change. Network
 * tasks answer in onResult, routed by task id. Third-party codes come back through
 * onActivityResult or a background auth thread and reach MyHandler. Successful logins end in
 * onLoginResult, which stores history and preferences and finishes.
 */
package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alipay.sdk.app.AuthTask;
import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.iointerface.ISecretFreeListener;
import com.mivaro.fwplus.memberlogin.login.common.model.AliAuthResult;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.MyMail;
import com.mivaro.fwplus.memberlogin.login.common.model.NeedVerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.common.model.NeedVerifyCodeNewModel;
import com.mivaro.fwplus.memberlogin.login.common.model.NewPassPort;
import com.mivaro.fwplus.memberlogin.login.common.model.VerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.common.model.ZFBSignModel;
import com.mivaro.fwplus.memberlogin.login.common.task.GetIarVerifyCodeTicketTask;
import com.mivaro.fwplus.memberlogin.login.common.task.NeedVerifyCodeTask;
import com.mivaro.fwplus.memberlogin.login.common.task.SendPhoneVerifyCodeTaskB;
import com.mivaro.fwplus.memberlogin.login.common.task.SendVoiceVerifyCodeTaskB;
import com.mivaro.fwplus.memberlogin.login.common.task.SyncLoginTask;
import com.mivaro.fwplus.memberlogin.login.common.task.VerifyCodeLoginTaskB;
import com.mivaro.fwplus.memberlogin.login.common.task.ZFBSignTask;
import com.mivaro.fwplus.memberlogin.login.custom.PicVerfifyCodeView;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPasswordViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPicVerifyCodeViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.register.task.NewPassPortTask;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB1Activity;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterPasswordBActivity;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterSuccessBActivity;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.unionLogin.task.UnionLoginTask;
import com.mivaro.fwplus.memberlogin.login.unionLogin.ui.UnionLogonBindPhoneActivity1;
import com.mivaro.fwplus.memberlogin.login.util.AliAuthUtil;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.login.util.GifUtil;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.BPSUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifImageView;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.manager.vi.EBuyViManager;
import com.mivaro.mobile.statistics.BusyStatistic;
import com.mivaro.mobile.util.Jni;
import com.mivaro.mobile.util.LoginUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;
import com.mivaro.fwplus.utils.SNEncryptionUtil;
import com.tencent.tauth.Tencent;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends SuningBaseActivity implements UserService.LoginCallback,
		SuningNetTask.OnResultListener {
	/**
	 * Ids stamped on each network task with setId. onResult switches on task.getId() to pick the
	 * handler for the reply, so every id in this group must stay distinct from the others.
	 */
	private static final int TASK_ID_NEEDVERIFY = 101; // 获取少数几个验证码
	private static final int TASK_ID_UNIONLOGIN = 102; // 合作网站统一登录
	private static final int TASK_ID_VERIFYCODELOGIN = 103; // 手机短信登录
	private static final int TASK_ID_SENDPHONEVERIFYCODE = 104; // 发送手机短信验证码
	private static final int TASK_ID_SENDVOICEVERIFYCODE = 105; // 发送语音短信验证码
	private static final int TASK_ID_ZFBSIGN = 106; // 支付宝签约号
	private static final int TASK_ID_CMS = 107;//CmsTask
	private static final int TASK_ID_SYNCLOGIN = 108;
	private static final int TASK_ID_NEW_NEEDVERIFY = 109; // 获取所有验证码
	private static final int TASK_ID_GETIAR_TICKET = 110;
	
	/**
	 * Message codes handled by MyHandler. They share that handler's switch with
	 * REQUEST_WX_AUTHEN_SUCCESS, REQUEST_YFB_AUTHEN_SUCCESS and REQUEST_ZFB_AUTHEN (4, 7 and 10),
	 * so any new message code must avoid those numbers as well as these two.
	 */
	private static final int SHOW_LOGIN_FAIL_TOAST = 11;
	private static final int SHOW_LOGIN_FAIL_NETERROR_TOAST = 12;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. REQUEST_RESIGTER also
	 * gets special treatment for result code 2 and for RESULT_CANCELED. The literal 100 used for
	 * the external authorize app must not clash with any value here.
	 */
	private static final int REQUEST_RESIGTER = 0;
	private static final int REQUEST_RESETPWD = 1;
	private static final int REQUEST_MERGER_CARD = 2;
	private static final int REQUEST_UNION_LOGON = 3;
	
	/**
	 * These are used as MyHandler message codes rather than request codes; the handler's switch
	 * acts on the success value.
	 */
	private static final int REQUEST_WX_AUTHEN_SUCCESS = 4;
	private static final int REQUEST_WX_AUTHEN_FAIL = 5;

	/**
	 * REQUEST_YFB_UNION_LOGON is the request code for the web authorize page;
	 * REQUEST_YFB_AUTHEN_SUCCESS is the handler code that carries the returned code string on to
	 * sendYFBLoginRequest.
	 */
	private static final int REQUEST_YFB_UNION_LOGON = 6;
    private static final int REQUEST_YFB_AUTHEN_SUCCESS = 7;    
    private static final int REQUEST_YFB_AUTHEN_FAIL = 8;
    
    /**
     * Request code for RegisterPasswordBActivity, opened when an SMS login reports an unregistered
     * phone. A result of 0 whose "result" extra is "cancle" resets the code boxes and countdown
     * instead of logging in.
     */
    private static final int REQUEST_REGISTER_PHONE_LOGON = 9;
    
    /**
     * Handler code posted from the background authorization thread, with the raw result map as
     * msg.obj.
     */
    private static final int REQUEST_ZFB_AUTHEN = 10;

	
	/**
	 * Preference key for the last third-party nickname. onLoginResult and saveLastUnionShowName
	 * write the same text as a literal, so the two places must change together.
	 */
	private static final String SP_LAST_U_NAME = "login_last_union_name";
	
	/**
	 * Preference keys. Reads and writes in this class use the literal strings rather than these
	 * constants, so renaming a value here alone does not change what is stored.
	 */
	private static final String LOGIN_B_IS_FIRST_IN = "LOGIN_B_IS_FIRST_IN";// 首次登陆界面
	public static final String LOGIN_B_HEAD_IMAGE = "LOGIN_B_HEAD_IMAGE";// 头像
	public static final String LOGIN_B_LAST_STATE = "LOGIN_B_LAST_STATE";// 上次登陆状态
	public static final String LOGIN_B_LAST_LOGIN_METHOD = "LOGIN_B_LAST_LOGIN_METHOD";// 上次登陆名记录

	/**
	 * The two form containers. initChoosePhone, updateLoginTab, backToLogon and the switch
	 * animations keep the visible one in step with isAccountPasswordLogin.
	 */
	private LinearLayout mLoginAccountPasswordLayout, // 账号密码登录
			mLoginIdentifyingCodeLayout; // 手机短信登录
	private TextView mTvTitle, // 标题
			mTvOtherAccount, // 验证码登录其他账号
			mTvNoMsg; // 收不到短信
	private LinearLayout mUnionLoginLayout; // 联合登录
	private CustomAccountViewB mAccountView; // 账号
	private CustomAccountViewB mPhoneView; // 手机、验证码登录手机号码
	private View mAccountViewLine, mAccountViewLineTwo,
			mPasswordViewLine,
			mAccountPicVerifyCodeLine,
			mPhonePicVerifyCodeLine;
	private CustomPasswordViewB mPasswordView; // 密码
	private VertifyCodeView mPhoneVerifyCodeView; // 验证码
	private CustomPicVerifyCodeViewB mAccountPicVerifyCodeView,
			mPhonePicVerifyCodeView; // 图形验证码
	/**
	 * Helpers that load and check the picture code shown inside the two CustomPicVerifyCodeViewB
	 * views; initData creates them and makes them share one uuid.
	 */
	private PicVerfifyCodeView mAccountPicVfyCodeView, mPhonePicVfyCodeView;
	/**
	 * Toggle link between the two forms. Its text names the form the user would switch to, and its
	 * layout rule moves between centered and right-aligned depending on whether a remembered
	 * account is shown.
	 */
	private TextView mTvUserNameOrMsg;
	private Button mLogonBtn;
	private Button mBtnRegisterFirst; // 注册
	private TextView mTvHistory, // 历史登录
			mTvHint; // 手机短信登录提示
	private RegetCodeButton mBtnGetMsg; // 获取短信验证码
	private Button mBtnLoginFirst; // 登录
	private RoundImageView mIvLoginLogo, // 首次登录图片
			mIvLoginLogoFirst; // 已经登录过的
	private RelativeLayout mRlLayout;
	/**
	 * mLastLogin holds the code "1" to "5" picked in unionLogonListener and saved as
	 * LOGIN_B_LAST_STATE after a third-party success. mLastLoginAccount is the saved last account;
	 * empty means no remembered user. mAccount and mPhone are what the next request uses and may
	 * come from history rather than the inputs.
	 */
	private String mAccount, mPassword, mLastLogin,mLastLoginAccount, mPhone;//上次登录方式
	/**
	 * Full SMS code from VertifyCodeView; checkVerifyCodeLogin rejects it when shorter than 4
	 * characters.
	 */
	private String mCheckCode;
	private ImageView mIvToRegister;//拉新按钮
	private RelativeLayout mRlLayoutFirst,//首次登录层
						   mLoginContent;//整个登录层
	/**
	 * History rows loaded from the database. The popups copy their usernames into mLoginIdList and
	 * mLoginPhoneList; the popup adapters hold those same list objects, which the refresh methods
	 * clear and refill in place.
	 */
	private List<LoginHistory> mLoginHistoryList;//帐户历史记录列表
	private List<LoginPhoneHistory> mLoginPhoneHistoryList;//手机历史记录列表
	private List<String> mLoginIdList;//帐户登录名列表
	private List<String> mLoginPhoneList;//手机登录名列表
	/**
	 * Empty on the first visit, because it is read before the first-visit flag is written;
	 * non-empty afterwards. Only a non-empty value lets the one-tap overlay show and changes which
	 * logos the CMS reply fills.
	 */
	private String mIsFirstIn;//首次进入

	/**
	 * Domains offered when the input ends right after "@". dealMailAndLoginHistory loops over this
	 * array with the literal bound 5 and over allMailArray with 19, equal to the current lengths,
	 * so adding a domain means changing those bounds too.
	 */
	private static final  String[] mailArray = { "qq.com", "163.com",
		    "126.com", "sina.com", "sohu.com" };
	private static final String[] allMailArray = { "qq.com","163.com", 
		"126.com", "sohu.com", "sina.com", "hotmail.com", 
		"foxmail.com", "139.com", "189.cn", "tom.com", "hotmail.com.cn", "sina.cn", 
		"vip.qq.com", "vip.sina.com", "vip.163.com", "wo.com.cn", "21cn.com", "yeah.net", "netease.com" };
	private final int pwdMinLen = 6;
	/**
	 * True when a remembered account is shown masked in mTvHistory with its input hidden. Button
	 * state, request building and the SMS send treat it as if the account or phone had been typed.
	 * otherAccountAppearance, backToLogon and resetState clear it.
	 */
	private boolean mHasHistory;// 是否有历史登录
	/**
	 * Set when registration hands back credentials. backToLogon then logs in with them,
	 * confirmLogin accepts the slider step without a token, and a later login failure is only
	 * recorded in statistics while hasEnterSuccess is still false.
	 */
	private boolean isSucessFromRegister = false;
	private GifImageView dialingIcon;
	private Tencent mTencent;
	private String passportLogo;
	private LinearLayout secretFreeLogin;
	private RoundImageView ivLogoSecretFree;
	/**
	 * Runs the one-tap number check and reports the outcome through mSecretFreeListener.
	 */
	private SecretFreeLoginDispose mSecretFreeLogin;
	/**
	 * History popups, built lazily on the first global layout of each input, which is why hidePop
	 * and onDestroy null-check them.
	 */
	private PopupWindow mPWAccountChoose,
			mPWPhoneChoose;
	
	/**
	 * Set in initUnionLogonView when a last third-party state is saved. initChooseAccount and
	 * initChoosePhone then ignore the remembered account, so initCommonUi must run before them in
	 * onCreate.
	 */
	private boolean mHasUnionLogin;//是否有合作登录
	private boolean isSuccessFromUnion;
	/**
	 * Ticket returned by GetIarVerifyCodeTicketTask. While empty, showIarDialog sends a direct
	 * login with a generated common code.
	 */
	private String mIarTicket;
	/**
	 * srsBack, srs1 and the sus* fields are filled from the CMS reply in handleData and forwarded
	 * as extras to the register and register-success screens.
	 */
	private String srsBack;
	/**
	 * Copied from the returned intent in backToLogon and handed to AfterLogin after a successful
	 * login.
	 */
	private String couponTicket;
	private String srs1;
	/**
	 * eppUrl, eppUrlB and eppToken are copied from the returned intent in backToLogon and
	 * forwarded to the register-success screens.
	 */
	private String eppUrl;
	private String eppUrlB;
	private String eppToken;
	/**
	 * Set by changeLoginAction when a remembered non-phone user moves to SMS login, so
	 * otherAccountAppearance hides the account form; cleared when the in-animation ends.
	 */
	private boolean mIsMsgToOther;
	/**
	 * True for third-party and sync logins; onLoginResult then stores the provider state and
	 * clears the last local account instead of writing local history.
	 */
	private boolean mIsUnionLogin;
	/**
	 * True once the CMS task returned data; forwarded to the register screens so they know whether
	 * the CMS texts are present.
	 */
	private boolean isCmsSuccess;
	private String susNewgift;
	private String susAd;
	private String susYfbqian;
	private String susAdLinkUrl;
	private String susNewbutton;
	private String susNewbuttonLinkUrl;
	
	/**
	 * Voice-code entry and its success view; the countdown callback, the voice reply and showGif
	 * toggle them.
	 */
	private FrameLayout voiceVerifyCodeView;
	private LinearLayout voiceVerifyCodeViewSuccess;
	
	private SlidingButtonLayout mPhoneSliderButton;
	private SlidingButtonLayout mAccountSliderButton;
	
	/**
	 * Slider tokens from the drag callbacks. A non-empty token satisfies the slider check for its
	 * form; showVerifyCodeLayout and a failed SMS send reset them to empty.
	 */
	private String mPhoneSliderCode;
	private String mAccountSliderCode;
	
	/**
	 * Uptime mark from startAccountLoginBps, used to compute the login cost reported on success.
	 */
	private long startTime;
	/**
	 * Adapters over mPhoneList and mLoginIdList for the two history popups.
	 */
	private HideArrayAdapter<String> mPhoneChooseAdapter, mAccountChooseAdapter;
	/**
	 * Whether mAccount matches isLegalPhone; recomputed on every account edit and set from history
	 * in initChooseAccount.
	 */
	private boolean mAccountIsPhone;
	/**
	 * Prevents a second ticket request while one is in flight; onResult clears it when
	 * TASK_ID_GETIAR_TICKET returns, whatever the outcome.
	 */
	private volatile boolean isIarRunning;
	/**
	 * Account form check modes from the need-verify replies. IAR takes priority over picture and
	 * slider in both confirmLogin and showVerifyCodeLayout.
	 */
	private boolean isAccountUseIarVertifycode;
	private boolean isAccountUseSlideVerifycode;
	private boolean isPhoneUseSlideVerifycode;
	/**
	 * Suggestion adapters attached to the account and phone inputs in initData; their lists are
	 * rebuilt on every edit.
	 */
	private MailAdapterB mailAdapter, phoneAdapter;
	/**
	 * True until the first global layout of each input builds its popup; later layout callbacks
	 * only refresh the popup's list.
	 */
	private boolean isAccountShowPop = true;
	private boolean isPhoneShowPop = true;
	private boolean isIarShowing;
	private SuningDBHelper databaseHelper;
	
	/**
	 * Whether the server asked for an extra check: before logging in on the account form, or
	 * before sending the SMS code on the phone form.
	 */
	private boolean isAccountNeedVerifyCode = false;
	private boolean isPhoneNeedVerifyCode = false;
	
	/**
	 * Set once the register-success screen has been started, so onNewIntent does not start another
	 * and a later failure is handled normally.
	 */
	private boolean hasEnterSuccess = false;
	
	private final boolean isPhoneUseIarVertifycode = false;
	
	/**
	 * Set when each input reports its first global layout; the suggestion dropdowns are only shown
	 * once this is true.
	 */
	private boolean isAccountMailSetup = false;
	private boolean isPhoneMailSetup = false;
	
	private Animation mAnimationIn;
	private Animation mAnimationOut;
	
	/**
	 * Filled-in state of each input. updateLogonBtnState combines these with mHasHistory and the
	 * check flags to decide whether the button is enabled.
	 */
	private boolean isAccoutEdited = false;
	private boolean isPasswordEdited = false;
	private boolean isVerifyEdited = false;
	private boolean isPhoneEdited = false;
	private boolean isPicVerifyEdited = false;
	private boolean isPhoneVerifyEdited = false;
	
	/**
	 * Server switches read in getSwitchValue; a provider row can only appear when its switch is
	 * on.
	 */
	private boolean showWXLogin = false;
	private boolean showQQLogin = false;
	private boolean showYFBLogin = false;
	private boolean showZFBLogin = false;
	
	/**
	 * Set by a one-tap login success so onLoginResult keeps the stored last provider state instead
	 * of clearing it.
	 */
	private boolean isNoPassLogin;
	/**
	 * From the "toRegister" extra. Registration opens at once, cancelling it finishes this screen,
	 * and a failed login afterwards also finishes it.
	 */
	private boolean isToRister = false;
	/**
	 * Tracks keyboard state so the layout listeners act once per show or hide rather than on every
	 * layout pass.
	 */
	private boolean mIsKeyBoardUp;
	
	/**
	 * True when the account-and-password form is active, false for the phone form. Button state,
	 * check widgets, request shape and success bookkeeping all branch on it.
	 */
	private boolean isAccountPasswordLogin = true;
	/**
	 * Value of the "logintabmes" switch. "1" shows the form toggle and lets a user with no
	 * remembered account start on the SMS form.
	 */
	private String swLoginTab = "0";
	/**
	 * From the "fromAuth" extra; hides the register entry, the third-party row, the first-visit
	 * layer and the one-tap overlay.
	 */
	private boolean isFromAuth = false;
	/**
	 * False while a form-switch animation runs; the toggle and other-account clicks are ignored
	 * until it turns true again.
	 */
	private boolean mIsAnimationEnd = true;
	
	/**
	 * Callback for the one-tap login. success() completes the login like a sync login, afterLogin
	 * followed by onLoginResult(true). fail() animates the overlay away and leaves the normal
	 * forms in place.
	 */
	private ISecretFreeListener mSecretFreeListener = new ISecretFreeListener() {
		
		@Override
		public void success() {
			isNoPassLogin = true;
			getUserService().afterLogin(false);
			onLoginResult(true, null);
		}
		
		@Override
		public void fail() {
			isNoPassLogin = false;
			hideSecretFreeLogin();
		}
	};

	/**
	 * MyHandler holds this activity only weakly. onDestroy clears its queue and sets this field to
	 * null, so every sender checks for null first.
	 */
	private Handler authHandler = new MyHandler(this);

	// 软键盘弹出时隐藏联合登录并上移登录层，收起时恢复
	private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// The check runs 50 ms after each layout pass, posted to a new Handler on the main
			// thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if ((mLoginContent != null || mIvLoginLogo != null)
							&& mUnionLoginLayout != null && mTvHistory != null) {
						Rect rect = new Rect();
						// The keyboard counts as open when the root view height minus the visible
						// frame height, passed through dp2px, exceeds a third of the screen
						// height; on a 1920-pixel screen the threshold is 640.
						mRlLayout.getWindowVisibleDisplayFrame(rect);
						int heightChanged = (int) EBuyViManager.getManager(LoginActivity.this)
								.dp2px(mRlLayout.getRootView().getHeight() - (rect.bottom - rect.top));
						int changedMax = getScreenHeight() / 3;
						if (heightChanged > changedMax) {
							// mIsKeyBoardUp makes this run once per opening. Popups close, the
							// logo fades, and the content slides up 140 dp, or 130 dp when the
							// history line is visible; the third-party row is hidden.
							if (!mIsKeyBoardUp) {
								mIsKeyBoardUp = true;
								hidePop();
								if (!isAccountPasswordLogin) {
									mPhoneVerifyCodeView.dismissPopup();
								}
								mIvLoginLogo.animate().alpha(0.0F).setDuration(200L)
										.setInterpolator(new DecelerateInterpolator());
								if (mTvHistory.getVisibility() == View.GONE) {
									mLoginContent.animate()
											.translationY(-(float) EBuyViManager.getManager(LoginActivity.this)
													.dp2px(140.0)).setDuration(200L)
											.setInterpolator(new DecelerateInterpolator());
								} else {
									mLoginContent.animate()
											.translationY(-(float) EBuyViManager.getManager(LoginActivity.this)
													.dp2px(130.0)).setDuration(200L)
											.setInterpolator(new DecelerateInterpolator());
								}
								mUnionLoginLayout.setVisibility(View.GONE);
							}
						} else if (mIsKeyBoardUp) {
							// On closing, everything returns to place; the third-party row only
							// comes back outside auth mode, where it was hidden from the start.
							mIsKeyBoardUp = false;
							hidePop();
							if (!isAccountPasswordLogin) {
								mPhoneVerifyCodeView.dismissPopup();
							}
							mIvLoginLogo.animate().alpha(1.0F).setDuration(200L)
									.setInterpolator(new DecelerateInterpolator());
							mLoginContent.animate().translationY(0.0F).setDuration(200L)
									.setInterpolator(new DecelerateInterpolator());
							if (!isFromAuth) {
								mUnionLoginLayout.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}, 50L);
		}
	};

	// 软键盘弹出时只隐藏联合登录，不做动画
	private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListenerLow = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			if ((mLoginContent != null || mIvLoginLogo != null)
					&& mUnionLoginLayout != null && mTvHistory != null) {
				Rect rect = new Rect();
				// Same keyboard test as above, run at once and without animation; setImmerseLayout
				// registers this version below KITKAT.
				mRlLayout.getWindowVisibleDisplayFrame(rect);
				int heightChanged = (int) EBuyViManager.getManager(LoginActivity.this)
						.dp2px(mRlLayout.getRootView().getHeight() - (rect.bottom - rect.top));
				int changedMax = getScreenHeight() / 3;
				if (heightChanged > changedMax) {
					if (!mIsKeyBoardUp) {
						mIsKeyBoardUp = true;
						mUnionLoginLayout.setVisibility(View.GONE);
					}
				} else if (mIsKeyBoardUp) {
					mIsKeyBoardUp = false;
					if (!isFromAuth) {
						mUnionLoginLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};

	// 联合登录点击，tag 为对应的标题资源 id
	private View.OnClickListener unionLogonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the title string id set in initUnionLogonView. Each mLastLogin code
			// equals the provider's index in that method's arrays plus one, which is how the saved
			// LOGIN_B_LAST_STATE is matched back to a row.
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
				StatisticsTools.setClickEvent("8970107");
				StatisticsTools.setSPMClick("kg1H5", "1", "7", null, null);
			} else if (titleId == R.string.login_union_logon_zfb) {
				mLastLogin = "3";
				StatisticsTools.setClickEvent("8970106");
				StatisticsTools.setSPMClick("kg1H5", "1", "6", null, null);
				zfbLoginClicked();
			} else if (titleId == R.string.login_union_logon_mendianka) {
				mLastLogin = "5";
				memberCardLogin();
			}
		}
	};
	
    /**
     * Closes both autocomplete dropdowns and both history popups; the popups are null until their
     * first build.
     */
    private void hidePop() {
        if (null != mAccountView && null != mAccountView.getActvAccount())
        	mAccountView.getActvAccount().dismissDropDown();
        if (null != mPhoneView && null != mPhoneView.getActvAccount())
        	mPhoneView.getActvAccount().dismissDropDown();
        if (null != mPWAccountChoose)
        	mPWAccountChoose.dismiss();
        if (null != mPWPhoneChoose)
        	mPWPhoneChoose.dismiss();
    }
    @Override
	public boolean isPagerStatisticsEnable() {
		return true;
	}
    
    
    /**
     * The three send*LoginRequest methods differ only in the provider name passed to
     * UnionLoginTask. All use TASK_ID_UNIONLOGIN, so dealUnionLoginTaskResult treats every
     * provider the same way.
     */
    private void sendWXLoginRequest(String code) {
		UnionLoginTask unionLoginTask = new UnionLoginTask(code, "AppWeixinProvider" );		
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
		unionLoginTask.setId(TASK_ID_UNIONLOGIN);
		unionLoginTask.setOnResultListener(this);
		unionLoginTask.execute();

		showLoadingView();
	}
    
    private void sendYFBLoginRequest(String code) {
		UnionLoginTask unionLoginTask = new UnionLoginTask(code, "EppProvider");		
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
		unionLoginTask.setId(TASK_ID_UNIONLOGIN);
		unionLoginTask.setOnResultListener(this);
		unionLoginTask.execute();

		showLoadingView();
	}
    
    private void sendZFBLoginRequest(String code) {
		UnionLoginTask unionLoginTask = new UnionLoginTask(code, "AppAlipayProvider"  );		
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
		unionLoginTask.setId(TASK_ID_UNIONLOGIN);
		unionLoginTask.setOnResultListener(this);
		unionLoginTask.execute();

		showLoadingView();
	}

	// 发送验证码
	private void sendPhoneVerifyCodeRequest() {
		// Picks the request shape: phone only when no check is needed; phone with uuid and picture
		// code when a picture check is needed and checkImgCode passes; phone with the slider token
		// otherwise. If the picture check fails, nothing is sent and no loading view appears.
		SendPhoneVerifyCodeTaskB mSendPhoneVerifyCodeTaskB = null;
		if(!isPhoneNeedVerifyCode){
			mSendPhoneVerifyCodeTaskB = new SendPhoneVerifyCodeTaskB(mPhone);
		} else {
			if(!isPhoneUseSlideVerifycode){
				if(mPhonePicVfyCodeView.checkImgCode()){
					mSendPhoneVerifyCodeTaskB = new SendPhoneVerifyCodeTaskB(mPhone,
							mPhonePicVfyCodeView.getUuid(),mPhonePicVfyCodeView.getPicCode());
				}
			} else {
				mSendPhoneVerifyCodeTaskB = new SendPhoneVerifyCodeTaskB(mPhone,
						mPhoneSliderCode);
			}
		}
		if (mSendPhoneVerifyCodeTaskB != null){
			mSendPhoneVerifyCodeTaskB.setId(TASK_ID_SENDPHONEVERIFYCODE);
			StatsUtils.setPageName(mSendPhoneVerifyCodeTaskB, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
			mSendPhoneVerifyCodeTaskB.setOnResultListener(this);
			mSendPhoneVerifyCodeTaskB.execute();
			
			showLoadingView();
		}
	}
	
	// 手机短信登录
	private void sendVerifyCodeLoginRequest(String mPhone, String uuid, String imgCode, String sillerCode, String smsCode) {
		// Callers pass empty strings for unused parts. Without a check only the SMS code is sent;
		// in the slider case the literal "sillerVerifyCode" goes in the uuid slot and the token in
		// the slider slot.
		VerifyCodeLoginTaskB mVerifyCodeLoginTaskB = new VerifyCodeLoginTaskB(mPhone, uuid, imgCode, 
				sillerCode, smsCode);
		StatsUtils.setPageName(mVerifyCodeLoginTaskB, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
		mVerifyCodeLoginTaskB.setId(TASK_ID_VERIFYCODELOGIN);
		mVerifyCodeLoginTaskB.setOnResultListener(this);
		mVerifyCodeLoginTaskB.execute();
		
		showLoadingView();
	}



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init calls rely on each other's fields: setImmerseLayout needs views from
        // initAccountPasswordUi, prepareLogonData sets isFromAuth before initCommonUi and
        // initFirstEnter read it, initCommonUi sets mHasUnionLogin before initChooseAccount and
        // initChoosePhone read it, and initSecretFreeLogin uses mIsFirstIn, swLoginTab and
        // mLastLoginAccount set earlier.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_logon_b);
        // Shared database helper passed to both history DAOs.
        databaseHelper = LoginApplication.getInstance().getDatabaseHelper();
        initTitleBar();

        initAccountPasswordUi();
        setImmerseLayout(R.id.rl_root);
        prepareLogonData();
        initPhoneVerifyCodeUi();
        initCommonUi();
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
        // From KITKAT on, the status bar becomes translucent, a black view of the status-bar
        // height is added to the decor, and the root is padded by that height so content starts
        // below it. Older versions push the content 30 dp down, hide the logo and use the simpler
        // keyboard listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
            View statusBarView = new View(window.getContext());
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
        // Looks up the framework's status_bar_height dimension by name; if the identifier is not
        // found the result stays 0 and the padding adds nothing.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    //初始化免密登录
    private void initSecretFreeLogin() {
        secretFreeLogin = (LinearLayout) findViewById(R.id.ll_login_secret_free);
        mSecretFreeLogin = new SecretFreeLoginDispose(this);
        // The close button picks a statistics code by whether the "SecretFreeLogin" preference is
        // "1", moves a user with no remembered account to SMS login when the tab switch is "1",
        // hides the overlay and stores mmLocalOpen false so isOneKeyLayout reports false from then
        // on.
        findViewById(R.id.iv_secret_free_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountView.getActvAccount().clearFocus();
                String isMove = SuningSP.getInstance().getPreferencesVal("SecretFreeLogin", "0");
                isMove = "1".equals(isMove) ? "移动登录页" : "电信登录页";
                StatisticsTools.setClickEvent(isMove.equals("移动登录页") ? "8980117" : "8980123");
                StatisticsTools.setSPMClick("1MFZ8", isMove.equals("移动登录页") ? "4JHA" : "SxLNx", "1", null, null);
                if ("1".equals(swLoginTab) && TextUtils.isEmpty(mLastLoginAccount)) { // 只有后台返回第一个字段为1了且没有登陆过才给过来找
                    changeLoginAction();
                }
                secretFreeLogin.setVisibility(View.GONE);
                currentStatistics(true);
                SuningSP.getInstance().putPreferencesVal("mmLocalOpen", false);
            }
        });
        mSecretFreeLogin.setSecretFreeListener(mSecretFreeListener);
        // Consumes every touch so nothing beneath the overlay reacts while it is shown.
        secretFreeLogin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Needs mIsFirstIn, swLoginTab and mLastLoginAccount, all set earlier in onCreate.
        showSecretFreeLogin(mIsFirstIn);
        checkIsNeedShow();
    }


    /**
     * With the tab switch at "1" and no remembered account, starts the user on the SMS form, then
     * syncs the check widgets and button state.
     */
    private void checkIsNeedShow() {
        if ("1".equals(swLoginTab) && TextUtils.isEmpty(mLastLoginAccount)) {
            changeLoginAction();
            showVerifyCodeLayout();
            updateLogonBtnState();
        }
    }


    private void showSecretFreeLogin(String isFirstIn) {
        // The overlay shows only when the "SecretFreeLogin" preference is "1" or "2", the
        // "SimLogin" switch is "1", isFirstIn is non-empty and the screen is not in auth mode. The
        // first-visit login button passes "1" so the overlay can still appear right after the
        // intro.
        String simLogin = SwitchManager.getInstance(this).getSwitchValue("SimLogin", "0");
        String isCanshow = SuningSP.getInstance().getPreferencesVal("SecretFreeLogin", "0");
        if (("1".equals(isCanshow) || "2".equals(isCanshow))
                && "1".equals(simLogin)
                && !TextUtils.isEmpty(isFirstIn)
                && !isFromAuth) {
            secretFreeLogin.setVisibility(View.VISIBLE);
            mSecretFreeLogin.getAndCheckPhoneNumb(isCanshow);
        } else {
            secretFreeLogin.setVisibility(View.GONE);
        }
    }
//**********************************************免密登录******************************************************/

    private void initTitleBar() {
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title_login);
        mIvToRegister = (ImageView) findViewById(R.id.iv_to_register);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountView.getActvAccount().clearFocus();
                hideInputMethod(mAccountView.getActvAccount());
                // Back here matches onBackKeyPressed: post TYPE_LOGIN_CANCEL on the event bus and
                // finish with result 3.
                EventBus.getDefault().post(new UserEvent(UserEvent.TYPE_LOGIN_CANCEL));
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

                // Forwards the CMS values so the register screen can show them; the reply comes
                // back under REQUEST_RESIGTER.
                Intent intent = new Intent(LoginActivity.this, RegisterB1Activity.class);
                intent.putExtra("isCmsSuccess", isCmsSuccess);
                intent.putExtra("srs1", srs1);
                intent.putExtra("srs_back", srsBack);
                startActivityForResult(intent, REQUEST_RESIGTER);

            }
        });
    }


    private void initFirstEnter() {

        mRlLayoutFirst = (RelativeLayout) findViewById(R.id.rl_login_layout_first);
        mIvLoginLogoFirst = (RoundImageView) findViewById(R.id.iv_login_logo_first);
        ivLogoSecretFree = (RoundImageView) findViewById(R.id.iv_login_logo_secret_free);
        mBtnLoginFirst = (Button) findViewById(R.id.btn_logon_first);
        mBtnRegisterFirst = (Button) findViewById(R.id.btn_register_first);

        // The logo is 250/750 of the screen width with half that as radius; a 1080-pixel screen
        // gives 360 and a radius of 180.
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
            // The flag is written as soon as the intro layer is chosen, so the intro appears only
            // on the first visit; mIsFirstIn keeps the value read before the write.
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
        // The reply arrives as TASK_ID_CMS in onResult; handleData then fills the logo and the
        // values forwarded to the register screens.
        NewPassPortTask newPassPortTask = new NewPassPortTask();
        StatsUtils.setPageName(newPassPortTask, LoginActivity.class.getName());
        newPassPortTask.setId(TASK_ID_CMS);
        newPassPortTask.setLoadingType(0);
        newPassPortTask.setOnResultListener(this);
        newPassPortTask.execute();
    }


    private void initTab() {
        mLoginAccountPasswordLayout = (LinearLayout) findViewById(R.id.layout_account_password_ll);
        mLoginIdentifyingCodeLayout = (LinearLayout) findViewById(R.id.layout_identifying_code_ll);
        // "1" is the default when the switch has no stored value.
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

        int width = getScreenWidth() * 250 / 750;
        mIvLoginLogo.setRoundRadius(width / 2);

        mLoginContent = (RelativeLayout) findViewById(R.id.rl_login_content);
        mTvHistory = (TextView) findViewById(R.id.tv_login_history);

        mAccountView = (CustomAccountViewB) findViewById(R.id.login_account);
        // Mode 1 styles these shared views for the account form; the phone form's views use mode
        // 2.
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
        // Threshold 1 lets the suggestion list open after a single character.
        mPhoneView.getActvAccount().setThreshold(1);
        mAccountViewLineTwo = findViewById(R.id.login_phone_line);
        mPhonePicVerifyCodeView = (CustomPicVerifyCodeViewB) findViewById(R.id.login_phone_pic_verifycode);
        mPhonePicVerifyCodeView.setPicVerifyCodeViewUi(2);
        mPhonePicVerifyCodeLine = findViewById(R.id.login_phone_pic_verifycode_line);
        mPhoneSliderButton = (SlidingButtonLayout) findViewById(R.id.phone_sliding_layout);
        // 验证码输入
        mPhoneVerifyCodeView = (VertifyCodeView) findViewById(R.id.login_phone_verifycode);
        // The get-code button runs its own countdown and reports its end through
        // setCountDownListener in initListener.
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
        // Optional extras: "loginId" pre-fills the account, "toRegister" opens registration at
        // once and "fromAuth" hides the register entry.
        if (getIntent().getExtras() != null) {
            logonId = getIntent().getExtras().getString("loginId");
            isToRister = getIntent().getExtras().getBoolean("toRegister", false);

            isFromAuth = getIntent().getExtras().getBoolean("fromAuth", false);
        }
        if (isToRister) {
            Intent intent = new Intent(LoginActivity.this, RegisterB1Activity.class);
            startActivityForResult(intent, REQUEST_RESIGTER);
        }
        if (!TextUtils.isEmpty(logonId)) {
            mAccountView.setAccountText(logonId);
        }
        if (isFromAuth) {
            mIvToRegister.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        // A user who is already logged in leaves at once; finish does not stop the rest of this
        // method from running.
        if (isLogin()) {
            finish();
        }
        DeviceFpManager.updateToken();
        super.onResume();
        // The "is_Forget_Pwd_Login" flag is read and then reset, so only the first resume after it
        // was set closes the screen.
        if (SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login", false)) {
            finish();
            // 跳转到找回密码走的统一注册登录,登陆成功后返回需要关闭登录页面
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        }
    }


    private void initCommonUi() {

        mLogonBtn = (Button) findViewById(R.id.btn_logon);
        // A positive style id from LoginApplication overrides the button's text appearance.
        if (LoginApplication.getInstance().getLogonButtonStyle() > 0) {
            mLogonBtn.setTextAppearance(this, LoginApplication.getInstance().getLogonButtonStyle());
        }

        mTvOtherAccount = (TextView) findViewById(R.id.tv_other_account);
        mTvUserNameOrMsg = (TextView) findViewById(R.id.tv_login_msg);

        mUnionLoginLayout = (LinearLayout) findViewById(R.id.function_area_container);
        // Third-party rows are built only outside auth mode and for login types 1 and 2; type 2
        // then hides the first three providers in initUnionLogonView.
        if (!isFromAuth && (LoginApplication.getInstance().getLoginType() == 1 || LoginApplication.getInstance().getLoginType() == 2)) {
            initUnionLogonView();
        } else {
            mUnionLoginLayout.setVisibility(View.GONE);
        }
    }


    private void initListener() {
        mBtnLoginFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("8970102");
                StatisticsTools.setSPMClick("kg1H5", "1", "2", null, null);
                // Swaps the intro layer for the main layout, offers the one-tap overlay, and tags
                // the page view as the plain form or the one-tap page depending on which one the
                // user now sees.
                changeUI();
                showSecretFreeLogin("1");
                if (!isOneKeyLayout()) {
                    currentStatistics(true);
                } else {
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
                intent.putExtra("isCmsSuccess", isCmsSuccess);
                intent.putExtra("srs1", srs1);
                intent.putExtra("srs_back", srsBack);
                startActivityForResult(intent, REQUEST_RESIGTER);
            }
        });

        // A tap on empty space drops focus from all five inputs and hides the keyboard.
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
                // Clears the "logonNewAccount" preference before opening the reset page; the
                // wrong-password dialog does the same.
                SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
                String forgetPwdUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/forgetpsw/show_1.do";
                loadUrl(forgetPwdUrl);
            }
        });
        mAccountView.setLoginAccountListener(new CustomAccountViewB.LoginAccountListener() {
            @Override
            public void accountChoose() {
                // The popup exists only after accountGlobalLayoutChoose has run; the arrow flips
                // up while it is open and back down in its dismiss listener.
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
                // Builds the popup on the first layout, at full screen width, then only refreshes
                // its list.
                if (isAccountShowPop) {
                    initAccountPopWindow(mLoginHistoryList, getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, mAccountView.getIvChooseAccount());
                    isAccountShowPop = false;
                } else {
                    refreshAccountPopWindow(mLoginHistoryList);
                }
            }

            @Override
            public void accountAfterTextChanged(Editable s) {
                // Re-derives mAccount and mAccountIsPhone on every edit. Suggestions are computed
                // only while the field has focus, so text set from code without focus does not
                // open the list.
                mAccount = mAccountView.getAccountText();
                mAccountIsPhone = isLegalPhone(mAccount);
                isAccoutEdited = !TextUtils.isEmpty(s.toString());
                updateLogonBtnState();
                if (mAccountView.hasAccountFocus()) {
                    dealMailAndLoginHistory();
                }
            }

            @Override
            public void accountOnFocusChange(boolean hasFocus) {
                // Asks whether a check is needed when the user leaves the field rather than on
                // every keystroke.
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
                // The button needs a password of at least 6 characters: "abc12" keeps it disabled,
                // "abc123" counts as filled.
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
                // isSelectLeft shows the password as plain text; afterwards the cursor is put back
                // at the end of the text.
                if (isSelectLeft) {
                    mPasswordView.getEtPassword().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {

                    mPasswordView.getEtPassword().setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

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
                // A finished drag yields the token that satisfies the slider check for the account
                // form.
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
                // Each edit that forms a valid 11-digit number asks the server whether sending the
                // SMS needs a check.
                if(isLegalPhone(mPhone)){
                    requestNeedVerifyCode();
                }
                isPhoneEdited = !TextUtils.isEmpty(s.toString());
                updateLogonBtnState();
                if (mPhoneView.hasAccountFocus()) {
                    // Phone suggestions come from phone history only, and only while the field has
                    // focus.
                    dealPhoneLoginHistory();
                }

            }

            @Override
            public void phoneOnFocusChange(boolean hasFocus) {
                changeLine(hasFocus,mAccountViewLineTwo);

            }

            @Override
            public void phoneGlobalLayoutChoose() {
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
                // The complete code from the boxes. onNotInputFinish clears the edited flag but
                // keeps the last mCheckCode.
                mCheckCode = content;
                isPhoneVerifyEdited = !TextUtils.isEmpty(content);
                updateLogonBtnState();
            }

            @Override
            public void onNotInputFinish() {
                isPhoneVerifyEdited = false;
                updateLogonBtnState();
            }
        });
        mPhoneVerifyCodeView.addTextInputingListener(new VertifyCodeView.TextInputing() {
            @Override
            public void inputing() {
                // The hint under the code boxes hides while typing and returns once they are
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
                // Checks run in order and stop at the first toast: nothing typed and no remembered
                // phone, an invalid number, a picture check needed but empty, a slider check
                // needed but not dragged. The final test sends when the SMS form needs no check,
                // when a picture code is filled and valid, or when a slider token exists.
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
                // When the countdown ends the button shows the re-send label with the normal text
                // and border colors.
                mBtnGetMsg.setText(getResources().getString(R.string.login_get_verifycode_again));
                mBtnGetMsg.setTextColor(getResources().getColor(R.color.login_text_222222));
                GradientDrawable d = (GradientDrawable) mBtnGetMsg.getBackground();
                d.setStroke((int) getResources().getDimension(R.dimen.ios_public_space_1px), getResources().getColor(R.color.login_phone_msg_normal));
            }

            @Override
            public void countDownTwentyFinished(int leftSecond) {
                // The voice-code entry is shown only once leftSecond drops below 4, and hidden
                // above that.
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
                // Opens the voice-code confirmation and hides the keyboard behind it.
                showDialog();
                hideInputMethod(mPhoneVerifyCodeView);
                StatisticsTools.setClickEvent("8980110");
                StatisticsTools.setSPMClick("MeOZ", "2", "9", null, null);
            }
        });

        mLogonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap within 400 ms, then routes to confirmLogin or
                // checkVerifyCodeLogin by the active form.
                if (CUtils.isFastDoubleClick(400)) {
                  return;
                }
                    StatisticsTools.setClickEvent("8980107");
                    StatisticsTools.setSPMClick("MeOZ", "1", "4", null, null);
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
                // Ignored while a switch animation runs. From the SMS form it animates back to the
                // account form; from the account form changeLoginAction decides how the phone form
                // appears. Both paths end by syncing the check widgets and the button.
                if (mIsAnimationEnd) {
                    //wama 短信登录
                    StatisticsTools.setClickEvent("8980106");
                    StatisticsTools.setSPMClick("MeOZ", "1", "6", null, null);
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
                    // Other-account resets every check flag, hides both check widgets, shows the
                    // CMS logo instead of the user's head image, animates the active form out and
                    // back in with cleared inputs, and re-centers the toggle because the history
                    // line is gone.
                    isAccountNeedVerifyCode = isPhoneNeedVerifyCode = false;
                    isAccountUseSlideVerifycode = isPhoneUseSlideVerifycode = false;
                    mPhonePicVerifyCodeView.setVisibility(View.GONE);
                    mPhoneSliderButton.setVisibility(View.GONE);
                    mPhonePicVerifyCodeLine.setVisibility(View.GONE);

                    mAccountPicVerifyCodeView.setVisibility(View.GONE);
                    mAccountSliderButton.setVisibility(View.GONE);
                    mAccountPicVerifyCodeLine.setVisibility(View.GONE);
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

                    RelativeLayout.LayoutParams setLocation = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    setLocation.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    mTvUserNameOrMsg.setLayoutParams(setLocation);

                }
            }

        });
    }


    //更换登录方式动画改变UI
    private void changeUI() {
        // Slides the first-visit layer out and the main layout in. mIsAnimationEnd stays false
        // from the start of the out animation until the in animation ends, blocking the form
        // toggles in between.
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
        // Callers pass the same layout twice to redraw one form, or the SMS and account layouts
        // when a remembered non-phone user moves to SMS. Page state is reset right away; inputs
        // are cleared and history arrows updated when the out animation finishes.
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
                // Only the move to SMS hides the old form; when both arguments are the same layout
                // it must stay visible.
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

                // 0 and 8 are View.VISIBLE and View.GONE: each history arrow shows only when its
                // history is non-empty.
                if (mLoginHistoryList != null && !mLoginHistoryList.isEmpty()) {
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
        // The history line animates out only if it was showing; the flag is cleared just after
        // that test.
        if (mHasHistory) {
            mTvHistory.clearAnimation();
            mTvHistory.startAnimation(mAnimationOut);
        }

        //恢复页面初始状态参数
        mHasHistory = false;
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
        // The button's text tells whether a countdown ran. If it differs from the default label,
        // the count stops and label, color, border and voice entry are restored.
        if (!getResources().getString(R.string.login_get_verifycode).equals(mBtnGetMsg.getText().toString())) {
            mBtnGetMsg.stopCount();
            // 文字
            mBtnGetMsg.setText(getResources().getString(R.string.login_get_verifycode));
            // 字体颜色
            mBtnGetMsg.setTextColor(getResources().getColor(R.color.login_text_222222));
            // 边框
            GradientDrawable drawable = (GradientDrawable) mBtnGetMsg.getBackground();
            drawable.setStroke((int) getResources().getDimension(R.dimen.ios_public_space_1px),
                    getResources().getColor(R.color.login_phone_msg_normal));
            if (voiceVerifyCodeView.getVisibility() == View.VISIBLE) {
                voiceVerifyCodeView.setVisibility(View.GONE);
            }
        }
    }


    private void changeLoginAction(){
        isAccountPasswordLogin = false;
        // Switches to SMS login in one of four ways. A remembered phone stays masked with the
        // phone input hidden. A typed phone is copied into the phone input. A remembered non-phone
        // account resets checks and logo and swaps forms through otherAccountAppearance, returning
        // early. Otherwise a plain animated swap follows.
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
        // Slides hideView out and showView in. Focus then goes to the account input, or the
        // password when a remembered account is shown; on the SMS form to the phone input, or the
        // code boxes when the history line is visible.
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
                // On the SMS form the history line is hidden for remembered non-phone accounts; on
                // the account form it comes back for them below.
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
                // Each arrow is hidden only for the active form when its history is empty;
                // otherwise it is shown.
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


    private void changeLine(boolean hasFocus,View view){
        if (hasFocus){
            // Highlights the underline of the focused input and dims it again on focus loss.
            view.setBackgroundColor(getResources().getColor(R.color.myebuy_tab_select_line));
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.pub_color_six_login));
        }
    }


    private void updateLoginTab(boolean isLoginChange){
        // Switches forms without animation, used when another screen hands back an account or
        // phone. A visible history line hides both account inputs because the remembered account
        // stands in for them.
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
        // The right button sends the voice request; the left passes a null listener.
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
        // Same request shapes, and the same silent skip on a failed picture check, as
        // sendPhoneVerifyCodeRequest, under TASK_ID_SENDVOICEVERIFYCODE.
        SendVoiceVerifyCodeTaskB mSendVoiceVerifyCodeTaskB = null;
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
            mSendVoiceVerifyCodeTaskB.setId(TASK_ID_SENDVOICEVERIFYCODE);
            mSendVoiceVerifyCodeTaskB.setOnResultListener(this);
            mSendVoiceVerifyCodeTaskB.execute();
            showLoadingView();
        }
    }


    //验证手机合法性
    private boolean isLegalPhone(String phone) {
        // Exactly 11 digits starting with 1: "12345678901" passes, a 10-digit number or one
        // starting with 2 fails. Null or empty returns false.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        return !TextUtils.isEmpty(phone) && pattern.matcher(phone).matches();
    }


    //验证店卡合法性
    private boolean isMendianKa(String mendianKa) {
        // matches() needs the whole string to fit, so this accepts exactly 12 digits, such as
        // "123456789012".
        Pattern pattern = Pattern.compile("\\d{12}$");
        return !TextUtils.isEmpty(mendianKa)&&pattern.matcher(mendianKa).matches();
    }


    private void initData() {
        TextView tv = (TextView) findViewById(R.id.title);
        if (tv != null) {
            tv.setText(getString(R.string.login_upomp_bypay_loginactivity_userlogin));
        }

        // Both inputs get suggestion adapters with threshold 1. The phone picture helper reuses
        // the account helper's uuid, so both forms share one picture-code session. The button
        // starts disabled until updateLogonBtnState enables it.
        mailAdapter = new MailAdapterB(this);
        mAccountView.getActvAccount().setAdapter(mailAdapter);
        mAccountView.getActvAccount().setThreshold(1);
        mAccountPicVfyCodeView = new PicVerfifyCodeView(this, mAccountPicVerifyCodeView.getIvPicCheckCode(), mAccountPicVerifyCodeView.getEtPicCheckCode());
        mAccountPicVfyCodeView.setSceneId("logonImg");

        phoneAdapter = new MailAdapterB(this);
        mPhoneView.getActvAccount().setAdapter(phoneAdapter);
        mPhoneView.getActvAccount().setThreshold(1);
        mPhonePicVfyCodeView = new PicVerfifyCodeView(this, mPhonePicVerifyCodeView.getIvPicCheckCode(), mPhonePicVerifyCodeView.getEtPicCheckCode());
        mPhonePicVfyCodeView.setSceneId("logonImg");

        mPhonePicVfyCodeView.setUuid(mAccountPicVfyCodeView.getUuid());

        mLogonBtn.setEnabled(false);

        CUtils.clearSp();
        getUserService().setShouldStatistics(true);
    }



    private void checkVerifyCodeLogin() {
        // Checks the network, hides the keyboard, then validates in order: phone present, phone
        // format, code of at least 4 characters. The phone is saved as logon account before
        // sending. With a picture check a failed checkImgCode sends nothing; with a slider check
        // an empty token gives a toast.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (!isNetworkAvailable()) {
            showNetworkErrorToast();
        } else {
            if (inputMethodManager != null && view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            String PHONE_NO = "^1\\d{10}$";
            Pattern pMobile = Pattern.compile(PHONE_NO);
            Matcher matcher = pMobile.matcher(mPhone);

            if (TextUtils.isEmpty(mPhone)) {
                CUtils.showToast(this, R.string.login_please_enter_email_or_tel);
            } else if (!matcher.matches()) {
                CUtils.showToast(this, R.string.login_register_right_phone_number);
            } else if (TextUtils.isEmpty(mCheckCode) || mCheckCode.length() < 4) {
                CUtils.showToast(this, R.string.login_pls_input_correct_code);
            } else {

                // 如果登录成功，保存该次登陆的手机或者邮箱到偏好
                getUserService().saveLogonAccount(mPhone);

                // 手机登陆
                if (isPhoneNeedVerifyCode) {
                    if (!isPhoneUseSlideVerifycode) {
                        if (mPhonePicVfyCodeView.checkImgCode()) {
                            sendVerifyCodeLoginRequest(mPhone, mPhonePicVfyCodeView.getUuid(), mPhonePicVfyCodeView.getPicCode(), "", mCheckCode);
                        }
                    } else {
                        if (TextUtils.isEmpty(mPhoneSliderCode)) {
                            CUtils.showToast(this, R.string.login_act_login_slide_to_right);

                        } else {
                            sendVerifyCodeLoginRequest(mPhone, "sillerVerifyCode", "", mPhoneSliderCode, mCheckCode);
                        }
                    }
                } else {
                    sendVerifyCodeLoginRequest(mPhone, "", "", "", mCheckCode);
                }
            }
        }
    }


    private void requestNeedVerifyCode() {
        if (isAccountPasswordLogin) {
            // Resolves which account to check. In account mode the remembered account wins over
            // the field. In SMS mode the remembered account is used only when it is a valid phone,
            // otherwise the field; a non-empty phone starts the check task answered under
            // TASK_ID_NEEDVERIFY.
            mAccount = mHasHistory ? mLastLoginAccount : mAccountView.getAccountText();
            if (!TextUtils.isEmpty(mAccount)) {
            }
        } else {
            mPhone = mHasHistory ? (isLegalPhone(mLastLoginAccount) ? mLastLoginAccount : mPhoneView.getAccountText()) : mPhoneView.getAccountText();
            if (!TextUtils.isEmpty(mPhone)) {
                NeedVerifyCodeTask needVerifyCodeTask = new NeedVerifyCodeTask(mPhone);
                StatsUtils.setPageName(needVerifyCodeTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
                needVerifyCodeTask.setId(TASK_ID_NEEDVERIFY);
                needVerifyCodeTask.setOnResultListener(this);
                needVerifyCodeTask.execute();
            }
        }
    }


    private void updateLogonBtnState() {
        // Account form: needs an account (typed or remembered) and a password of 6 or more, plus
        // no check needed, a typed picture code, a slider token or IAR mode. A remembered account,
        // an 8-character password and no check enables it. Phone form: needs a phone and the full
        // SMS code, plus no check, a picture code or a slider token.
        if (isAccountPasswordLogin) {// 帐号密码登录
            if (((isAccoutEdited || mHasHistory) && isPasswordEdited && !isAccountNeedVerifyCode)
                    || ((isAccoutEdited || mHasHistory) && isPasswordEdited && isVerifyEdited)
                    || ((isAccoutEdited || mHasHistory) && isPasswordEdited && (!TextUtils.isEmpty(mAccountSliderCode) || (TextUtils.isEmpty(mAccountSliderCode) && isAccountUseIarVertifycode)))) {
                mLogonBtn.setEnabled(true);
            } else {
                mLogonBtn.setEnabled(false);
            }
        } else {// 手机号登录
            if (((isPhoneEdited || mHasHistory) && !isPhoneNeedVerifyCode && isPhoneVerifyEdited)
                    || ((isPhoneEdited || mHasHistory) && isPicVerifyEdited && isPhoneVerifyEdited)
                    || ((isPhoneEdited || mHasHistory) && !TextUtils.isEmpty(mPhoneSliderCode) && isPhoneVerifyEdited)) {
                mLogonBtn.setEnabled(true);
            } else {
                mLogonBtn.setEnabled(false);
            }
        }
    }


    /**
     * 账号登录，匹配登录历史，并补全邮箱后缀
     */
    private void dealMailAndLoginHistory() {
        // Rebuilds the suggestion list on each edit. Empty input shows the empty list. Otherwise
        // only text of word characters, '-', '.' and '@' qualifies; saved accounts containing the
        // input come first, then mail domains.
        mailAdapter.getmList().clear();
        String input = mAccountView.getAccountText();
        if (input.length() < 1) {
            mailAdapter.notifyDataSetChanged();
            mAccountView.getActvAccount().setDropDownAnchor(R.id.login_account);
            mAccountView.getActvAccount().setDropDownVerticalOffset(1);
            mAccountView.getActvAccount().showDropDown();
        } else {
            Pattern p = Pattern.compile("[\\w-][\\w.@-]*$", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(input);
            if (m.matches()) {
                List<LoginHistory> loginHistoryList = new LoginHistoryDao(databaseHelper).getContainsInputLoginHistory(input);
                int listSize = 0;
                if (loginHistoryList != null && !loginHistoryList.isEmpty()) {
                    listSize = loginHistoryList.size();
                }
                int i;
                // 匹配登录历史
                for (i = 0; i < listSize; i++) {
                    mailAdapter.getmList().add(loginHistoryList.get(i).getUsername());
                }
                if (input.length() > 1 && input.contains("@") && !input.contains("@@")) {
                    String[] arr = input.split("\\@");
                    int size = arr.length;
                    if (size < 2) {
                        // 只输入了"@"，补全常用邮箱后缀
                        for (i = 0; i < 5; i++) {
                            String mailStr = arr[0] + "@" + mailArray[i];
                            if (!mailAdapter.getmList().contains(mailStr) && size == 1) {
                                mailAdapter.getmList().add(new MyMail(input + mailArray[i]));
                            }
                        }
                    } else if (size == 2) {
                        // 按"@"后已输入的部分匹配邮箱后缀
                        for (i = 0; i < 19; i++) {
                            String mailStr = arr[0] + "@" + allMailArray[i];
                            if (!mailAdapter.getmList().contains(mailStr) && allMailArray[i].startsWith(arr[1])
                                    && !allMailArray[i].equals(arr[1])) {
                                mailAdapter.getmList().add(new MyMail(mailStr));
                            }
                        }
                    }
                } else if (loginHistoryList == null || loginHistoryList.isEmpty()) {
                    // Without "@" and without matching history the dropdown closes.
                    mAccountView.getActvAccount().dismissDropDown();
                }

                // The list is shown only once the input has had its first layout.
                if (isAccountMailSetup) {
                    mailAdapter.notifyDataSetChanged();
                    mAccountView.getActvAccount().setDropDownAnchor(R.id.login_account);
                    mAccountView.getActvAccount().setDropDownVerticalOffset(1);
                    mAccountView.getActvAccount().showDropDown();
                }
            }
        }
    }


    /**
     * 手机登录，匹配登录账号，提示账号
     */
    private void dealPhoneLoginHistory() {
        // Phone suggestions: only all-digit input is looked up, so "138" lists every saved phone
        // containing it; any other character only clears the list.
        phoneAdapter.getmList().clear();
        String input = mPhoneView.getAccountText();
        int i;
        if (input.length() < 1) {
            phoneAdapter.notifyDataSetChanged();
            mPhoneView.getActvAccount().setDropDownAnchor(R.id.login_phone);
            mPhoneView.getActvAccount().setDropDownVerticalOffset(1);
            mPhoneView.getActvAccount().showDropDown();
        } else {
            String regex = "^[0-9]*$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(input);
            if (m.matches()) {
                List<LoginPhoneHistory> loginHistoryList = new LoginPhoneHistoryDao(databaseHelper).getContainsInputLoginHistory(input);
                int listSize = 0;

                if (loginHistoryList == null || loginHistoryList.isEmpty()) {
                    mPhoneView.getActvAccount().dismissDropDown();
                } else {
                    listSize = loginHistoryList.size();
                }
                // 匹配登录历史
                for (i = 0; i < listSize; i++) {
                    if (loginHistoryList != null) {
                        LoginPhoneHistory loginPhoneHistory = loginHistoryList.get(i);
                        if (loginPhoneHistory != null) {
                            phoneAdapter.getmList().add(loginPhoneHistory
                                    .getUsername());
                        }
                    }
                }

                if (isPhoneMailSetup == true) {
                    phoneAdapter.notifyDataSetChanged();
                    mPhoneView.getActvAccount().setDropDownAnchor(R.id.login_phone);
                    mPhoneView.getActvAccount().setDropDownVerticalOffset(1);
                    mPhoneView.getActvAccount().showDropDown();
                }
            }
        }
    }


    private void initUnionLogonView() {
        // Builds one row per visible provider. Rows 0 to 2 need their client app installed,
        // checked by package in the same order, and their switch on, and all three are hidden for
        // login type 2; row 3 depends only on its switch. The visible count becomes the weight sum
        // with each row weight 1, so two apps plus row 3 give three equal rows.
        getSwitchValue();
        int[] itemIcon = new int[]{R.drawable.iv_wechat, R.drawable.iv_qq, R.drawable.iv_zhifubao, R.drawable.iv_yifubao, R.drawable.iv_mendian_new};
        int[] itemTitle = new int[]{R.string.login_union_logon_wechat, R.string.login_union_logon_qq, R.string.login_union_logon_zfb, R.string.login_union_logon_yfb, R.string.login_union_logon_mendianka};
        int[] contentDes = new int[]{R.string.login_b_des_wx, R.string.login_b_des_qq, R.string.login_b_des_zfb, R.string.login_b_des_yfb, R.string.login_b_des_mdk};

        boolean[] showOrHideIcons = new boolean[]{false, false, false, false, false};
        boolean[] appInstalled = CUtils.isAppInstalled(this, new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.eg.android.AlipayGphone"});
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

        if (LoginApplication.getInstance().getLoginType() == 2) {
            showOrHideIcons[0] = false;
            showOrHideIcons[1] = false;
            showOrHideIcons[2] = false;
        }

        int itemsize = 0;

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
            unionLogonContainer.setWeightSum(itemsize);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.gravity = Gravity.CENTER;

            // A saved last provider sets mHasUnionLogin and is recorded as success or failure
            // depending on whether that provider's row is still shown; codes 1 to 3 map to rows 0
            // to 2.
            String lastState = SuningSP.getInstance().getPreferencesVal("LOGIN_B_LAST_STATE", "");
            if (!TextUtils.isEmpty(lastState)) {
                if (("1".equals(lastState) && !showOrHideIcons[0]) || ("2".equals(lastState) && !showOrHideIcons[1]) || ("3".equals(lastState) && !showOrHideIcons[2])) {
                    BPSUtils.fail(this.getClass().getName(), R.string.myebuy_new_bps_loginb_lastlogin, R.string.myebuy_new_bps_loginb_lastlogin_errcode, R.string.myebuy_new_bps_loginb_lastlogin_errmes);
                } else {
                    BPSUtils.success(this.getClass().getName(), R.string.myebuy_new_bps_loginb_lastlogin);
                }

                mHasUnionLogin = true;
            }

            for (int i = 0; i < itemIcon.length; i++) {
                LinearLayout unionLogonItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.login_item_logon_unionlogon_b, null);
                ImageView ivLast = (ImageView) unionLogonItem.findViewById(R.id.iv_last_login);
                ImageView iconIV = (ImageView) unionLogonItem.findViewById(R.id.union_logon_icon_iv);
                TextView titleTV = (TextView) unionLogonItem.findViewById(R.id.union_logon_title_tv);

                titleTV.setTextSize(12);
                titleTV.setTextColor(getResources().getColor(R.color.pub_color_eighteen));

                if (Integer.toString((i + 1)).equals(lastState)) {
                }

                ivLast.setVisibility(View.INVISIBLE);

                if (showOrHideIcons[i]) {
                    iconIV.setImageResource(itemIcon[i]);
                    titleTV.setText(getString(itemTitle[i]));
                    unionLogonItem.setTag(itemTitle[i]);
                    unionLogonItem.setContentDescription(getString(contentDes[i]));
                    unionLogonItem.setOnClickListener(unionLogonListener);
                    unionLogonContainer.addView(unionLogonItem, params);
                }

            }

        }
    }


    private void getSwitchValue() {
        // The first two switches default to on and the other two to off when no value is stored.
        String wxSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).
                getSwitchValue("weixinLogin", "1");

        String qqSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).
                getSwitchValue("QQLogin", "1");

        String yfbSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).
                getSwitchValue("eppLogin", "0");

        String zfbSwitch = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).
                getSwitchValue("NewAliPayLogin", "0");

        showWXLogin = "1".equals(wxSwitch);

        showQQLogin = "1".equals(qqSwitch);

        showYFBLogin = "1".equals(yfbSwitch);

        showZFBLogin = "1".equals(zfbSwitch);
    }


    /**
     * 转到第三方登录
     */
    private void go2UnionLogon(Object response) {
        try {
            // Reads access_token from the JSON reply; a reply that is not a JSONObject is only
            // logged and nothing is sent.
            String code = ((JSONObject) response).optString("access_token");
            UnionLoginTask unionLoginTask = new UnionLoginTask(code, "AppQQProvider");
            StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
            unionLoginTask.setId(TASK_ID_UNIONLOGIN);
            unionLoginTask.setOnResultListener(this);
            unionLoginTask.execute();
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }


    private void memberCardLogin() {
        // Store-card login runs in a web page rather than on this screen.
        StatisticsTools.setClickEvent("8970108");
        StatisticsTools.setSPMClick("kg1H5", "1", "8", null, null);
        SuningBaseIntent intent = new SuningBaseIntent(this);
        intent.toWebView(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }


    /**
     * 微信登录响应
     */
    private void wxLoginClicked() {
        StatisticsTools.setClickEvent("8970105");
        StatisticsTools.setSPMClick("kg1H5", "1", "5", null, null);

        // Registers authHandler with LoginApplication so the authorization code can return as
        // REQUEST_WX_AUTHEN_SUCCESS; the loading view stays until MyHandler handles that message.
        LoginApplication.getInstance().setAuthHandler(authHandler);
        showLoadingView();
    }


    // qq登陆
    private void qqLoginClicked() {
    }


    private void yfbLoginClicked() {
        // With the "pullEPP" switch at "1" and an app answering the authorize action, that
        // activity starts with request code 100; if the explicit intent does not resolve, nothing
        // happens. Otherwise the web authorize page opens.
        String isPullEpp = SwitchManager.getInstance(this).getSwitchValue("pullEPP", "0");
        if ("1".equals(isPullEpp)) {
            String className = checkEpaAvaliable();
            if (TextUtils.isEmpty(className)) {
                // 跳转到WEB
                toEppForWap();
            } else {
                Intent intent = new Intent();
                intent.setClassName("com.mivaro.mobile.epa", className);
                intent.putExtra("source", "cn_02");
                intent.putExtra("client_id", "suning_01");
                List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_ALL);
                if (resolveInfoList != null && resolveInfoList.size() > 0) {
                    startActivityForResult(intent, 100);
                }
            }
        } else {
            toEppForWap();
        }

    }


    private void toEppForWap() {
        // The redirect target is already URL-encoded inside the literal. The page opens in the
        // configured web view class under REQUEST_YFB_UNION_LOGON, and nothing happens when no
        // class is configured.
        String url = SuningUrl.PAYPASSPORT_SUNING_COM + "ids/oauth20/authorize?client_id=suning_01&response_type=code&redirect_uri="
                + SuningUrl.PASSPORT_SUNING_COM + "ids%2Flogin%3Foauth_provider%3DEppProvider%26rememberMe%3Dtrue%26agentType%3Dwap"
                + "&state=state&theme=wap";
        if (null != LoginApplication.getInstance().getWebViewClass()) {
            Intent intent = new Intent();
            intent.setClassName(this, LoginApplication.getInstance()
                    .getWebViewClass());
            intent.putExtra("background", url);
            startActivityForResult(intent, REQUEST_YFB_UNION_LOGON);
        }
    }


    private String checkEpaAvaliable(){
        // Returns the class name of the first activity answering the authorize action and
        // category, or "" when none does.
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


        // First fetches a signature from the server; dealZFBSignTaskResult then runs the SDK
        // authorization with it.
        ZFBSignTask signTask = new ZFBSignTask();
        StatsUtils.setPageName(signTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        signTask.setLoadingType(0);
        signTask.setId(TASK_ID_ZFBSIGN);
        signTask.setOnResultListener(this);
        signTask.execute();
    }


    private void dealZFBSignTaskResult(final SuningNetResult result){
        if (result.isSuccess()) {
            ZFBSignModel zfbSignModel = (ZFBSignModel) result.getData();
            if(zfbSignModel != null){
                String sign = zfbSignModel.getSign();
                final String target_id = zfbSignModel.getTarget_id();
                // Needs both sign and target_id. The auth string is the built parameter string,
                // "&", then the sign. authV2 runs on a new thread and its result map is posted to
                // authHandler as REQUEST_ZFB_AUTHEN, so the UI work happens back on the main
                // thread.
                if(!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(target_id)){
                    Map<String,String> map = AliAuthUtil.buildAuthInfoMap("YOUR_ALIPAY_PARTNER_ID", "YOUR_ALIPAY_APP_ID", target_id, false);
                    String info = AliAuthUtil.buildAuthParam(map);
                    SuningLog.i(TAG, "zfb sign " + sign + " sign length " + sign.length());
                    final String authInfo = info + "&" + sign;

                    Runnable authRunnable = new Runnable() {
                        @Override
                        public void run() {
                            AuthTask authTask = new AuthTask(LoginActivity.this);
                            Map<String, String> result = authTask.authV2(authInfo, true);
                            SuningLog.i(TAG, "zfb authinfo " + authInfo);
                            if(authHandler != null){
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


    private void dealSyncLoginTaskResult(SuningNetResult result) {

        // Success completes the login like any other; failure passes the Bundle in the result data
        // to onLoginResult.
        if (result.isSuccess()) {
            getUserService().afterLogin(false);
            onLoginResult(true, null);
        } else {
            //失败
            onLoginResult(false, (Bundle) result.getData());
        }
    }


    private void confirmLogin() {
        mAccount = mAccountView.getAccountText();
        // With the history line shown and the field empty, the remembered account is used.
        if(TextUtils.isEmpty(mAccount) && mTvHistory.getVisibility() == View.VISIBLE){
            mAccount = mLastLoginAccount;
        }
        mPassword = mPasswordView.getPasswordText();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();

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
        // The password must be 6 to 20 characters; both 5 and 21 characters give the same toast.
        if (TextUtils.isEmpty(mPassword) || mPassword.length() < 6 || mPassword.length() > 20) {
            CUtils.showToast(this, R.string.login_act_logon_pwd_error_tip1);
            return;
        }

        // IAR mode, only on the account form, comes first; then a picture code must pass
        // checkImgCode or nothing is sent; then a slider token or a return from registration is
        // enough; otherwise a toast asks for the slide.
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
        // Without a ticket the login goes out at once with a generated common code and "true" as
        // its last argument.
        if (TextUtils.isEmpty(mIarTicket)){
            sendLogonReqForIar(mAccount, mPassword, getCommonVerifyCode(), "true");
        }else {
            isIarShowing = true;
            if (("prexg").equals(SuningUrl.ENVIRONMENT)) {
            }
        }
    }



    private void sendLogonReq(String userName, String password, String picverifyCode, String slideverifyCode, boolean isUnionFLag) {
        // For a local login the password is RSA-encrypted with the key chosen by environment,
        // "prd" or test; the account is saved and login is called with either the slider token or
        // the picture code and uuid, with this activity as callback. A false flag means a
        // third-party success, finished with afterLogin and onLoginResult(true). The loading view
        // shows in both cases, even after an exception.
        if (isUnionFLag) {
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
        // Same key choice, encryption and account save as sendLogonReq, but the login carries the
        // IAR code and the common code.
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
        // The plain text is account, "_", a 17-digit local time stamp to the millisecond, "_",
        // "iarVerifyCode", then RSA-encrypted with the same key choice. Returns "" if anything
        // throws.
        String commonVerCode = "";
        try {
            String lep;
            Jni jni = new Jni();
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                lep = jni.getLPEKey();
            } else {
                lep = jni.getTestLPEKey();
            }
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
        return commonVerCode;
    }


    private void showVerifyCodeLayout() {
        // Shows at most one check widget for the active form: none for IAR or no check, a fresh
        // picture, or a reset slider. Resetting the slider also clears its token so an earlier
        // drag cannot satisfy the new check.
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
        // Dialog whose confirm button opens the given page; the cancel button has no listener.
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
        // With the one-tap overlay shown, back only closes it, moving a user with no remembered
        // account to SMS as the overlay's close button does; otherwise it cancels like the
        // title-bar back. Returns true in both cases.
        if (secretFreeLogin.getVisibility() == View.VISIBLE) {
            hideLoadingView();
            if ("1".equals(swLoginTab) && TextUtils.isEmpty(mLastLoginAccount)) {
                changeLoginAction();
            }
            secretFreeLogin.setVisibility(View.GONE);
        } else {
            mAccountView.getActvAccount().clearFocus();
            hideInputMethod(mAccountView.getActvAccount());
            EventBus.getDefault().post(new UserEvent(UserEvent.TYPE_LOGIN_CANCEL));
            setResult(3);
            finish();
        }
        return true;
    }


    private void initChooseAccount() {
        // Loads account history, then decides whether a remembered user applies. With none, or
        // after a third-party login, the inputs stay and the toggle is centered. Otherwise the
        // account is set but hidden, a masked copy shows in mTvHistory, the saved head image
        // loads, a check request starts, and the toggle moves right beside the other-account link.
        mLoginHistoryList = new LoginHistoryDao(databaseHelper).getTop5LoginHistory();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLastLoginAccount = getUserService().getLastLogonAccount();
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

            String hiddenAccpunt = hideAccpunt(mLastLoginAccount);
            mTvHistory.setText(hiddenAccpunt);
            if (isLegalPhone(mLastLoginAccount)) {// 判断是否是手机号码
                mAccountIsPhone = true;
                mPhone = mLastLoginAccount;
            } else {
                mAccountIsPhone = false;
            }

            requestNeedVerifyCode();

            mTvOtherAccount.setVisibility(View.VISIBLE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        mTvUserNameOrMsg.setLayoutParams(lp);
    }


    private void initChoosePhone() {
        mLoginPhoneHistoryList = new LoginPhoneHistoryDao(databaseHelper).getTop5LoginHistory();
        // A remembered valid phone whose last method was SMS ("1") starts on the SMS form with its
        // input hidden behind the history line, but only when the tab switch is "1" and the last
        // login was not third-party.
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
            // A remembered phone fills an empty phone input and triggers a check; in both branches
            // the arrow follows phone history.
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
        // Full-width popup that closes on an outside touch; closing flips the arrow down and
        // returns focus to the account unless the password has it.
        View pwAccountChooseView = initAccountPopWindowView(loginHistoryList);
        mPWAccountChoose = new PopupWindow(pwAccountChooseView, width, height);
        mPWAccountChoose.setTouchable(true);
        mPWAccountChoose.setFocusable(true);
        mPWAccountChoose.setBackgroundDrawable(new BitmapDrawable());
        mPWAccountChoose.setOutsideTouchable(true);
        mPWAccountChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageView.setImageResource(R.drawable.login_triangle_down_bg);//当popwindow窗口消失时，箭头向下
                if (!mPasswordView.isPasswordFocus()) {//密码框无焦点时，账号框重新获得焦点
                    mAccountView.getActvAccount().requestFocus();
                }
            }
        });
    }
//账号是否需要验证码


    //弹出框
    private void initPhonePopWindow(List<LoginPhoneHistory> list, final int width, final int height, final ImageView ivHint) {
        View pwPhoneChooseView = initPhonePopWindowView(list);
        mPWPhoneChoose = new PopupWindow(pwPhoneChooseView, width, height);
        mPWPhoneChoose.setTouchable(true);
        mPWPhoneChoose.setFocusable(true);
        mPWPhoneChoose.setBackgroundDrawable(new BitmapDrawable());// 设置背景图片
        mPWPhoneChoose.setOutsideTouchable(true);
        // On dismiss the phone input gets focus back when it does not already have it.
        mPWPhoneChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ivHint.setImageResource(R.drawable.login_triangle_down_bg);
                if (!mPhoneView.getActvAccount().isFocused()) {
                    mPhoneView.getActvAccount().requestFocus();
                }
            }
        });

    }


    // 刷新账号弹框
    private void refreshAccountPopWindow(List<LoginHistory> list) {
        // Refills mLoginIdList in place, since the adapter holds that same list, skipping null
        // rows, then redraws the popup.
        int iSize = 0;
        if (null != list) {
            iSize = list.size();
        }
        mLoginIdList.clear();
        for (int i = 0; i < iSize; i++) {
            if (null != list) {
                LoginHistory loginHistory = list.get(i);
                if (null != loginHistory) {
                    mLoginIdList.add(loginHistory.getUsername());
                }
            }
        }
        mAccountChooseAdapter.notifyDataSetChanged();
        mPWAccountChoose.update();
    }


    // 刷新手机号弹框
    private void refreshPhonePopWindow(List<LoginPhoneHistory> list) {
        int iSize = 0;
        if (null != list) {
            iSize = list.size();
        }
        mLoginPhoneList.clear();
        for (int i = 0; i < iSize; i++) {
            if (null != list) {
                LoginPhoneHistory loginHistory = list.get(i);
                if (null != loginHistory) {
                    mLoginPhoneList.add(loginHistory.getUsername());
                }
            }
        }
        mPhoneChooseAdapter.notifyDataSetChanged();
        mPWPhoneChoose.update();
    }


    /**
     * 初始化账号选择弹框
     *
     * @param list 历史记录
     */
    private View initAccountPopWindowView(List<LoginHistory> list) {
        // 获取自定义布局文件的视图
        View pwAccountChooseView = LayoutInflater.from(this).inflate(R.layout.login_view_accountchoose_b,
                null);
        // 监听键盘
        pwAccountChooseView.setFocusableInTouchMode(true);
        // Consumes every key; menu or back dismisses the popup.
        pwAccountChooseView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                        case KeyEvent.KEYCODE_BACK:
                            mPWAccountChoose.dismiss();
                            break;
                    }
                }
                return true;
            }
        });
        int iSize = 0;
        if (null != list) {
            iSize = list.size();
        }
        // Copies non-null usernames into a new list the adapter keeps; refreshAccountPopWindow
        // later refills this same object.
        mLoginIdList = new ArrayList<>();
        for (int i = 0; i < iSize; i++) {
            if (null != list) {
                LoginHistory loginHistory = list.get(i);
                if (null != loginHistory) {
                    mLoginIdList.add(loginHistory.getUsername());
                }
            }
        }
        ListView lvLoginHistory = (ListView) pwAccountChooseView.findViewById(R.id.lv_loginhistory);
        mAccountChooseAdapter = new HideArrayAdapter<>(this,
                R.layout.login_view_accountchoose_item_b, android.R.id.text1, mLoginIdList);
        lvLoginHistory.setAdapter(mAccountChooseAdapter);
        lvLoginHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row fills the account, clears the password, moves focus to it, closes
                // the popup and asks about checks.
                mAccountView.setAccountText(mLoginIdList.get(position));
                mAccountView.getActvAccount().clearFocus();
                mPasswordView.setPasswordText("");
                mPasswordView.requestPasswordFocus();
                mPWAccountChoose.dismiss();
                requestNeedVerifyCode();
            }
        });

        TextView tv = (TextView) pwAccountChooseView.findViewById(R.id.history_clear);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every account history row, empties the in-memory list, hides the arrow
                // and clears both inputs.
                LoginHistoryDao loginHistoryDao = new LoginHistoryDao(databaseHelper);
                loginHistoryDao.deleteAllHistoryUser();
                mLoginHistoryList.clear();
                mPWAccountChoose.dismiss();
                mAccountView.setChooseAccountLayoutVisibility(View.GONE);
                mAccountView.setAccountText("");
                mPasswordView.setPasswordText("");
                StatisticsTools.setClickEvent("8980114");// 登录账密页清除历史账号点击
                StatisticsTools.setSPMClick("MeOZ", "1", "13", null, null);
            }
        });
        return pwAccountChooseView;
    }


    /**
     * 初始化手机选择弹框
     *
     * @param list 历史记录
     */

    private View initPhonePopWindowView(List<LoginPhoneHistory> list) {
        // 获取自定义布局文件的视图
        View pwPhoneChooseView = LayoutInflater.from(this).inflate(R.layout.login_view_accountchoose_b,
                null);
        // 监听键盘
        pwPhoneChooseView.setFocusableInTouchMode(true);
        pwPhoneChooseView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                        case KeyEvent.KEYCODE_BACK:
                            mPWPhoneChoose.dismiss();
                            break;
                    }
                }
                return true;
            }
        });
        int iSize = 0;
        if (null != list) {
            iSize = list.size();
        }
        mLoginPhoneList = new ArrayList<>();
        for (int i = 0; i < iSize; i++) {
            if (null != list) {
                LoginPhoneHistory loginHistory = list.get(i);
                if (null != loginHistory) {
                    mLoginPhoneList.add(loginHistory.getUsername());
                }
            }
        }
        ListView lvLoginHistory = (ListView) pwPhoneChooseView.findViewById(R.id.lv_loginhistory);
        mPhoneChooseAdapter = new HideArrayAdapter<>(this,
                R.layout.login_view_accountchoose_item_b, android.R.id.text1, mLoginPhoneList);
        lvLoginHistory.setAdapter(mPhoneChooseAdapter);
        lvLoginHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a phone fills the input, clears and focuses the code boxes, closes the
                // popup and asks about checks.
                mPhoneView.setAccountText(mLoginPhoneList.get(position));
                mPhoneView.getActvAccount().clearFocus();
                mPhoneVerifyCodeView.clearInput();
                mPhoneVerifyCodeView.requestItemFocus();
                mPWPhoneChoose.dismiss();
                requestNeedVerifyCode();
            }
        });
        TextView tv = (TextView) pwPhoneChooseView.findViewById(R.id.history_clear);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every phone history row, empties the in-memory list, hides the arrow and
                // clears the phone and code inputs.
                LoginPhoneHistoryDao loginHistoryDao = new LoginPhoneHistoryDao(databaseHelper);
                loginHistoryDao.deleteAllHistoryUser();
                mLoginPhoneHistoryList.clear();
                mPWPhoneChoose.dismiss();
                mPhoneView.setChooseAccountLayoutVisibility(View.GONE);
                mPhoneView.setAccountText("");
                mPhoneVerifyCodeView.clearInput();
                StatisticsTools.setClickEvent("1140112");// 手机验证页清空历史账号按钮，1140112
            }
        });
        return pwPhoneChooseView;
    }


    //隐藏输入法
    private void hideInputMethod(View view) {
        // Hides the keyboard only when the input method manager reports itself active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * 处理Activity回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        Data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SuningLog.i("onActivityResult " + requestCode + " resultCode " + resultCode);

        // A cancel from the set-password screen only resets the code boxes and countdown, then
        // stops here.
        if (resultCode == 0 && data != null && requestCode == REQUEST_REGISTER_PHONE_LOGON) {
            String cancle = data.getStringExtra("result");
            if ("cancle".equals(cancle)) {
                mPhoneVerifyCodeView.clearInput();
                cancelCountDown();
                return;
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Registration returns either a third-party code, passed on as
                // REQUEST_YFB_AUTHEN_SUCCESS, or credentials. Credentials log in through
                // backToLogon and, unless the screen was opened for registration only, open the
                // register-success screen once.
                case REQUEST_RESIGTER:
                    if (data != null) {
                        if (data.hasExtra("code")) {
                            String code = data.getStringExtra("code");
                            if (code != null) {
                                if (authHandler != null) {
                                    authHandler.sendMessage(authHandler.obtainMessage(REQUEST_YFB_AUTHEN_SUCCESS, code));
                                }
                            }

                        } else {
                            // login
                            isSucessFromRegister = true;

                            backToLogon(data);
                            if (isSucessFromRegister && !isToRister) {
                                Intent intent = new Intent(LoginActivity.this, RegisterSuccessBActivity.class);
                                intent.putExtra("isCmsSuccess", isCmsSuccess);
                                intent.putExtra("sus_yfbqian", susYfbqian);
                                intent.putExtra("sus_newgift", susNewgift);
                                intent.putExtra("sus_newbutton", susNewbutton);
                                intent.putExtra("sus_newbutton_link", susNewbuttonLinkUrl);
                                intent.putExtra("sus_ad", susAd);
                                intent.putExtra("sus_ad_link", susAdLinkUrl);
                                intent.putExtra("phone", data.getStringExtra("account"));
                                intent.putExtra("eppUrl", eppUrl);
                                intent.putExtra("eppNewUrl", eppUrlB);
                                intent.putExtra("eppToken", eppToken);
                                startActivity(intent);
                                hasEnterSuccess = true;
                            }

                        }
                    }
                    break;
                // These returns carry credentials or a token that backToLogon turns into a login.
                case REQUEST_RESETPWD:
                case REQUEST_MERGER_CARD:
                case REQUEST_REGISTER_PHONE_LOGON:
                    backToLogon(data);
                    break;
                case REQUEST_UNION_LOGON:
                    // login (from union)
                    isSuccessFromUnion = true;
                    backToLogon(data);
                    break;
                case REQUEST_YFB_UNION_LOGON:
                    //银付宝登录
                    SuningLog.i("onActivityResult REQUEST_YFB_UNION_LOGON");
                    if (data != null) {
                        String code = data.getStringExtra("code");
                        if (code != null) {
                            if (authHandler != null) {
                                authHandler.sendMessage(authHandler.obtainMessage(REQUEST_YFB_AUTHEN_SUCCESS, code));
                            }
                        }
                    }
                    break;
                // Reply from the external authorize app started with request code 100; a reply
                // without extras falls back to the web page.
                case 100:
                    if (data != null && data.getExtras() != null) {
                        String code = data.getExtras().getString("code");
                        if (code != null) {
                            if (authHandler != null) {
                                authHandler.sendMessage(authHandler.obtainMessage(REQUEST_YFB_AUTHEN_SUCCESS, code));
                            }
                        }

                    } else {
                        toEppForWap();
                    }
                    break;
            }

        } else if (resultCode == 2) {
            // Result 2 from registration returns to the form without the register-success path.
            switch (requestCode) {
                case REQUEST_RESIGTER:
                    isSucessFromRegister = false;
                    backToLogon(data);
                    break;

                default:
                    break;
            }

        } else if (resultCode == 3) {
            // Results 3 and 4 switch directly to the account or phone form, fill the returned
            // value and reset the page look.
            updateLoginTab(true);
            mAccountView.setAccountText(data.getStringExtra("account"));
            resetState();
        } else if (resultCode == 4) {
            updateLoginTab(false);
            mPhoneView.setAccountText(data.getStringExtra("phone"));
            resetState();
        } else if (resultCode == Activity.RESULT_CANCELED
                && requestCode == REQUEST_RESIGTER) {
            // Cancelling a registration opened through "toRegister" closes this screen too.
            if (isToRister) {
                finish();
            }
        }
    }


    //返回登录页
    private void backToLogon(Intent data) {
        // Routes a returned intent by state. After registration: show the main layout, drop the
        // remembered account, switch to the account form and log in with the returned password
        // unless a check is needed. After a bind: run SyncLoginTask with accessToken and scene.
        // Otherwise fill the active form and log in with the password or phone token. data must
        // not be null.
        couponTicket = data.getStringExtra("couponTicket");
        eppUrl = data.getStringExtra("eppUrl");
        eppUrlB = data.getStringExtra("eppNewUrl");
        eppToken = data.getStringExtra("eppToken");
        if (isSucessFromRegister) {

            if (mRlLayoutFirst.getVisibility() == View.VISIBLE) {
                mRlLayoutFirst.setVisibility(View.GONE);
                mRlLayout.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.VISIBLE);
                mIvToRegister.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(passportLogo)) {
                Meteor.with(this).loadImage(passportLogo, mIvLoginLogo, 0);
            } else {
                mIvLoginLogo.setImageResource(0);
            }

            if (mHasHistory) {
                mTvHistory.setVisibility(View.GONE);
                mAccountView.setVisibility(View.VISIBLE);
                mAccountViewLine.setVisibility(View.VISIBLE);
                mPhoneView.setVisibility(View.VISIBLE);
                mAccountViewLineTwo.setVisibility(View.VISIBLE);
                mHasHistory = false;
            }
            if (!isAccountPasswordLogin) {
                isAccountPasswordLogin = true;
                mLoginAccountPasswordLayout.setVisibility(View.VISIBLE);
                mLoginIdentifyingCodeLayout.setVisibility(View.GONE);
            }
            mAccountView.setAccountText(data.getStringExtra("account"));

            if (!TextUtils.isEmpty(data.getStringExtra("password"))) {
                mPasswordView.setPasswordText(data.getStringExtra("password"));
                //账号密码登录时判断是否需要验证码
                if (!isAccountNeedVerifyCode) {
                    confirmLogin();
                }
            }
        } else if (isSuccessFromUnion) {
            isSuccessFromUnion = false;
            mIsUnionLogin = true;
            if (data.getStringExtra("accessToken") != null && data.getStringExtra("scene") != null) {
                SyncLoginTask task = new SyncLoginTask(data.getStringExtra("accessToken"),
                        data.getStringExtra("scene"));
                StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
                task.setLoadingType(1);
                task.setId(TASK_ID_SYNCLOGIN);
                task.setOnResultListener(LoginActivity.this);
                task.execute();
            }
        } else if (isAccountPasswordLogin) {
            mAccountView.setAccountText(data.getStringExtra("account"));

            if (!TextUtils.isEmpty(data.getStringExtra("password"))) {
                mPasswordView.setPasswordText(data.getStringExtra("password"));
                confirmLogin();
            }
        } else {
            //验证成功，账号赋值
            mPhoneView.setAccountText(data.getStringExtra("phone"));
            if (!TextUtils.isEmpty(data.getStringExtra("phone"))) {
                getUserService().saveLogonAccount(data.getStringExtra("phone"));
            }

            if (data.getStringExtra("acessToken") != null) {
                getUserService().phoneLogin(data.getStringExtra("acessToken"),
                        LoginActivity.this);
            }
        }
    }


    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Drops replies for cancelled tasks or after finishing; every other reply goes to the
        // handler for its id.
        if (task.isCanceled() || isFinishing()) {
            return;
        }
        if (!isFinishing()) {
            switch (task.getId()) {
                case TASK_ID_NEEDVERIFY: // 获取是否需要短信验证码
                    CustomLogManager.get(this).collect(task, MemberStringUtil.getString(R.string.login_module_name_member), MemberStringUtil.getString(R.string.login_interface_desc_need_verification_code));
                    dealNeedVerifyTaskResult(result);
                    break;
                case TASK_ID_UNIONLOGIN: // 获取用户登录用户名密码的后台加密参数
                    CustomLogManager.get(this).collect(task, MemberStringUtil.getString(R.string.login_module_name_member), MemberStringUtil.getString(R.string.login_interface_desc_login));
                    dealUnionLoginTaskResult(result);
                    break;
                case TASK_ID_VERIFYCODELOGIN: // 手机密码b登录获取后台加密参数
                    dealVerifyCodeLoginTaskBResult(result);
                    break;
                case TASK_ID_SENDPHONEVERIFYCODE: // 获取手机验证码
                    dealPhoneVerifyCodeTaskResult(result);
                    break;
                case TASK_ID_SENDVOICEVERIFYCODE: // 获取语音验证码
                    dealVoiceVerifyCodeTaskResult(result);
                    break;
                // Outside "prd" a dialog must be confirmed before the sign result is used.
                case TASK_ID_ZFBSIGN:
                    // 非生产环境先弹框确认
                    if ("prd".equals(SuningUrl.ENVIRONMENT)){
                        dealZFBSignTaskResult(result);
                    }else {
                        View.OnClickListener positiveListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dealZFBSignTaskResult(result);
                            }
                        };
                        CustomDialog.Builder loadBuilder = new CustomDialog.Builder().setMessage("pre sit").setRightButton(getString(R.string.myebuy_pub_confirm), positiveListener);
                        loadBuilder.setCancelable(false);
                        showDialog(loadBuilder.create());
                    }

                    break;
                case TASK_ID_CMS://cms 拿对应logo 和图片
                    // A CMS reply sets the logo: into the main logo when no head image is saved,
                    // into both logos on a first visit, and into the one-tap logo when the path is
                    // non-empty.
                    if (result != null && result.isSuccess() && result.getData() != null) {
                        isCmsSuccess = true;
                        HashMap data = (HashMap) result.getData();
                        handleData(data);
                        if (TextUtils.isEmpty(SuningSP.getInstance().getPreferencesVal("LOGIN_B_HEAD_IMAGE",""))){
                            Meteor.with(this).loadImage(passportLogo, mIvLoginLogo, 0);
                        }

                        if (TextUtils.isEmpty(mIsFirstIn)) {
                            Meteor.with(this).loadImage(passportLogo, mIvLoginLogoFirst, 0);
                            Meteor.with(this).loadImage(passportLogo, mIvLoginLogo, 0);
                        }
                        if (!TextUtils.isEmpty(passportLogo)) {
                            Meteor.with(this).loadImage(passportLogo, ivLogoSecretFree, 0);
                        }
                    } else {
                        isCmsSuccess = false;
                    }

                    break;
                case TASK_ID_SYNCLOGIN:
                    dealSyncLoginTaskResult(result);
                    break;
                case TASK_ID_NEW_NEEDVERIFY:// 新版获取是否需要验证码
                    dealNeedVerifyTaskResultNew(result);
                    break;

                case TASK_ID_GETIAR_TICKET:// 获取iarticket的task
                    // Clears the in-flight flag whatever the outcome; only a success stores the
                    // ticket.
                    isIarRunning = false;
                    if (result.isSuccess()) {
                        mIarTicket = (String) result.getData();
                    }
                    break;
                default:
                    break;
            }
        }

    }


    private void handleData(HashMap data) {
        // Each CMS key holds a NewPassPort whose first tag carries the value; a missing key or
        // empty tag list leaves the field as it was. The logo path gets the CMS image prefix when
        // non-empty.
        NewPassPort passportlogo = (NewPassPort) data.get("passportlogo");
        if (passportlogo != null) {
            if (passportlogo.getTag() != null && passportlogo.getTag().size() > 0 && passportlogo.getTag().get(0) != null) {
                passportLogo = passportlogo.getTag().get(0).getPicUrl();
                if (!TextUtils.isEmpty(passportLogo)) {
                    passportLogo = ImageUrlBuilder.getCMSImgPrefixURI() + passportLogo;
                }

            }
        }

        NewPassPort srsPassPort = (NewPassPort) data.get("srs1");
        if (srsPassPort != null &&  srsPassPort.getTag() != null && srsPassPort.getTag().size() > 0 && srsPassPort.getTag().get(0) != null) {
            srs1 = srsPassPort.getTag().get(0).getElementName();
        }

        NewPassPort susYfbqianPassPort = (NewPassPort) data.get("sus_yfbqian");
        if (susYfbqianPassPort != null &&  susYfbqianPassPort.getTag() != null && susYfbqianPassPort.getTag().size() > 0 && susYfbqianPassPort.getTag().get(0) != null) {
            susYfbqian = susYfbqianPassPort.getTag().get(0).getElementName();
        }

        NewPassPort susNewGiftPassPort = (NewPassPort) data.get("sus_newgift");
        if (susNewGiftPassPort != null &&  susNewGiftPassPort.getTag() != null && susNewGiftPassPort.getTag().size() > 0 && susNewGiftPassPort.getTag().get(0) != null) {
            susNewgift = susNewGiftPassPort.getTag().get(0).getElementName();
        }

        NewPassPort susNewButtonPassPort = (NewPassPort) data.get("sus_newbutton");
        if (susNewButtonPassPort != null &&  susNewButtonPassPort.getTag() != null && susNewButtonPassPort.getTag().size() > 0 && susNewButtonPassPort.getTag().get(0) != null) {
            susNewbutton = susNewButtonPassPort.getTag().get(0).getElementName();
            susNewbuttonLinkUrl = susNewButtonPassPort.getTag().get(0).getLinkUrl();
        }

        NewPassPort susAdPassPort = (NewPassPort) data.get("sus_ad");
        if (susAdPassPort != null &&  susAdPassPort.getTag() != null && susAdPassPort.getTag().size() > 0 && susAdPassPort.getTag().get(0) != null) {
            susAd = susAdPassPort.getTag().get(0).getPicUrl();
            susAdLinkUrl = susAdPassPort.getTag().get(0).getLinkUrl();
        }

        NewPassPort srsBackPassPort = (NewPassPort) data.get("srs_back");
        if (srsBackPassPort != null &&  srsBackPassPort.getTag() != null && srsBackPassPort.getTag().size() > 0 && srsBackPassPort.getTag().get(0) != null) {
            srsBack = srsBackPassPort.getTag().get(0).getElementName();
        }

    }


    /**
     * 获取手机验证码的逻辑处理
     */
    private void dealPhoneVerifyCodeTaskResult(SuningNetResult result) {
        // On success the result data is the send count, cast to int and passed to the countdown.
        hideLoadingView();
        if (result.isSuccess()) {
            onSendSMSSuccess((int) result.getData());

        } else {
            // 获取手机验证码失败时的处理
            dealPhoneVerifyCodeLoginFail((VerifyCodeModel) result.getData());
        }
    }


    /**
     * 手机验证码获取成功
     *
     * @param sortNum 手机验证码次数
     */
    private void onSendSMSSuccess(int sortNum) {
        // Starts a 60-second countdown with a highlighted border and moves focus to the code boxes
        // unless the button itself has focus.
        CUtils.showToast(this, R.string.login_alreadySendVerificationCode);
        GradientDrawable drawable = (GradientDrawable) mBtnGetMsg.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.ios_public_space_1px),
                getResources().getColor(R.color.login_phone_msg_calling));
        mBtnGetMsg.setTime(60);
        mBtnGetMsg.startCount();
        mBtnGetMsg.setFrequency(sortNum);
        if (!mBtnGetMsg.isFocused()) {
            requestEtPhoneCheckCodeFocus();
        }
    }


    /**
     * 语音验证码验证框获取焦点
     */
    private void requestEtPhoneCheckCodeFocus() {
        // Focuses the first box, makes it numeric and asks for the keyboard; toggleSoftInput(2, 1)
        // means SHOW_FORCED with HIDE_IMPLICIT_ONLY.
        mPhoneVerifyCodeView.requestItemFocus();
        mPhoneVerifyCodeView.getItem(0).setInputType(InputType.TYPE_CLASS_NUMBER);
        InputMethodManager inputManager = (InputMethodManager) mPhoneVerifyCodeView.getItem(0).getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(mPhoneVerifyCodeView.getItem(0), 0);
            inputManager.toggleSoftInput(2, 1);
        }
    }


    /**
     * 获取语音验证码的结果
     *
     * @param result 请求语音验证码后的结果
     */
    private void dealVoiceVerifyCodeTaskResult(SuningNetResult result) {
        hideLoadingView();
        // Success swaps the link for the dialing animation; failure reuses the SMS failure
        // handling.
        if (result.isSuccess()) {
            mTvNoMsg.setVisibility(View.GONE);
            voiceVerifyCodeViewSuccess.setVisibility(View.VISIBLE);
            showGif();
        } else {
            dealPhoneVerifyCodeLoginFail((VerifyCodeModel) result.getData());
        }
    }


    /**
     * 显示正在拨号中的Gif图片 时间20s
     */
    private void showGif() {
        // Plays the dialing GIF and after 20000 ms hides the voice views and shows the link again;
        // if the asset cannot be read, nothing is scheduled.
        byte[] bytes = GifUtil.getGif(this, "register_dialing_white.gif");
        if (bytes != null) {
            dialingIcon.setBytes(bytes);
            dialingIcon.startAnimation();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialingIcon.clearAnimation();
                    voiceVerifyCodeView.setVisibility(View.GONE);
                    voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
                    mTvNoMsg.setVisibility(View.VISIBLE);
                }
            }, 20000);
        }
    }


    /**
     * 手机b校验登录逻辑处理
     *
     * @param result 用户登录时的结果
     */
    private void dealVerifyCodeLoginTaskBResult(SuningNetResult result) {
        // On success the reply code decides: SLR_ERR_0005 logs in with the token, SLR_ERR_0006
        // opens the set-password screen with phone, token and public key under
        // REQUEST_REGISTER_PHONE_LOGON, and other codes do nothing more.
        hideLoadingView();
        VerifyCodeModel model = (VerifyCodeModel) result.getData();
        if (result.isSuccess()) {
            String accessToken = model.getAcessToken();
            String publicKey = model.getPublicKey();
            if ("SLR_ERR_0005".equals(model.getCode())) {//0005 表示已经注册 直接登录
                getUserService().phoneLogin(accessToken, this);
            } else if ("SLR_ERR_0006".equals(model.getCode())) {//0006 表示未注册 设置密码
                Intent intent = new Intent(this, RegisterPasswordBActivity.class);
                intent.putExtra("phone", mPhone);
                intent.putExtra("acessToken", accessToken);
                intent.putExtra("publicKey", publicKey);
                mPhoneVerifyCodeView.clearItemFocus();
                startActivityForResult(intent, REQUEST_REGISTER_PHONE_LOGON);
            }
        } else {
            dealPhoneVerifyCodeLoginFail((VerifyCodeModel) result.getData());
        }

    }


    /**
     * 获取验证码失败时的处理
     *
     * @param response 手机验证码获取失败时的返回结果
     */
    private void dealPhoneVerifyCodeLoginFail(VerifyCodeModel response) {
        // Maps reply codes to messages and repairs state: 0002 asks about checks again, 0003
        // refreshes the picture or resets the slider, 0004 keeps the server text, 0011 and 0012
        // keep the server text and log. Unknown codes give the network message. Afterwards the
        // boxes are cleared and the button re-evaluated; a null reply only toasts.
        String msg;
        if (response == null) {
            msg = getString(R.string.login_network_error);
            CUtils.showToast(this, msg);
        } else {
            String resultCode = response.getCode();
            msg = response.getMsg();
            if ("SLR_ERR_0002".equals(resultCode)) {

                if (isPhoneNeedVerifyCode) {// 普通验证码验证
                    if (!isPhoneUseSlideVerifycode) {
                        msg = getString(R.string.login_act_phone_get_verify_code_error2);
                    } else {
                        msg = getString(R.string.login_act_phone_get_verify_code_error3);
                    }
                }
                requestNeedVerifyCode();
            } else if ("SLR_ERR_0003".equals(resultCode)) {
                if (isPhoneNeedVerifyCode) {
                    if (!isPhoneUseSlideVerifycode) {
                        mPhonePicVfyCodeView.refreshCheckImg();
                        msg = getString(R.string.login_get_voice_verify_code_pic_code_error);
                    } else {
                        mPhoneSliderButton.refreshToInitStatus();
                        mPhoneSliderCode = "";
                        msg = getString(R.string.login_get_voice_verify_code_siller_code_error);
                    }
                }
                updateLogonBtnState();
                // 验证码输入错误
            } else if ("SLR_ERR_0004".equals(resultCode)) {
                mPhoneVerifyCodeView.clearInput();
            } else if ("SLR_ERR_0010".equals(resultCode)) {//当日已取当前pin码下语音验证码达上限
                msg = getString(R.string.login_get_voice_verify_code_time_used_up);
            } else if ("SLR_ERR_0011".equals(resultCode)) {// 多次发送验证码
                SuningLog.i("操作过于频繁，请您稍后再试");
            } else if ("SLR_ERR_0012".equals(resultCode)) {// 当日累计获取短信验证码已达上限
                SuningLog.i("您当日累计获取短信验证码已达上限，请您次日再试");
            } else if ("SLR_ERR_0013".equals(resultCode)) {//不在获取时间段内
                msg = getString(R.string.login_get_voice_verify_code_not_in_right_time);
            } else if ("SLR_ERR_9999".equals(resultCode)) {// 获取语音验证码错误
                msg = getString(R.string.login_get_voice_verify_code_failed);
            } else {
                msg = getString(R.string.login_network_error);
            }
            if (!TextUtils.isEmpty(msg)) {
                CUtils.showToast(this, msg);
            }

            mPhoneVerifyCodeView.clearInput();
            isPhoneVerifyEdited = false;
            updateLogonBtnState();
        }
    }


    /**
     * 用户登录的结果
     *
     * @param result 用户登录的结果
     */
    private void dealUnionLoginTaskResult(SuningNetResult result) {
        // Success finishes the login through sendLogonReq's third-party branch; failure goes to
        // dealUnionLoginFail.
        hideLoadingView();
        if (result.isSuccess()) {
            sendLogonReq(null, null, null, null, false);
        } else {
            dealUnionLoginFail((UnionLogonModel) result.getData());
        }
    }


    /**
     * 获取是否需要验证码的逻辑处理
     *
     * @param result 获取是否需要验证码的结果
     */
    private void dealNeedVerifyTaskResult(SuningNetResult result) {
        if (result.isSuccess()) {
            NeedVerifyCodeModel data = (NeedVerifyCodeModel) result.getData();
            if (data != null) {
                // A remembered phone is the same account on both forms, so both flag sets take the
                // reply; otherwise only the active form's flags change.
                if (mHasHistory && mAccountIsPhone) {
                    isAccountNeedVerifyCode = isPhoneNeedVerifyCode = data.isNeedVerifyCode();
                    isAccountUseSlideVerifycode = isPhoneUseSlideVerifycode = data.isUseSlideVerifycode();
                } else if (isAccountPasswordLogin) {
                    isAccountNeedVerifyCode = data.isNeedVerifyCode();
                    isAccountUseSlideVerifycode = data.isUseSlideVerifycode();
                } else {
                    isPhoneNeedVerifyCode = data.isNeedVerifyCode();
                    isPhoneUseSlideVerifycode = data.isUseSlideVerifycode();
                }
            }
            showVerifyCodeLayout();
            updateLogonBtnState();
        }
    }


    /**
     * 获取是否需要验证码
     */
    private void dealNeedVerifyTaskResultNew (SuningNetResult result) {
        if (result.isSuccess()) {
            NeedVerifyCodeNewModel data = (NeedVerifyCodeNewModel) result.getData();
            if (data != null) {
                if (mHasHistory && mAccountIsPhone) {
                    isAccountNeedVerifyCode = isPhoneNeedVerifyCode = data.isNeedVerifyCode();
                    isAccountUseSlideVerifycode = isPhoneUseSlideVerifycode = data.isUseSlideVerifycode();
                    // This newer reply also carries the IAR mode for the account form; the phone
                    // form ignores it.
                    initIarVertify(data.isUseIarVertifycode());
                } else if (isAccountPasswordLogin) {
                    isAccountNeedVerifyCode = data.isNeedVerifyCode();
                    isAccountUseSlideVerifycode = data.isUseSlideVerifycode();
                    initIarVertify(data.isUseIarVertifycode());
                } else {
                    isPhoneNeedVerifyCode = data.isNeedVerifyCode();
                    isPhoneUseSlideVerifycode = data.isUseSlideVerifycode();
                }
            }

            showVerifyCodeLayout();
            updateLogonBtnState();
        }
    }


    private void initIarVertify(boolean isUseIarVertifycode) {
        // Stores the IAR flag and fetches a ticket only when IAR is on, no request is running and
        // no ticket is held.
        isAccountUseIarVertifycode = isUseIarVertifycode;
        if (isUseIarVertifycode && !isIarRunning && TextUtils.isEmpty(mIarTicket)) {
            GetIarVerifyCodeTicketTask task = new GetIarVerifyCodeTicketTask(mAccount);
            StatsUtils.setPageName(task, LoginActivity.class.getName());
            task.setId(TASK_ID_GETIAR_TICKET);
            task.setOnResultListener(this);
            task.execute();
            isIarRunning = true;
        }
    }



    /**
     * 联合登录的失败回调
     * @param response
     */
    private void dealUnionLoginFail(UnionLogonModel response) {
        // A null reply is a network error. A reply that needs binding opens the phone-binding
        // screen under REQUEST_UNION_LOGON. Risk codes open the matching security page with the
        // snapshot id as ticket; other codes toast the mapped message.
        if (response == null) {
            showNetworkErrorToast();
            return;
        }

        if (response.isBinding()) {
            Intent i = new Intent(this, UnionLogonBindPhoneActivity1.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", response);
            i.putExtra("bundle", bundle);
            startActivityForResult(i, REQUEST_UNION_LOGON);
            return;
        }

        String errorCodestr = response.getErrorCode();
        String snapshotId = response.getSnapshotId();
        if ("lockedBySelf".equals(errorCodestr)) {
            String secureUrl = SuningUrl.AQ_SUNING_COM
                    + "asc/wap/lockaccount/show_1.do" + "?ticket="+ snapshotId;
            displayLockedByselfDialog(secureUrl);
        } else if ("highRiskAccount".equalsIgnoreCase(errorCodestr) || "suspectedHighRiskAccount".equalsIgnoreCase(errorCodestr)) {
            String highRiskUrl = SuningUrl.AQ_SUNING_COM
                    + "asc/wap/highrisk/getinfo_1.do?ticket=";
            highRiskUrl += snapshotId;
            loadUrl(highRiskUrl);
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCodestr)) {
            String logonProtectUrl = SuningUrl.AQ_SUNING_COM
                    + "asc/wap/loginpro/getinfo.do?ticket=" + snapshotId;
            loadUrl(logonProtectUrl);
        }else if ("maliciousRegister".equalsIgnoreCase(errorCodestr)) {
            String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM
                    + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapshotId;
            loadUrl(malicioursRegisterUrl);
        } else {
            String msg = escapePassportErrorCode(errorCodestr);
            if (!TextUtils.isEmpty(msg)) {
                CUtils.showToast(this,msg);
            }
        }
    }


    @Override
    public void onLoginResult(boolean isSuccess, Bundle bundle) {
        // On success, third-party logins store the provider code and nickname and clear the last
        // local account; local logins save history, the last account and the method, "0" for
        // password and "1" for SMS, and clear the provider state unless the login was one-tap.
        // Then the head image is cached, result 1 set and the screen finished.
        hideLoadingView();
        if (isSuccess) {
            hideInputMethod(mPhoneVerifyCodeView);
            if(mIsUnionLogin) {//联合登录成功
                SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_STATE", mLastLogin);
                saveLastUnionShowName();
                SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_LOGIN_METHOD", "0");
                getUserService().clearLastLogonAccount(); // 三方登录将上次登录账号置空
            } else {
                if(isAccountPasswordLogin) { // 本地登录
                    successAccountLoginBps();
                    saveLoginHistory();
                    getUserService().saveLastLogonAccount(mAccount);
                    SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_LOGIN_METHOD", "0");
                } else {
                    saveLoginPhoneHistory();
                    getUserService().saveLastLogonAccount(mPhone);
                    SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_LOGIN_METHOD", "1");
                }
                if (!isNoPassLogin) {
                    SuningSP.getInstance().putPreferencesVal("LOGIN_B_LAST_STATE", "");
                    SuningSP.getInstance().putPreferencesVal("login_last_union_name", "");
                }
            }
            getUserService().queryUserInfo(false, new UserService.QueryUserInfoCallback() {
                @Override
                public void onQuerySuccess(UserInfo userInfo) {
                    SuningSP.getInstance().putPreferencesVal("LOGIN_B_HEAD_IMAGE", userInfo.headImageUrl);
                }

                @Override
                public void onQueryFail(int i, String s) {

                }
            });
            setResult(1);
            finish();

            //登录成功后统一处理的逻辑
            new AfterLogin(isSucessFromRegister, couponTicket);

            // A "dfpTokenExpired" flag in the result triggers a device token refresh.
            if (bundle != null && bundle.getBoolean("dfpTokenExpired")) {
                //如果登录接口提示需要更新dfpToken，则更新一下dfpToken
                DeviceFpManager.updateToken();
            }
        } else {
            //注册流程成功进来的，登录失败的情况
            if (isSucessFromRegister && !hasEnterSuccess) {
                // After a registration, a failure is only recorded in statistics; otherwise the
                // Bundle is decoded, or with no Bundle a generic toast is shown and checks
                // requested again.
                failAccountLoginBps("fk_show", getString(R.string.login_b_nb_accpsw_login_fk_errdetail));
                SuningLog.i("风控 注册成功 登录失败");
            } else {
                if (null != bundle) {
                    dealNormalLoginFail(bundle);
                } else {
                    failAccountLoginBps("bundle null", "传过来的bundle为空");
                    requestNeedVerifyCode();
                    displayLoginFailToast("系统异常，请稍后再试");
                }
                if (isToRister) {
                    finish();
                }
            }
        }
    }


    private void saveLastUnionShowName() {
        // Stores the nickname once user info arrives; null info and query failure leave the stored
        // name unchanged.
        getUserService().queryUserInfo(false, new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                if (userInfo == null) {
                    return;
                }
                SuningSP.getInstance().putPreferencesVal("login_last_union_name", userInfo.nickName);
            }

            @Override
            public void onQueryFail(int i, String s) {

            }
        });
    }


    /**
     * 保存登录历史
     */
    private void saveLoginHistory() {
        // Writes the account with the current time as yyyy-MM-dd HH:mm:ss; an empty account is
        // skipped.
        if (!TextUtils.isEmpty(mAccount)) {
            LoginHistoryDao loginDao = new LoginHistoryDao(databaseHelper);
            LoginHistory loginHistory = new LoginHistory();
            loginHistory.setUsername(mAccount);
            loginHistory.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            loginDao.createOrUpdateLoginHistory(loginHistory);
        }
    }


    /**
     * 保存手机号登录历史
     */
    private void saveLoginPhoneHistory() {
        // Same as saveLoginHistory for the phone table, keyed on mPhone.
        if (!TextUtils.isEmpty(mPhone)) {
            LoginPhoneHistoryDao loginPhoneDao = new LoginPhoneHistoryDao(databaseHelper);
            LoginPhoneHistory loginPhoneHistory = new LoginPhoneHistory();
            loginPhoneHistory.setUsername(mPhone);
            loginPhoneHistory.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            loginPhoneDao.createOrUpdateLoginHistory(loginPhoneHistory);
        }
    }


    private void dealNormalLoginFail(Bundle bundle) {
        String errorCode;
        String errorMsg;
        // Maps "loginFailType" to a user action and an errorCode/errorMsg pair for statistics.
        // After every case a new check request refreshes the check widgets.
        int failType = bundle.getInt("loginFailType");

        switch (failType) {
        // 1002, and E4700N07 under 1007, send the user to the store-card web login.
        case 1002:
            errorCode = bundle.getString("loginFailErrorcode");
            errorMsg = getString(R.string.login_act_logon_error_20);
            memberCardLogin();
            break;
        case 1003: // 风控
            dealHighRiskLoginFail(bundle);
            errorCode = "highRiskAccount";
            errorMsg = getString(R.string.login_b_errcode_high_risk);
            break;
        case 1004: // 登录保护
            dealLogonProtectLoginFail(bundle);
            errorCode = "suspiciousLogin";
            errorMsg = getString(R.string.login_b_errcode_suspiciouslogin);
            break;
        case 1005: // 恶意注册
            dealMaliciouesRegisterLoginFail(bundle);
            errorCode = "maliciousRegister";
            errorMsg = getString(R.string.login_b_errcode_maliciousregister);
            break;
        case 1006: //主动锁定
            dealLockBySelfLoginFail(bundle);
            errorCode = "lockedBySelf";
            errorMsg = getString(R.string.login_b_errcode_lockedbyself);
            break;
        case 1007:
            errorCode = bundle.getString("loginFailErrorcode");
            if(TextUtils.isEmpty(errorCode)) {
                errorCode = "unknown";
            }
            // E4700440 clears the password and shows a dialog whose confirm button opens
            // registration.
            if("E4700N07".equalsIgnoreCase(errorCode)) {
                errorMsg = getString(R.string.login_errmes_e1);
                memberCardLogin();
            } else if("E4700440".equalsIgnoreCase(errorCode)) {
                errorMsg = getString(R.string.login_errmes_e2);
                View.OnClickListener rightClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTools.setClickEvent("8980116");
                        StatisticsTools.setSPMClick("MeOZ", "2", "15", null , null);
                        Intent intent = new Intent(LoginActivity.this, RegisterB1Activity.class);
                        intent.putExtra("isCmsSuccess" , isCmsSuccess);
                        intent.putExtra("srs1" , srs1);
                        intent.putExtra("srs_back" , srsBack);
                        startActivityForResult(intent, REQUEST_RESIGTER);
                    }
                };
                if(mPasswordView != null && mPasswordView.getPasswordText().length()>0) {
                    mPasswordView.setPasswordText("");
                }
                SpannableString spannableString = new SpannableString(getResources().getString(R.string.login_account_no_exeist_content));
                // The span colors characters 8 to 11 of the message, so changing that string means
                // checking these offsets.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cart1_text_ff6600)), 8, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                displayDialog(getText(R.string.login_account_no_exeist_title), spannableString, false, getText(R.string.login_account_no_exeist_content_no), R.color.login_text_222222, R.color.white, null ,getText(R.string.login_account_no_exeist_content_yes), R.color.act_myebuy_text_ff6600, R.color.white, rightClickListener);
            } else {
                errorMsg = escapePassportErrorCode(errorCode);
                if (!TextUtils.isEmpty(errorMsg)) {
                    displayLoginFailToast(errorMsg);
                } else {
                    errorMsg = getString(R.string.login_flight_info_pay_error);
                    displayLoginFailToast(errorMsg);
                }
            }
            break;
        case 1008:
            displayLoginFailToast(getString(R.string.login_act_logon_error_26));
            errorCode = "isGraped";
            errorMsg = getString(R.string.login_act_logon_error_26);
            break;
        case 1009:
            errorCode = bundle.getString("loginFailErrorcode");
            int remainTimes = bundle.getInt("loginFailRemainTimes");
            // More than 3 tries left gives the generic wrong-password text; otherwise "{0}" in the
            // lock warning is replaced by the count, so 2 puts "2" in the text.
            if (remainTimes > 3) {
                errorMsg = getString(R.string.login_act_logon_error_4);
            } else {
                errorMsg = getString(R.string.login_act_logon_account_lock).replace("{0}", Integer.toString(remainTimes));
            }

            // The value 100002 with badPassword.msg1 shows a dialog instead of a toast. With the
            // tab switch at "1" and a phone account, its second button moves to SMS login with
            // that phone filled.
            if (remainTimes == 100002 && "badPassword.msg1".equalsIgnoreCase(errorCode)) {
                View.OnClickListener pwdListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTools.setClickEvent("1140118");
                        StatisticsTools.setSPMClick("MeOZ", "1", "1140118", null , null);
                        SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
                        String url = SuningUrl.AQ_SUNING_COM
                                + "asc/wap/forgetpsw/show_1.do";
                        loadUrl(url);
                    }
                };
                View.OnClickListener phoneLoginListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTools.setClickEvent("1140119");
                        StatisticsTools.setSPMClick("MeOZ", "1", "1140119", null , null);
                        if ("1".equals(swLoginTab)) {
                            updateLoginTab(false);
                            if (!TextUtils.isEmpty(mAccount) && isLegalPhone(mAccount) && mPhoneView != null) {
                                mPhoneView.setAccountText(mAccount);
                            }
                        }
                    }
                };
                View.OnClickListener cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTools.setClickEvent("1140117");
                        StatisticsTools.setSPMClick("MeOZ", "1", "1140117", null , null);
                    }
                };
                if ("1".equals(swLoginTab) && !TextUtils.isEmpty(mAccount) && isLegalPhone(mAccount)) {
                    displayDialog(null, getText(R.string.login_act_logon_pwd_error_tip2), true, getText(R.string.login_act_logon_find_pwd), R.color.black, R.color.white, pwdListener, getText(R.string.login_logon_phone_tab), R.color.white, R.color.login_tab_select_line, phoneLoginListener);
                } else {
                    displayDialog(null, getText(R.string.login_act_logon_pwd_error_tip2), false, getText(R.string.app_dialog_cancel), R.color.black, R.color.white, cancelListener, getText(R.string.login_act_logon_find_pwd), R.color.white, R.color.login_tab_select_line, pwdListener);
                }
            } else {
                displayLoginFailToast(errorMsg);
            }
            // Every 1009 case empties the password and focuses it.
            mPasswordView.setPasswordText("");
            mPasswordView.requestPasswordFocus();
            break;
        case 1010:
            errorCode = bundle.getString("loginFailErrorcode");
            errorMsg = getString(R.string.myebuy_network_withoutnet);
            // 1010 shows the network toast through the handler.
            if (null != authHandler) {
                authHandler.sendEmptyMessage(SHOW_LOGIN_FAIL_NETERROR_TOAST);
            }
            break;
        case 1011:
        case 1012:
            errorCode = "login_error";
            errorMsg = getString(R.string.myebuy_act_register_error_13);
            displayLoginFailToast(getString(R.string.myebuy_act_register_error_13));
            break;
        case 1013:
            displayLoginFailToast(getString(R.string.login_act_logon_error_hk));
            errorCode = "hkaccount";
            errorMsg = getString(R.string.login_act_logon_error_hk);
            break;
        case 1014:
            errorCode = "badIARVerifyCode";
            errorMsg = getString(R.string.login_act_logon_error_iar_wrong2);
            displayLoginFailToast(getString(R.string.login_act_logon_error_iar_wrong2));
            break;

        default:
            errorCode = bundle.getString("loginFailErrorcode");
            if(!TextUtils.isEmpty(errorCode)) {
                errorMsg = escapePassportErrorCode(errorCode);
            } else {
                errorMsg = getString(R.string.myebuy_network_withoutnet);
            }

            displayLoginFailToast(errorMsg);
            break;
        }

        // failAccountLoginBps substitutes defaults for empty values before recording.
        failAccountLoginBps(errorCode, errorMsg);
        requestNeedVerifyCode();
    }


    private void displayLoginFailToast(String msg) {
        // Toasts go through authHandler; once onDestroy sets it to null they are dropped.
        if(null != authHandler) {
            Message toastMsg = new Message();
            toastMsg.what = SHOW_LOGIN_FAIL_TOAST;
            toastMsg.obj = msg;
            authHandler.sendMessage(toastMsg);
        }
    }


    private void dealLockBySelfLoginFail(Bundle bundle) {
        // Each risk handler opens its security page with the snapshot id from the Bundle appended
        // as ticket.
        String secureUrl = SuningUrl.AQ_SUNING_COM
                + "asc/wap/lockaccount/show_1.do" + "?ticket="+ bundle.getString("loginFailSnapshotId");
        displayLockedByselfDialog(secureUrl);
    }


    private void dealLogonProtectLoginFail(Bundle bundle) {
        String logonProtectUrl = SuningUrl.AQ_SUNING_COM
                + "asc/wap/loginpro/getinfo.do?ticket=" + bundle.getString("loginFailSnapshotId");
        loadUrl(logonProtectUrl);
    }


    private void dealMaliciouesRegisterLoginFail(Bundle bundle) {
        String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM
                + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + bundle.getString("loginFailSnapshotId");
        loadUrl(malicioursRegisterUrl);
    }


    private void dealHighRiskLoginFail(Bundle bundle) {
        String snapid = bundle.getString("loginFailSnapshotId");
        String highRiskUrl = SuningUrl.AQ_SUNING_COM
                + "asc/wap/highrisk/getinfo_1.do?ticket=";
        highRiskUrl += snapid;
        loadUrl(highRiskUrl);
    }


    /**
     * 将登录错误码转换为提示文案
     *
     * @param errorCode
     * @return
     */
    private String escapePassportErrorCode(String errorCode) {
        // Compares case-insensitively. Codes for a wrong account or password also clear the
        // password field. Every code gets some text; unknown ones get the generic message.
        String escapedStr = "";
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
        // Releases what could outlive the screen: the GIF, the handler queue, both layout
        // listeners, running animations, and any open dropdowns and popups. Below API 16 the older
        // removeGlobalOnLayoutListener is used.
        super.onDestroy();//销毁时记得清理，防止内存泄漏
        if (dialingIcon != null) {//gif的销毁，
            dialingIcon.clear();
        }
        unionLogonListener=null;
        if (authHandler != null) {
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
        // A "sourceFlag" extra brings work: "1002" and "1003" act as a registration return and may
        // open RegisterLoginActivity once; "1001", "1005" and "1006" fill the account form; "1004"
        // fills the phone form. Other values only record the click.
        String sourceFlag = intent.getStringExtra("sourceFlag");
        if (!TextUtils.isEmpty(sourceFlag)) {
            StatisticsTools.setClickEvent("1030220");
            StatisticsTools.setSPMClick("MeOZ", "2", "1030220", null, null);
            if ("1002".equals(sourceFlag) || "1003".equals(sourceFlag)) {
                isSucessFromRegister = true;
                backToLogon(intent);
                if (isSucessFromRegister && !hasEnterSuccess && !isToRister) {
                    Intent intent1 = new Intent(this, RegisterLoginActivity.class);
                    intent1.putExtra("eppUrl", eppUrl);
                    intent1.putExtra("eppNewUrl", eppUrlB);
                    intent1.putExtra("eppToken", eppToken);
                    startActivity(intent1);
                    hasEnterSuccess = true;
                }
            } else if ("1001".equals(sourceFlag)) {//账密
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
        // Restores the default look: CMS logo, no remembered account, inputs visible, and the
        // toggle centered and labeled for the current form.
        if (!TextUtils.isEmpty(passportLogo)) {
            Meteor.with(this).loadImage(passportLogo, mIvLoginLogo, 0);
        } else {
            mIvLoginLogo.setImageResource(0);
        }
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
        RelativeLayout.LayoutParams userlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        userlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTvUserNameOrMsg.setLayoutParams(userlp);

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
            hideAccount = mLastLoginAccount.substring(0, 3) + "******" + mLastLoginAccount.substring(10, 12);
        } else {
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
        // Tags page views with page id 10009; the first-visit layer and the form carry different
        // layer-4 names.
        getPageStatisticsData().setLayer1("10009");//当前页面ID
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4("新登录首页");
    }


    /**
     * 页面统计
     */
    private void currentStatistics() {
        // Skips tagging when the one-tap overlay would be shown; the boolean version tags whenever
        // its argument is true.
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




    private boolean isOneKeyLayout() {
        // Same conditions as showSecretFreeLogin plus the "mmLocalOpen" preference, true by
        // default and set false once the user closes the overlay.
        String simLogin = SwitchManager.getInstance(this).getSwitchValue("SimLogin", "0");
        String isCanshow = SuningSP.getInstance().getPreferencesVal("SecretFreeLogin", "0");
        boolean mmLocalOpen = SuningSP.getInstance().getPreferencesVal("mmLocalOpen", true);
        return ("1".equals(isCanshow) || "2".equals(isCanshow)) && "1".equals(simLogin) && !TextUtils.isEmpty(mIsFirstIn) && !isFromAuth && mmLocalOpen;
    }


    /**
     * 登录性能log
     */
    private void startAccountLoginBps() {
        // Uptime is unaffected by wall-clock changes; success reports now minus startTime in
        // milliseconds.
        startTime = SystemClock.uptimeMillis();
        BusyStatistic.start(getString(R.string.login_b_nb_accpsw_login), this.getClass().getName());
    }


    private void successAccountLoginBps() {
        long ecost = SystemClock.uptimeMillis() - startTime;
        BusyStatistic.success(getString(R.string.login_b_nb_accpsw_login), this, SuningUrl.PASSPORT_SUNING_COM + "ids/login", String.valueOf(ecost), null);
    }


    private void failAccountLoginBps(String errorCode, String errorMsg) {
        // Empty code and message get defaults. Codes 403, 404, 502 and 504 are not reported; all
        // others are reported with the "Login-zmdl-20001_" prefix.
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = "unknowing_error";
        }
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getString(R.string.myebuy_new_bps_data_null);
        }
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
        // Unlike the close button, this animates the overlay away; the forms beneath stay as they
        // are.
        currentStatistics(true);
        Animation mAnimationOut = AnimationUtils.loadAnimation(this, R.anim.login_push_view_out);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        mAnimationOut.setInterpolator(linearInterpolator);
        mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                secretFreeLogin.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        secretFreeLogin.clearAnimation();
        secretFreeLogin.startAnimation(mAnimationOut);
    }



    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive.
     * Every message first hides the loading view; outside "prd" the returned codes are shown in a
     * dialog that must be confirmed before the login request goes out.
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
                activity.hideLoadingView();
                switch (msg.what) {
                    case REQUEST_WX_AUTHEN_SUCCESS:
                        //微信登录
                        final String code = (String) msg.obj;
                        if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                            activity.sendWXLoginRequest(code);
                        } else {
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
                    case REQUEST_YFB_AUTHEN_SUCCESS://易付宝登录
                        String yfbCode = (String) msg.obj;
                        activity.sendYFBLoginRequest(yfbCode);

                        break;

                    // The result map is wrapped in AliAuthResult; an empty auth code ends the flow
                    // with only the loading view hidden.
                    case REQUEST_ZFB_AUTHEN:
                        //支付宝授权
                        final AliAuthResult authResult = new AliAuthResult((Map<String, String>) msg.obj, true);
                        SuningLog.i(activity.TAG, "resultStatus " + authResult.getResultStatus() + " memo " + authResult.getMemo() + " result code " + authResult.getResultCode());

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
                    // Network and login-failure toasts arrive here from dealNormalLoginFail and
                    // displayLoginFailToast; an empty toast text is skipped.
                    case SHOW_LOGIN_FAIL_NETERROR_TOAST:
                        //网络错误
                        activity.showNetworkErrorToast();
                        break;
                    case SHOW_LOGIN_FAIL_TOAST:
                        String toastStr = (String) msg.obj;
                        if (!TextUtils.isEmpty(toastStr)) {
                            CUtils.showToast(activity, toastStr);
                        }
                        break;
                }
            }
        }
    }
}
