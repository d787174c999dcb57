package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.iointerface.ISecretFreeListener;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.fwplus.memberlogin.login.common.task.SendPhoneVerifyCodeTaskB;
import com.mivaro.fwplus.memberlogin.login.common.task.VerifyCodeLoginTaskB;
import com.mivaro.fwplus.memberlogin.login.custom.PicVerfifyCodeView;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPasswordViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPicVerifyCodeViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.unionLogin.task.UnionLoginTask;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifImageView;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.manager.vi.EBuyViManager;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import com.tencent.tauth.Tencent;
import java.util.List;

/**
 * 登录
 */
public class LoginActivity extends SuningBaseActivity implements UserService.LoginCallback,
		SuningNetTask.OnResultListener {
	/**
	 * Each async task carries one of these ids so its result can be routed to the right handler.
	 * The values must stay distinct.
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
	 * These are request codes for launched screens and auth results. They must not collide with
	 * one another.
	 */
	private static final int SHOW_LOGIN_FAIL_TOAST = 11;
	private static final int SHOW_LOGIN_FAIL_NETERROR_TOAST = 12;
	private static final int REQUEST_RESIGTER = 0;
	private static final int REQUEST_RESETPWD = 1;
	private static final int REQUEST_MERGER_CARD = 2;
	private static final int REQUEST_UNION_LOGON = 3;
	
	private static final int REQUEST_WX_AUTHEN_SUCCESS = 4;
	private static final int REQUEST_WX_AUTHEN_FAIL = 5;

	private static final int REQUEST_YFB_UNION_LOGON = 6;
    private static final int REQUEST_YFB_AUTHEN_SUCCESS = 7;    
    private static final int REQUEST_YFB_AUTHEN_FAIL = 8;
    
    private static final int REQUEST_REGISTER_PHONE_LOGON = 9;
    
    private static final int REQUEST_ZFB_AUTHEN = 10;

	
	private static final String SP_LAST_U_NAME = "login_last_union_name";
	
	private static final String LOGIN_B_IS_FIRST_IN = "LOGIN_B_IS_FIRST_IN";// 首次登陆界面
	public static final String LOGIN_B_HEAD_IMAGE = "LOGIN_B_HEAD_IMAGE";// 头像
	public static final String LOGIN_B_LAST_STATE = "LOGIN_B_LAST_STATE";// 上次登陆状态
	public static final String LOGIN_B_LAST_LOGIN_METHOD = "LOGIN_B_LAST_LOGIN_METHOD";// 上次登陆名记录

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
	private PicVerfifyCodeView mAccountPicVfyCodeView, mPhonePicVfyCodeView;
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
	private String mAccount, mPassword, mLastLogin,mLastLoginAccount, mPhone;//上次登录方式
	private String mCheckCode;
	private ImageView mIvToRegister;//拉新按钮
	private RelativeLayout mRlLayoutFirst,//首次登录层
						   mLoginContent;//整个登录层
	private List<LoginHistory> mLoginHistoryList;//帐户历史记录列表
	private List<LoginPhoneHistory> mLoginPhoneHistoryList;//手机历史记录列表
	private List<String> mLoginIdList;//帐户登录名列表
	private List<String> mLoginPhoneList;//手机登录名列表
	private String mIsFirstIn;//首次进入

	/**
	 * Short list of mail domains. allMailArray below is the full list.
	 */
	private static final  String[] mailArray = { "qq.com", "163.com",
		    "126.com", "sina.com", "sohu.com" };
	private static final String[] allMailArray = { "qq.com","163.com", 
		"126.com", "sohu.com", "sina.com", "hotmail.com", 
		"foxmail.com", "139.com", "189.cn", "tom.com", "hotmail.com.cn", "sina.cn", 
		"vip.qq.com", "vip.sina.com", "vip.163.com", "wo.com.cn", "21cn.com", "yeah.net", "netease.com" };
	/**
	 * Minimum accepted password length.
	 */
	private final int pwdMinLen = 6;
	private boolean mHasHistory;// 是否有历史登录
	private boolean isSucessFromRegister = false;
	private GifImageView dialingIcon;
	private Tencent mTencent;
	private String passportLogo;
	private LinearLayout secretFreeLogin;
	private RoundImageView ivLogoSecretFree;
	private SecretFreeLoginDispose mSecretFreeLogin;
	private PopupWindow mPWAccountChoose,
			mPWPhoneChoose;
	
	private boolean mHasUnionLogin;//是否有合作登录
	private boolean isSuccessFromUnion;
	private String mIarTicket;
	private String srsBack;
	private String couponTicket;
	private String srs1;
	private String eppUrl;
	private String eppUrlB;
	private String eppToken;
	private boolean mIsMsgToOther;
	private boolean mIsUnionLogin;
	private boolean isCmsSuccess;
	private String susNewgift;
	private String susAd;
	private String susYfbqian;
	private String susAdLinkUrl;
	private String susNewbutton;
	private String susNewbuttonLinkUrl;
	
	private FrameLayout voiceVerifyCodeView;
	private LinearLayout voiceVerifyCodeViewSuccess;
	
	private SlidingButtonLayout mPhoneSliderButton;
	private SlidingButtonLayout mAccountSliderButton;
	
	private String mPhoneSliderCode;
	private String mAccountSliderCode;
	
	private long startTime;
	private HideArrayAdapter<String> mPhoneChooseAdapter, mAccountChooseAdapter;
	private boolean mAccountIsPhone;
	/**
	 * Volatile because it may be read and written off the UI thread.
	 */
	private volatile boolean isIarRunning;
	private boolean isAccountUseIarVertifycode;
	private boolean isAccountUseSlideVerifycode;
	private boolean isPhoneUseSlideVerifycode;
	private MailAdapterB mailAdapter, phoneAdapter;
	private boolean isAccountShowPop = true;
	private boolean isPhoneShowPop = true;
	private boolean isIarShowing;
	private SuningDBHelper databaseHelper;
	
	private boolean isAccountNeedVerifyCode = false;
	private boolean isPhoneNeedVerifyCode = false;
	
	private boolean hasEnterSuccess = false;
	
	/**
	 * Fixed at false, so phone login never takes the iar verify code path.
	 */
	private final boolean isPhoneUseIarVertifycode = false;
	
	private boolean isAccountMailSetup = false;
	private boolean isPhoneMailSetup = false;
	
	private Animation mAnimationIn;
	private Animation mAnimationOut;
	
	private boolean isAccoutEdited = false;
	private boolean isPasswordEdited = false;
	private boolean isVerifyEdited = false;
	private boolean isPhoneEdited = false;
	private boolean isPicVerifyEdited = false;
	private boolean isPhoneVerifyEdited = false;
	
	private boolean showWXLogin = false;
	private boolean showQQLogin = false;
	private boolean showYFBLogin = false;
	private boolean showZFBLogin = false;
	
	private boolean isNoPassLogin;
	private boolean isToRister = false;
	private boolean mIsKeyBoardUp;
	
	private boolean isAccountPasswordLogin = true;
	private String swLoginTab = "0";
	private boolean isFromAuth = false;
	private boolean mIsAnimationEnd = true;
	
	/**
	 * On success the flag is set before afterLogin and onLoginResult, so those steps see this as a
	 * no-password login. On failure the flag is cleared and the panel is hidden.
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

	private Handler authHandler = new MyHandler(this);

	// 软键盘弹出时隐藏联合登录并上移登录层，收起时恢复
	private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// Measurement runs 50 ms after each layout pass on a new Handler. Several of these
			// runs can be queued at once, so the mIsKeyBoardUp flag below is what keeps the
			// animations to one per keyboard transition.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if ((mLoginContent != null || mIvLoginLogo != null)
							&& mUnionLoginLayout != null && mTvHistory != null) {
						Rect rect = new Rect();
						mRlLayout.getWindowVisibleDisplayFrame(rect);
						// The hidden height is the root view height minus the visible frame
						// height, passed through dp2px. It counts as a keyboard only above a third
						// of the screen height. For example, on a 1920 px screen the threshold is
						// 640.
						int heightChanged = (int) EBuyViManager.getManager(LoginActivity.this)
								.dp2px(mRlLayout.getRootView().getHeight() - (rect.bottom - rect.top));
						int changedMax = getScreenHeight() / 3;
						if (heightChanged > changedMax) {
							// Act only on the hidden-to-shown change, so repeated layout passes
							// with the keyboard open don't restart the animations.
							if (!mIsKeyBoardUp) {
								mIsKeyBoardUp = true;
								hidePop();
								// The SMS code popup exists only in phone login mode, so it is
								// dismissed only when not in account/password mode.
								if (!isAccountPasswordLogin) {
									mPhoneVerifyCodeView.dismissPopup();
								}
								mIvLoginLogo.animate().alpha(0.0F).setDuration(200L)
										.setInterpolator(new DecelerateInterpolator());
								// The content moves up 140 dp when the history entry is hidden and
								// 130 dp when it is shown.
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
							mIsKeyBoardUp = false;
							hidePop();
							if (!isAccountPasswordLogin) {
								mPhoneVerifyCodeView.dismissPopup();
							}
							mIvLoginLogo.animate().alpha(1.0F).setDuration(200L)
									.setInterpolator(new DecelerateInterpolator());
							mLoginContent.animate().translationY(0.0F).setDuration(200L)
									.setInterpolator(new DecelerateInterpolator());
							// The union login row stays hidden when the page was opened from auth,
							// even after the keyboard closes.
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
		// Same keyboard test as above, run at once and without animation. Only the union login row
		// is toggled.
		@Override
		public void onGlobalLayout() {
			if ((mLoginContent != null || mIvLoginLogo != null)
					&& mUnionLoginLayout != null && mTvHistory != null) {
				Rect rect = new Rect();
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
			// The tag must be an Integer resource id. A null tag fails on unboxing, and a tag of
			// any other type fails the cast.
			int titleId = (Integer) v.getTag();
			if (titleId == R.string.login_union_logon_wechat) {
				// mLastLogin records the channel: "1" WeChat, "2" QQ, "3" zfb, "4" yfb, "5" member
				// card.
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
     * Closes every account and phone dropdown or chooser popup that exists. Each view is
     * null-checked, so this is safe to call before the views are built.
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
     * All union logins share TASK_ID_UNIONLOGIN and differ only in the provider name. Their
     * results are told apart by the provider, not by the task id.
     */
    private void sendWXLoginRequest(String code) {
		UnionLoginTask unionLoginTask = new UnionLoginTask(code, "AppWeixinProvider" );		
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
		unionLoginTask.setId(TASK_ID_UNIONLOGIN);
		unionLoginTask.setOnResultListener(this);
		unionLoginTask.execute();

		// The loading view is shown after execute(), so it stays up until onResult hides it.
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
		SendPhoneVerifyCodeTaskB mSendPhoneVerifyCodeTaskB = null;
		if(!isPhoneNeedVerifyCode){
			mSendPhoneVerifyCodeTaskB = new SendPhoneVerifyCodeTaskB(mPhone);
		} else {
			if(!isPhoneUseSlideVerifycode){
				// If the picture code check fails, no task is created and no loading view is
				// shown.
				if(mPhonePicVfyCodeView.checkImgCode()){
					mSendPhoneVerifyCodeTaskB = new SendPhoneVerifyCodeTaskB(mPhone,
							mPhonePicVfyCodeView.getUuid(),mPhonePicVfyCodeView.getPicCode());
				}
			} else {
				mSendPhoneVerifyCodeTaskB = new SendPhoneVerifyCodeTaskB(mPhone,
						mPhoneSliderCode);
			}
		}
		// The loading view is shown only when a request was actually sent.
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
		// The mPhone parameter shadows the field of the same name. The value passed in is the one
		// sent.
		VerifyCodeLoginTaskB mVerifyCodeLoginTaskB = new VerifyCodeLoginTaskB(mPhone, uuid, imgCode, 
				sillerCode, smsCode);
		StatsUtils.setPageName(mVerifyCodeLoginTaskB, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
		mVerifyCodeLoginTaskB.setId(TASK_ID_VERIFYCODELOGIN);
		mVerifyCodeLoginTaskB.setOnResultListener(this);
		mVerifyCodeLoginTaskB.execute();
		
		showLoadingView();
	}
	
	
}
