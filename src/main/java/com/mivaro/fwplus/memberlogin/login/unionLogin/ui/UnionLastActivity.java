/*
 * Shows a one-button screen for signing in again with the third-party account type last used,
 * picked from LoginNewUtil.getLoginType() (301 to 304), with the nickname saved after an earlier
 * union login. Each provider's path ends in a UnionLoginTask carrying an auth code and a provider
 * name. The zfb path first runs ZFBSignTask, then the Alipay AuthTask on a worker thread. The yfb
 * path uses an installed epa activity or a web page, and its code returns through
 * onActivityResult. Worker results and toasts pass through MyHandler on the main thread, and every
 * network result returns to onResult, which routes it by task id. A successful union login records
 * user display data and finishes; failures open binding, security or error handling.
 */
package com.mivaro.fwplus.memberlogin.login.unionLogin.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.model.AliAuthResult;
import com.mivaro.fwplus.memberlogin.login.common.model.ZFBSignModel;
import com.mivaro.fwplus.memberlogin.login.common.task.ZFBSignTask;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPrivacyProtocolView;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.unionLogin.task.UnionLoginTask;
import com.mivaro.fwplus.memberlogin.login.util.AliAuthUtil;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.LoginCustomerWidgetView;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.ui.LoginNewUnionActivity;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.manager.abtest.ABTestManager;
import com.mivaro.mobile.util.TranslucentBarUtil;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 联合登陆
 */
public class UnionLastActivity extends SuningBaseActivity implements SuningNetTask.OnResultListener {
    /**
     * 任务ID，统一登录
     */
    private static final int TASK_ID_UNIONLOGIN = 102;
    /**
     * Request code for LoginNewUnionActivity, started when the union login answer asks for
     * binding; onActivityResult finishes this screen if that activity returns isNeedClose.
     */
    public static final int REQUEST_UNION_LOGON = 3;
    /**
     * Message "what" for MyHandler carrying a wx auth code in msg.obj; it shares a numeric range
     * with request codes but travels only through the handler.
     */
    public static final int REQUEST_WX_AUTHEN_SUCCESS = 4;

    private static final int REQUEST_EG_AUTHEN = 13;

    /**
     * Task ids tell onResult which handler a finished SuningNetTask belongs to; each task set up
     * here gets one of them through setId.
     */
    private static final int TASK_ID_ZFBSIGN = 106;
    /**
     * Handler message "what" for the raw result map of AuthTask.authV2, posted from the worker
     * thread in dealZFBSignTaskResult.
     */
    private static final int REQUEST_ZFB_AUTHEN = 10;
    private static final int TASK_ID_SYNCLOGIN = 108;

    /**
     * Handler message "what" whose msg.obj is the toast text; MyHandler skips it when the text is
     * empty.
     */
    private static final int SHOW_LOGIN_FAIL_TOAST = 11;
    private static final int TASK_ID_EGLOGIN = 109;
    /**
     * Request code for the web view opened by toEppForWap; its result may carry a "code" extra
     * that feeds the yfb login.
     */
    private static final int REQUEST_YFB_UNION_LOGON = 6;
    /**
     * Handler message "what" carrying a yfb auth code; it is posted from both yfb branches of
     * onActivityResult and ends in sendYFBLoginRequest.
     */
    private static final int REQUEST_YFB_AUTHEN_SUCCESS = 7;
    /**
     * 弹出提示框（若当前网络未开启）
     */
    private static final int SHOW_LOGIN_FAIL_NETERROR_TOAST = 12;

    /**
     * Nickname read from the "sp_last_union_nickname" preference, which dealUnionLoginTaskResult
     * rewrites after a login where no cached user info exists.
     */
    private String userName;
    /**
     * Last login type; 301 to 304 choose the provider button, and any other value leaves the
     * button with no text change and no click listener.
     */
    private int lastLoginStatus;
    /**
     * A/B flag from the "smbutton" key equal to "1"; exposureClick, setSPMClick and
     * getStatisticsTitle all branch on it.
     */
    private boolean isNewNew;
    private Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_last);
        // The field must be set before the exposureClick calls further down, which read it to pick
        // the statistics ids.
        isNewNew = "1".equals(ABTestManager.getInstance().getABTestValue(this, "smbutton", "0"));
        TranslucentBarUtil.setTranslucentBar(this, true);
        View top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = top.getLayoutParams();
        // The spacer view at the top is sized to the status bar offset so the content starts below
        // the translucent status bar.
        layoutParams.height = TranslucentBarUtil.getStatusBarOffsetPx(this);
        top.setLayoutParams(layoutParams);
        userName = SuningSP.getInstance().getPreferencesVal("sp_last_union_nickname", "");
        lastLoginStatus = LoginNewUtil.getLoginType();
        final Button mLogin = (Button) findViewById(R.id.btn_union_login);
        final TextView mNick = (TextView) findViewById(R.id.tv_name);

        // The back arrow reports its click and finishes directly. Unlike onBackPressed, it posts
        // no cancel event and sets no result.
        findViewById(R.id.iv_login_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSPMClick("1Jej", "lhdlsc", "lhdlsc1");
                finish();
            }
        });

        LoginCustomerWidgetView loginCustomerWidgetView = (LoginCustomerWidgetView) findViewById(R.id.ll_login_title_custom);
        String smbutton = ABTestManager.getInstance().getABTestValue(this, "smbutton", "0");
        final boolean isNewNew = "1".equals(smbutton);
        // The customer widget gets type 1 under the new A/B variant and type 2 otherwise.
        loginCustomerWidgetView.setType(isNewNew ? 1 : 2);
        loginCustomerWidgetView.setCustomerOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSPMClick("1Jej", "lhdlsc", "lhdlsc2");
            }
        });

        CustomPrivacyProtocolView customPrivacyProtocolView = (CustomPrivacyProtocolView) findViewById(R.id.cp_private);
        customPrivacyProtocolView.setType(1);

        // An empty saved nickname keeps whatever text the layout gives tv_name.
        if (!TextUtils.isEmpty(userName)) {
            mNick.setText(userName);
        }

        // Each case sets the button label, background and exposure ids, and installs a click
        // handler for that provider. The wx, QQ and zfb handlers first check the app package with
        // CUtils.isInstall and show a toast when it is missing.
        switch (lastLoginStatus) {
            case 301: // 微信
                mLogin.setText(getText(R.string.login_last_union_login_wx));
                // This exposure goes straight to StatistUtil, so it reports the same ids whatever
                // the A/B flag; the neighbouring calls go through the exposureClick wrapper.
                StatistUtil.exposureClick("1Jej", "lhdlsc", "nlhdlsc5");
                exposureClick("1Jej", "lhdlsc", "nlhdlsc6");
                mLogin.setBackgroundResource(R.drawable.login_last_union_btn_wx);
                mLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSPMClick("1Jej", "lhdlsc", "lhdlsc5");
                        if (CUtils.isInstall(UnionLastActivity.this, "com.tencent.mm")) {
                            wxLoginClicked();
                        } else {
                            SuningToaster.showMessage(UnionLastActivity.this, R.string.login_eb_union_no_wx);
                        }

                    }
                });
                break;
            case 302: // QQ
                mLogin.setText(getText(R.string.login_last_union_login_qq));
                exposureClick("1Jej", "lhdlsc", "lhdlsc7");
                exposureClick("1Jej", "lhdlsc", "lhdlsc8");
                mLogin.setBackgroundResource(R.drawable.login_last_union_btn_qq);
                mLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSPMClick("1Jej", "lhdlsc", "lhdlsc7");
                        if (CUtils.isInstall(UnionLastActivity.this, "com.tencent.mobileqq")) {
                            qqLoginClicked();
                        } else {
                            SuningToaster.showMessage(UnionLastActivity.this, R.string.login_eb_union_no_zfb);
                        }

                    }
                });
                break;
            case 303: // 支付宝
                mLogin.setText(getText(R.string.login_last_union_login_ebuy));
                exposureClick("1Jej", "lhdlsc", "lhdlsc9");
                exposureClick("1Jej", "lhdlsc", "lhdlsc10");
                mLogin.setBackgroundResource(R.drawable.login_last_union_btn_zfb);
                mLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setSPMClick("1Jej", "lhdlsc", "lhdlsc9");
                        if (CUtils.isInstall(UnionLastActivity.this, "com.eg.android.AlipayGphone")) {
                            zfbLoginClicked();
                        } else {
                            SuningToaster.showMessage(UnionLastActivity.this, R.string.login_eb_union_no_zfb);
                        }
                    }
                });
                break;
            case 304: // 易付宝
                mLogin.setText(getText(R.string.login_last_union_login_epp));
                exposureClick("1Jej", "lhdlsc", "lhdlsc3");
                exposureClick("1Jej", "lhdlsc", "lhdlsc4");
                mLogin.setBackgroundResource(R.drawable.login_last_union_btn_yfb);
                mLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSPMClick("1Jej", "lhdlsc", "lhdlsc3");
                        yfbLoginClicked();
                    }
                });
                break;
        }
        // These exposures cover the back, customer and change-account elements and fire whatever
        // the login type.
        exposureClick("1Jej", "lhdlsc", "lhdlsc1");
        exposureClick("1Jej", "lhdlsc", "lhdlsc2");
        exposureClick("1Jej", "lhdlsc", "lhdlsc11");

        TextView tvChange = (TextView) findViewById(R.id.tv_change_account);
        // Switching account reports the click under the current provider's element id, opens the
        // full login screen and finishes this one.
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (lastLoginStatus) {
                    case 301:
                        setSPMClick("1Jej", "lhdlsc", "lhdlsc6");
                        break;
                    case 302:
                        setSPMClick("1Jej", "lhdlsc", "lhdlsc8");
                        break;
                    case 303:
                        setSPMClick("1Jej", "lhdlsc", "lhdlsc10");
                        break;
                    case 304:
                        setSPMClick("1Jej", "lhdlsc", "lhdlsc4");
                        break;
                }

                // The A/B value is read again at click time, so the login screen class follows the
                // current value rather than the one read in onCreate.
                String smbutton = ABTestManager.getInstance().getABTestValue(UnionLastActivity.this, "smbutton",
                        "0");
                boolean isNewNew = "1".equals(smbutton);
                if (isNewNew) {
                    startActivity(new Intent(UnionLastActivity.this, LoginNewActivity.class));
                } else {
                    startActivity(new Intent(UnionLastActivity.this, com.mivaro.fwplus.memberlogin.newlogin.common.ui.LoginNewActivity.class));
                }
                finish();
            }
        });
        // Page statistics take the A/B dependent title from getStatisticsTitle, so isNewNew must
        // already be set here.
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getUserService().setShouldStatistics(true);
    }

    /**
     * Step one of the zfb path: fetch a server signature. The result comes back to onResult under
     * TASK_ID_ZFBSIGN and continues in dealZFBSignTaskResult.
     */
    private void zfbLoginClicked() {
        ZFBSignTask signTask = new ZFBSignTask();
        StatsUtils.setPageName(signTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        // Loading type 0 is passed to the task; how it shows progress is set inside the task.
        signTask.setLoadingType(0);
        signTask.setId(TASK_ID_ZFBSIGN);
        signTask.setOnResultListener(UnionLastActivity.this);
        signTask.execute();
    }

    @Override
    public String getStatisticsTitle() {
        // Returns one of two fixed page titles, chosen by the isNewNew flag.
        return isNewNew ? "\u65b0\u767b\u5f55\u6ce8\u518c\u4e0a\u6b21\u767b\u5f55"
                : "\u767b\u5f55\u6ce8\u518c-\u4e0a\u6b21\u767b\u5f55";
    }


    private void qqLoginClicked() {

    }

    private void wxLoginClicked() {

    }

    /**
     * A non-empty class name from checkEpaAvaliable means an epa activity can take the request; an
     * empty one sends the user to the web authorize page.
     */
    private void yfbLoginClicked() {
        String className = checkEpaAvaliable();
        if (TextUtils.isEmpty(className)) {  // 如果能调用可支付，就调用免密签约内部页，反之展示二代纯h5页
            toEppForWap();
        } else {
            Intent intent = new Intent();
            // The intent names the found class explicitly in the epa package and passes fixed
            // source and client id extras.
            intent.setClassName("com.mivaro.mobile.epa", className);
            intent.putExtra("source", "cn_02");
            intent.putExtra("client_id", "suning_01");
            // The explicit intent is resolved again, and the activity starts only when it
            // resolves; otherwise the click does nothing. The code returns in onActivityResult
            // under request 100.
            List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, 131072);
            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped so no auth or toast message runs after this screen
        // is destroyed.
        authHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed here: the screen closes and the flag is reset, so the next screen
        // to resume does not also close.
        if (SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login", false)) {
            finish();
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back posts a login-cancel UserEvent for listeners elsewhere and returns result code 3 to
        // the caller before finishing.
        EventBus.getDefault().post(new UserEvent(UserEvent.TYPE_LOGIN_CANCEL));
        setResult(3);
        finish();
    }

    /**
     * Created during activity construction on the main thread, so messages posted from the zfb
     * worker thread are handled on the main thread.
     */
    private Handler authHandler = new MyHandler(this);

    /**
     * Static handler that holds the activity only through a WeakReference, so a queued message
     * does not keep a destroyed activity in memory.
     */
    public static class MyHandler extends Handler {
        private WeakReference<UnionLastActivity> mActivity;

        public MyHandler(UnionLastActivity activity) {

            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final UnionLastActivity activity = mActivity.get();
            // If the activity has already been collected, the message is dropped.
            if (activity != null) {
                // Every message first hides the loading view, because each one ends a step that
                // may have shown it.
                activity.hideLoadingView();
                switch (msg.what) {
                    case REQUEST_WX_AUTHEN_SUCCESS:
                        final String code = (String) msg.obj;
                        // Only in the "prd" environment is the code sent at once. Elsewhere a
                        // non-cancelable dialog shows the code and sends it on confirm.
                        if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                            activity.sendWXLoginRequest(code);
                        } else {
                            View.OnClickListener posListener = new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The reference is read again at click time, because the
                                    // activity may be gone by the time the dialog button is
                                    // pressed.
                                    UnionLastActivity activity = mActivity.get();
                                    if (activity != null) {
                                        activity.sendWXLoginRequest(code);
                                    }
                                }
                            };
                            CustomDialog.Builder builder = new CustomDialog.Builder().
                                    setMessage(code).setRightButton(activity.getString(R.string.myebuy_pub_confirm), posListener);
                            builder.setCancelable(false);
                            activity.showDialog(builder.create());
                        }
                        break;

                    case REQUEST_ZFB_AUTHEN: // 支付宝 接口返回
                        // msg.obj is the Map returned by AuthTask.authV2 and is cast unchecked;
                        // AliAuthResult parses the status, memo, result code and auth code from
                        // it.
                        final AliAuthResult authResult = new AliAuthResult((Map<String, String>) msg.obj, true);
                        SuningLog.i(activity.TAG, "resultStatus " + authResult.getResultStatus() + " memo " + authResult.getMemo()
                                + " result code " + authResult.getResultCode());
                        // With no auth code, for example when the user cancels authorization,
                        // nothing else happens beyond hiding the loading view.
                        if (!TextUtils.isEmpty(authResult.getAuthCode())) {
                            if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                                activity.sendZFBLoginRequest(authResult.getAuthCode());
                            } else {
                                View.OnClickListener posListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UnionLastActivity activity = mActivity.get();
                                        if (activity != null) {
                                            activity.sendZFBLoginRequest(authResult.getAuthCode());
                                        }
                                    }
                                };
                                CustomDialog.Builder builder = new CustomDialog.Builder().
                                        setMessage(authResult.getAuthCode()).setRightButton(activity.getString(R.string.myebuy_pub_confirm), posListener);
                                builder.setCancelable(false);
                                activity.showDialog(builder.create());
                            }
                        }
                        break;
                    case REQUEST_YFB_AUTHEN_SUCCESS:
                        final String yfbCode = (String) msg.obj;
                        activity.sendYFBLoginRequest(yfbCode);
                        break;
                    // Posted by dealNormalLoginFail for failure type 1010.
                    case SHOW_LOGIN_FAIL_NETERROR_TOAST:
                        activity.showNetworkErrorToast();
                        break;
                    case SHOW_LOGIN_FAIL_TOAST:
                        final String toastStr = (String) msg.obj;
                        if (!TextUtils.isEmpty(toastStr)) {
                            activity.displayToast(toastStr);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11101 is passed to the Tencent SDK with a new QQLoginUiListener before the
        // result code is checked, so the SDK sees cancelled results too.
        if (requestCode == 11101) {/** QQ登录 */
            Tencent.onActivityResultData(requestCode, resultCode, data, new QQLoginUiListener());
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {/* 联合登录成功 请求码 */
                case REQUEST_UNION_LOGON:
                    // Reads the close flag set by LoginNewUnionActivity. Only a RESULT_OK return
                    // reaches this case.
                    boolean isNeedClose = data.getBooleanExtra("isNeedClose", false);
                    if (isNeedClose) {
                        finish();
                    }
                    break;

                // Result of the epa activity started in yfbLoginClicked. A non-null "code" extra
                // is posted as REQUEST_YFB_AUTHEN_SUCCESS; no extras at all fall back to the web
                // authorize page.
                case 100:
                    if (data != null && data.getExtras() != null) {
                        final String code = data.getExtras().getString("code");
                        if (code != null) {
                            if (authHandler != null) {
                                final String payMA = data.getExtras().getString("payMA");  // 支付密码
                                if (!TextUtils.isEmpty(payMA)) {
                                }
                                // The code is sent through the handler, so sendYFBLoginRequest
                                // runs after the loading view is hidden.
                                authHandler.sendMessage(authHandler.obtainMessage(REQUEST_YFB_AUTHEN_SUCCESS, code));
                            }
                        }
                    } else {
                        toEppForWap();
                    }
                    break;
                // Result of the web view opened by toEppForWap; a non-null "code" string extra
                // takes the same handler route as the epa result.
                case REQUEST_YFB_UNION_LOGON:
                    if (data != null) {
                        String code = data.getStringExtra("code");
                        if (code != null) {
                            if (authHandler != null) {
                                authHandler.sendMessage(authHandler.obtainMessage(REQUEST_YFB_AUTHEN_SUCCESS, code));
                            }
                        }
                    }
                    break;
            }
        }
    }


    private void toEppForWap() {
        // Builds an OAuth authorize request with response_type=code. The redirect_uri value is
        // percent-encoded, so its own query string (provider, rememberMe, agentType) stays one
        // parameter.
        String url = SuningUrl.PAYPASSPORT_SUNING_COM + "ids/oauth20/authorize?client_id=suning_01"
                + "&response_type=code&redirect_uri=" + SuningUrl.PASSPORT_SUNING_COM
                + "ids%2Flogin%3Foauth_provider%3DEppProvider%26rememberMe%3Dtrue%26agentType%3Dwap&state=state&theme=wap";
        // When LoginApplication has no web view class, nothing is opened and the yfb click has no
        // visible effect.
        if (LoginApplication.getInstance().getWebViewClass() != null) {
            Intent intent = new Intent();
            intent.setClassName(this, LoginApplication.getInstance().getWebViewClass());
            // The URL goes to the web view under the "background" extra, and the result comes back
            // under REQUEST_YFB_UNION_LOGON.
            intent.putExtra("background", url);
            startActivityForResult(intent, REQUEST_YFB_UNION_LOGON);
        }
    }

    /**
     * 验证可支付模块是否可以调用签约接口
     */
    private String checkEpaAvaliable() {
        // Looks for activities that declare both the epaAuthorize action and the epa category.
        Intent intent = new Intent();
        intent.setAction("com.mivaro.mobile.epaAuthorize");
        intent.addCategory("com.mivaro.mobile.epa");
        String className = "";
        List<ResolveInfo> resolveinfoList = getPackageManager().queryIntentActivities(intent, 0);
        if (resolveinfoList != null && !resolveinfoList.isEmpty()) {
            // Only the first match is used; its activity class name is returned, and "" means no
            // usable match.
            ResolveInfo resolveinfo = resolveinfoList.get(0);
            if (resolveinfo != null && resolveinfo.activityInfo != null) {
                className = resolveinfo.activityInfo.name;
            }
        }
        return className;
    }

    /* 支付宝签名 请求成功*/
    private void dealZFBSignTaskResult(SuningNetResult result) {
        // A failed sign task, a null model, or an empty sign or target_id ends the zfb path with
        // no message.
        if (result.isSuccess()) {
            ZFBSignModel data = (ZFBSignModel) result.getData();
            if (data != null) {
                String sign = data.getSign();
                String target_id = data.getTarget_id();
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(target_id)) {
                    // The auth info map is built from the app identifiers and the returned
                    // target_id, then turned into a parameter string by AliAuthUtil.
                    Map<String, String> authInfoMap = AliAuthUtil.buildAuthInfoMap("YOUR_ALIPAY_PID", "YOUR_ALIPAY_APP_ID", target_id, false);
                    String info = AliAuthUtil.buildAuthParam(authInfoMap);
                    SuningLog.i(TAG, "zfb sign " + sign + " sign length " + sign.length());
                    // The final auth string is the built parameters, then "&", then the server
                    // sign, in that order.
                    final String authInfo = info + "&" + sign;
                    Runnable authRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造AuthTask 对象
                            AuthTask authTask = new AuthTask(UnionLastActivity.this);
                            // 调用授权接口，获取授权结果
                            Map<String, String> result = authTask.authV2(authInfo, true);
                            SuningLog.i(TAG, "zfb authinfo " + authInfo);
                            if (authHandler != null) {
                                Message msg = new Message();
                                msg.what = REQUEST_ZFB_AUTHEN;
                                msg.obj = result;
                                authHandler.sendMessage(msg);
                            }
                        }
                    };
                    // 必须异步调用
                    Thread authThread = new Thread(authRunnable);
                    authThread.start();
                }
            }
        }
    }

    private void sendZFBLoginRequest(String code) {
        // Step three of the zfb path: the auth code is exchanged for a login under provider
        // "AppAlipayProvider", and its result arrives in onResult under TASK_ID_UNIONLOGIN.
        UnionLoginTask unionLoginTask = new UnionLoginTask(code, "AppAlipayProvider");
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        unionLoginTask.setId(TASK_ID_UNIONLOGIN);
        unionLoginTask.setOnResultListener(UnionLastActivity.this);
        unionLoginTask.execute();
        showLoadingView();
    }

    /* 联合登录 请求成功 */
    private void dealUnionLoginTaskResult(SuningNetResult result) {
        // Ends the loading view shown by the send*LoginRequest methods, whatever the outcome.
        hideLoadingView();
        if (result.isSuccess()) {
            // Runs post-login handling in the user service with false, before the user info is
            // read below.
            getUserService().afterLogin(false);
            // 取新的用户信息并显示
            if (getUserService() != null) {
                // With user info cached, the best display name is saved. Without it, an async
                // query stores the nickname, or "", under the key onCreate reads next time.
                UserInfo userInfo = getUserService().getUserInfo();
                if (userInfo != null) {
                    saveQuickUnionInfo(userInfo);
                } else {
                    getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
                        @Override
                        public void onQuerySuccess(UserInfo userInfo) {
                            if (userInfo != null) {
                                SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", userInfo.nickName);
                            } else {
                                SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
                            }
                        }

                        @Override
                        public void onQueryFail(int errorCode, String errorMsg) {
                            SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
                        }
                    });
                }
            }
            // The screen finishes at once, without waiting for the async user info query above.
            finish();

        } else {
            dealUnionLoginFail((UnionLogonModel) result.getData());
        }
    }

    /**
     * Picks the first non-empty of mobile number, email, nickname and user name. With an empty
     * mobileNum and a non-empty email, the email is stored and the later checks are skipped.
     */
    private void saveQuickUnionInfo(UserInfo userInfo) {
        String showName = userInfo.mobileNum;// 默认显示手机
        if (TextUtils.isEmpty(showName)) { // 手机为空，怎么显示邮箱
            showName = userInfo.email;
        }
        if (TextUtils.isEmpty(showName)) { // 邮箱为空就显示昵称
            showName = userInfo.nickName;
        }
        if (TextUtils.isEmpty(showName)) { // 昵称为空就显示用户名
            showName = userInfo.userName;
        }
        SuningSP.getInstance().putPreferencesVal("SP_XD_USERNAME", showName);
    }

    /**
     * 联合登录失败， 分各种情况去处理
     *
     * @param response
     */
    private void dealUnionLoginFail(UnionLogonModel response) {
        // A null model here means the failure result carried no UnionLogonModel, and it is
        // reported as a network error.
        if (response == null) {
            showNetworkErrorToast();
        } else if (response.isBinding()) {
            // A binding answer passes the whole model, serialized in a Bundle under "model", to
            // the binding screen. Its result returns under REQUEST_UNION_LOGON.
            Intent intent = new Intent(this, LoginNewUnionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", response);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, REQUEST_UNION_LOGON);
        } else {
            String errorCodestr = response.getErrorCode();
            String snapshotId = response.getSnapshotId();
            // Only "lockedBySelf" is compared case-sensitively; the other codes below match in any
            // case. Each security page gets the snapshot id as its ticket parameter.
            if ("lockedBySelf".equals(errorCodestr)) {
                String secureUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" + snapshotId;
                displayLockedByselfDialog(secureUrl);
            } else if ("highRiskAccount".equalsIgnoreCase(errorCodestr)
                    || "suspectedHighRiskAccount".equalsIgnoreCase(errorCodestr)) { // 疑似高风险
                // 高风险账户
                String highRiskUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
                highRiskUrl += snapshotId;
                loadUrl(highRiskUrl);
            } else if ("suspiciousLogin".equalsIgnoreCase(errorCodestr)) {// 可疑登陆
                String logonProtectUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=" + snapshotId;
                loadUrl(logonProtectUrl);
            } else if ("maliciousRegister".equalsIgnoreCase(errorCodestr)) {// 恶意注册
                String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1"
                        + ".do?ticket=" + snapshotId;
                loadUrl(malicioursRegisterUrl);
            } else {// 其他错误
                // Any other code, null included, is turned into a message by
                // escapePassportErrorCode and shown as a toast.
                String msg = escapePassportErrorCode(errorCodestr);
                if (!TextUtils.isEmpty(msg)) {
                    displayToast(msg);
                }
            }
        }
    }

    /**
     * Handles failures of the sync login task. The bundle's "loginFailType" picks the branch, and
     * a missing key reads as 0, which goes to the default case.
     */
    private void dealNormalLoginFail(Bundle bundle) {
        String errorCodeStr;
        String failHint;
        int failType = bundle.getInt("loginFailType");
        switch (failType) {
            // Type 1002 opens the member card login page; the error code and hint are only
            // assigned here.
            case 1002:
                errorCodeStr = bundle.getString("loginFailErrorcode");
                failHint = getString(R.string.login_act_logon_error_20);
                memberCardLogin();
                break;
            // Types 1003 to 1006 open the matching security page or lock dialog using the bundle's
            // "loginFailSnapshotId".
            case 1003:
                dealHighRiskLoginFail(bundle);
                failHint = getString(R.string.login_b_errcode_high_risk);
                break;
            case 1004:
                dealLogonProtectLoginFail(bundle);
                failHint = getString(R.string.login_b_errcode_suspiciouslogin);
                break;
            case 1006:
                dealLockBySelfLoginFail(bundle);
                failHint = getString(R.string.login_b_errcode_lockedbyself);
                break;
            case 1005:
                dealMaliciouesRegisterLoginFail(bundle);
                failHint = getString(R.string.login_b_errcode_maliciousregister);
                break;
            case 1007:
                // An empty error code becomes "unknown", which escapePassportErrorCode maps to its
                // fallback message.
                errorCodeStr = bundle.getString("loginFailErrorcode");
                if (TextUtils.isEmpty(errorCodeStr)) {
                    errorCodeStr = "unknown";
                }
                // E4700N07 opens the member card login page instead of showing a toast.
                if ("E4700N07".equalsIgnoreCase(errorCodeStr)) {
                    failHint = getString(R.string.login_errmes_e1);
                    memberCardLogin();
                } else if ("E4700440".equalsIgnoreCase(errorCodeStr)) {
                    failHint = getString(R.string.login_errmes_e3);
                    displayLoginFailToast(failHint);
                } else {
                    failHint = escapePassportErrorCode(errorCodeStr);
                    if (!TextUtils.isEmpty(failHint)) {
                        displayLoginFailToast(failHint);
                    } else {
                        failHint = getString(R.string.login_flight_info_pay_error);
                    }
                }
                break;
            case 1011:
            case 1012:
                failHint = getString(R.string.myebuy_act_register_error_13);
                displayLoginFailToast(failHint);
                break;
            case 1008:
                failHint = getString(R.string.login_act_logon_error_26);
                displayLoginFailToast(failHint);
                break;
            case 1013:
                failHint = getString(R.string.login_act_logon_error_hk);
                displayLoginFailToast(failHint);
                break;
            case 1010:
                errorCodeStr = bundle.getString("loginFailErrorcode");
                failHint = getString(R.string.myebuy_network_withoutnet);
                // The network error toast goes through the handler, which also hides the loading
                // view.
                if (authHandler != null) {
                    authHandler.sendEmptyMessage(SHOW_LOGIN_FAIL_NETERROR_TOAST);
                }
                break;
            default:
                errorCodeStr = bundle.getString("loginFailErrorcode");
                if (!TextUtils.isEmpty(errorCodeStr)) {
                    failHint = escapePassportErrorCode(errorCodeStr);
                } else {
                    failHint = getString(R.string.myebuy_network_withoutnet);
                }
                break;

        }
    }

    /**
     * Toasts go through the handler so they show on the main thread after the loading view is
     * hidden; the handler ignores empty text.
     */
    private void displayLoginFailToast(String msg) {
        if (authHandler != null) {
            final Message toastMsg = new Message();
            toastMsg.what = SHOW_LOGIN_FAIL_TOAST;
            toastMsg.obj = msg;
            authHandler.sendMessage(toastMsg);
        }
    }

    private void memberCardLogin() {
        SuningBaseIntent intent = new SuningBaseIntent(this);
        // Opens the offline card login page in the app web view.
        intent.toWebView(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }

    /**
     * @param secureUrl 账户锁定验证链接url
     */
    private void displayLockedByselfDialog(final String secureUrl) {
        View.OnClickListener rightClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadUrl(secureUrl);
            }
        };
        // Shows a dialog with no title, a cancel button with no listener, and a confirm button
        // that opens the lock verification URL.
        displayDialog(null, getText(R.string.login_fail_dialog_content_hint), false,
                getText(R.string.app_dialog_cancel), R.color.cart_color_222222, R.color.white, null,
                getText(R.string.login_fail_dialog_confirmbtn_hint), R.color.login_tab_select_line, R.color.white,
                rightClickListener);
    }

    /**
     * @param url 打开指定url
     */
    private void loadUrl(String url) {
        SuningBaseIntent intent = new SuningBaseIntent(this);
        intent.toWebView(url);
    }

    /**
     * @param errorCode 处理登录返回的错误信息码
     */
    private String escapePassportErrorCode(String errorCode) {
        // Maps a passport error code, ignoring case, to a localized message. Several codes share
        // one message; for example E4700440, E4700456 and E4700A37 all map to
        // login_act_logon_error_21. Null or unknown codes get login_flight_info_pay_error.
        String escapedStr;
        if ("E4700A40".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_register_error_35);
        } else if ("E4700440".equalsIgnoreCase(errorCode)
                || "E4700456".equalsIgnoreCase(errorCode)
                || "E4700A37".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_21);
        } else if ("E4700451".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_3);
        } else if ("E4700464".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_5);
        } else if ("E4700480".equalsIgnoreCase(errorCode)
                || "E4700487".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_6);
        } else if ("E4700000".equalsIgnoreCase(errorCode)
                || "E4700013".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_7);
        } else if ("E4700450".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_8);
        } else if ("E4700443".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_9);
        } else if ("serviceNotAvailable".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_11);
        } else if ("badPassword.msg1".equalsIgnoreCase(errorCode)
                || "E4700B02".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_4);
        } else if ("badPassword.msg2".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_12);
        } else if ("badVerifyCode".equalsIgnoreCase(errorCode)
                || "needVerifyCode".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_13);
        } else if ("lockedByManual".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_14);
        } else if ("lockedBySystem".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_19);
        } else if ("unsupportedCredentials".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_11);
        } else if ("uncategorized".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_15);
        } else if ("badPwdOfNotBindingMemberCard.msg1".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_16);
        } else if ("badPwdOfNotBindingMemberCard.msg2".equalsIgnoreCase(errorCode)) {
            escapedStr = getString(R.string.login_act_logon_error_17);
        } else if ("sopSuspiciousLogin".equalsIgnoreCase(errorCode)
                || "sopSuspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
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


    /**
     * @param bundle 高风险账户错误处理
     */
    private void dealHighRiskLoginFail(Bundle bundle) {
        // If "loginFailSnapshotId" is absent, string concatenation appends the text "null" as the
        // ticket.
        String snapid = bundle.getString("loginFailSnapshotId");
        String highRiskUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
        highRiskUrl += snapid;
        loadUrl(highRiskUrl);
    }

    /**
     * @param bundle 恶意注册验证处理
     */
    private void dealMaliciouesRegisterLoginFail(Bundle bundle) {
        String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1" + ".do?ticket="
                + bundle.getString("loginFailSnapshotId");
        loadUrl(malicioursRegisterUrl);
    }

    /**
     * @param bundle 可疑登陆处理
     */
    private void dealLogonProtectLoginFail(Bundle bundle) {
        String logonProtectUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket="
                + bundle.getString("loginFailSnapshotId");
        loadUrl(logonProtectUrl);
    }

    /**
     * @param bundle 账户锁定验证处理
     */
    private void dealLockBySelfLoginFail(Bundle bundle) {
        String secureUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket="
                + bundle.getString("loginFailSnapshotId");
        displayLockedByselfDialog(secureUrl);
    }

    /**
     * Sends the QQ login result to the server: the response is cast to JSONObject and its
     * access_token goes to UnionLoginTask under "AppQQProvider".
     */
    private void go2UnionLogon(Object response) {
        try {
            JSONObject res = (JSONObject) response;
            // optString returns "" when access_token is missing, so the task is still sent.
            String code = res.optString("access_token");
            UnionLoginTask unionLoginTask = new UnionLoginTask(code, "AppQQProvider");
            StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
            unionLoginTask.setId(UnionLastActivity.TASK_ID_UNIONLOGIN);
            unionLoginTask.setOnResultListener(UnionLastActivity.this);
            unionLoginTask.execute();
        } catch (Exception e) {
            SuningLog.e(UnionLastActivity.this, e);
        }
    }

    private class QQLoginUiListener implements IUiListener {
        @Override
        public void onComplete(final Object response) {
            // Outside "prd" the raw response is shown in a non-cancelable dialog, and the login is
            // sent only on confirm.
            if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                go2UnionLogon(response);
            } else {
                View.OnClickListener posListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        go2UnionLogon(response);
                    }
                };
                CustomDialog.Builder builder = new CustomDialog.Builder().
                        setMessage(response.toString()).setRightButton(getString(R.string.myebuy_pub_confirm), posListener);
                builder.setCancelable(false);
                showDialog(builder.create());
            }
        }

        @Override
        public void onError(UiError e) {
            // An error or cancel only hides the loading view; no message is shown.
            hideLoadingView();
        }

        @Override
        public void onCancel() {
            hideLoadingView();
        }
    }

    /**
     * Under the new A/B variant, the page and module ids are replaced with fixed ones and the
     * element id gets an "n" prefix. For example, ("1Jej", "lhdlsc", "lhdlsc5") is reported as
     * ("kkrp1", "nlhdlsc", "nlhdlsc5").
     */
    private void exposureClick(String pageid, String modid, String eleid) {
        if (!isNewNew) {
            StatistUtil.exposureClick(pageid, modid, eleid);
        } else {
            StatistUtil.exposureClick("kkrp1", "nlhdlsc", "n" + eleid);
        }
    }

    /**
     * Click counterpart of exposureClick, with the same id rewrite under the new A/B variant.
     */
    private void setSPMClick(String pageid, String modid, String eleid) {
        if (!isNewNew) {
            StatistUtil.setSPMClick(pageid, modid, eleid);
        } else {
            StatistUtil.setSPMClick("kkrp1", "nlhdlsc", "n" + eleid);
        }
    }

    private void sendWXLoginRequest(String code) {
        // Exchanges a wx auth code under "AppWeixinProvider"; the loading view is shown after
        // execute and hidden by the handler or the union login result.
        UnionLoginTask unionLoginTask = new UnionLoginTask(code, "AppWeixinProvider");
        unionLoginTask.setId(UnionLastActivity.TASK_ID_UNIONLOGIN);
        unionLoginTask.setOnResultListener(UnionLastActivity.this);
        unionLoginTask.execute();
        showLoadingView();
    }


    private void sendYFBLoginRequest(String code) {
        // Exchanges a yfb code under "EppProvider", sharing TASK_ID_UNIONLOGIN and its result
        // handling with the other providers.
        UnionLoginTask unionLoginTask = new UnionLoginTask(code, "EppProvider");
        unionLoginTask.setId(UnionLastActivity.TASK_ID_UNIONLOGIN);
        unionLoginTask.setOnResultListener(UnionLastActivity.this);
        unionLoginTask.execute();
        showLoadingView();

    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, final SuningNetResult result) {
        // Results that arrive after finish() or after the task is canceled are ignored, so no
        // dialog or activity starts from a closing screen.
        if (!isFinishing()) {
            if (!task.isCanceled()) {
                switch (task.getId()) {
                    case TASK_ID_UNIONLOGIN:
                        dealUnionLoginTaskResult(result);
                        break;
                    case TASK_ID_SYNCLOGIN:
                        dealSyncLoginTaskResult(result);
                        break;
                    // EG login results share the union login handling.
                    case TASK_ID_EGLOGIN:
                        dealUnionLoginTaskResult(result);
                        break;
                    case TASK_ID_ZFBSIGN:
                        // Outside "prd" a non-cancelable "pre sit" dialog must be confirmed before
                        // the sign result is used.
                        if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                            dealZFBSignTaskResult(result);
                        } else {
                            View.OnClickListener posListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dealZFBSignTaskResult(result);
                                }
                            };
                            CustomDialog.Builder builder = new CustomDialog.Builder().
                                    setMessage("pre sit").setRightButton(getString(R.string.myebuy_pub_confirm), posListener);
                            builder.setCancelable(false);
                            showDialog(builder.create());
                        }
                        break;
                }
            }
        }
    }

    /* 同步登入请求 响应*/
    private void dealSyncLoginTaskResult(SuningNetResult result) {
        // Success runs the post-login handling and closes the screen; on failure the result data
        // is treated as a Bundle of failure details for dealNormalLoginFail.
        if (result.isSuccess()) {
            getUserService().afterLogin(false);
            finish();
        } else {
            dealNormalLoginFail((Bundle) result.getData());
        }
    }

}
