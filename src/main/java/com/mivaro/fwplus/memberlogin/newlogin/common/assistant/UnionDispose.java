/*
 * Drives third-party sign-in from a login screen: each click handler hides the keyboard, records a
 * click statistic and starts that provider's authorization. Every provider's code or token is then
 * sent to the server by a union-login task, whose result returns to onResult and either finishes
 * the activity or handles the failure. Alipay first fetches a signature with a sign task, runs the
 * blocking Alipay auth on a worker thread and posts the result map to authHandler. That handler
 * also turns WeChat and EPP codes into login requests, and QQ results arrive through onQQCallBack.
 * setActivity must be called first, because the activity is the shared state behind dialogs,
 * loading views, intents and finishing.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.assistant;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.model.AliAuthResult;
import com.mivaro.fwplus.memberlogin.login.common.model.ZFBSignModel;
import com.mivaro.fwplus.memberlogin.login.common.task.ZFBSignTask;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.util.AliAuthUtil;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.task.UnionLoginNewTask;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.ui.LoginNewUnionActivity;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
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
 * Acts as the result listener for every task it starts, so the union-login and sign results both
 * come back through onResult.
 */
public class UnionDispose implements SuningNetTask.OnResultListener {

    private SuningBaseActivity mActivity;
    private Tencent mTencent;
    /**
     * Request code used when the binding screen is opened for an account that still needs linking.
     */
    public static final int REQUEST_UNION_LOGON = 3;
    /**
     * Message what value meaning a WeChat code has arrived; MyHandler turns it into
     * sendWXLoginRequest.
     */
    private static final int REQUEST_WX_AUTHEN_SUCCESS = 4;
    /**
     * Message what value whose obj is the EPP authorization code; MyHandler sends it straight to
     * sendYFBLoginRequest with no confirmation dialog.
     */
    public static final int REQUEST_YFB_AUTHEN_SUCCESS = 7;
    /**
     * Request code for the web view that runs the EPP wap authorization.
     */
    private static final int REQUEST_YFB_UNION_LOGON = 6;
    /**
     * Message what value posted by the Alipay worker thread; obj is the Map returned by authV2.
     */
    private static final int REQUEST_ZFB_AUTHEN = 10;
    /**
     * 显示登录失败的文案
     */
    private static final int SHOW_LOGIN_FAIL_TOAST = 11;
    /**
     * 显示登录失败的网络异常提示
     */
    private static final int SHOW_LOGIN_FAIL_NETERROR_TOAST = 12;


    /**
     * Built when this object is constructed, so its messages are handled on the looper of the
     * constructing thread, and the Alipay worker thread depends on that to get back to it.
     */
    public Handler authHandler = new MyHandler(this);
    private int currentType;//当前操作的第三方登录类型
    /**
     * Task ids that onResult switches on; all four union-login senders share TASK_ID_UNIONLOGIN,
     * so their results are handled the same way.
     */
    private static final int TASK_ID_UNIONLOGIN = 102;
    private static final int TASK_ID_ZFBSIGN = 106;


    /**
     * Starts WeChat sign-in by making authHandler reachable through LoginApplication and showing
     * loading; the code later arrives as a REQUEST_WX_AUTHEN_SUCCESS message.
     */
    public void wxLoginClicked() {
        // 微信登录
        CUtils.hideSoftKey(mActivity);
        StatistUtil.setSPMClick("1Jej", "dxdlfr", "dxdlfr9");
        //把handler赋值给LoginApplication
        LoginApplication.getInstance().setAuthHandler(authHandler);
        // The loading view stays up until MyHandler hides it, which it does for every message it
        // receives.
        showLoadingView();
    }

    /**
     * Only prepares the screen for QQ sign-in; loading is hidden by QQLoginUiListener on error or
     * cancel, or by dealUnionLoginTaskResult after a union-login request.
     */
    public void qqLoginClicked() {
        CUtils.hideSoftKey(mActivity);
        StatistUtil.setSPMClick("1Jej", "dxdlfr", "dxdlfr10");
        showLoadingView();
    }

    /**
     * Opens EPP authorization, either in the installed client app or in a wap web view, depending
     * on the pullEPP switch and on whether the client can be found.
     */
    public void yfbLoginClicked() {
        CUtils.hideSoftKey(mActivity);
        StatistUtil.setSPMClick("1Jej", "dxdlfr", "dxdlfr13");

        // 开关打开且设备上安装了EPA客户端时跳转客户端，否则走wap授权
        if ("1".equals(SwitchManager.getInstance(mActivity).getSwitchValue("pullEPP", "0"))){
            // An empty result means no activity answers the client's authorize action, so the wap
            // flow is used instead.
            String epaAvalibleFlag = checkEpaAvaliable();
            if (TextUtils.isEmpty(epaAvalibleFlag)){
                toEppForWap();
            }else{
                Intent epaIntent = new Intent();
                // Targets the activity found by checkEpaAvaliable directly inside the client
                // package, passing the fixed source and client id extras.
                epaIntent.setClassName("com.mivaro.mobile.epa", epaAvalibleFlag);
                epaIntent.putExtra("source", "cn_02");
                epaIntent.putExtra("client_id", "suning_01");
                // The explicit intent is checked before starting; if it resolves to nothing, no
                // screen is opened and the loading view is not shown.
                List<ResolveInfo> epaList = mActivity.getPackageManager().queryIntentActivities(epaIntent, 131072);
                if (epaList != null && epaList.size() > 0){
                    // Request code 101 goes to the host activity's onActivityResult, not to this
                    // class.
                    mActivity.startActivityForResult(epaIntent, 101);
                }
            }
        }
        else{
            toEppForWap();
        }

    }

    /**
     * Opens the offline member-card login page in a web view; nothing from that page comes back to
     * this class.
     */
    public void memberCardLoginClick(){
        CUtils.hideSoftKey(mActivity);
        StatistUtil.setSPMClick("1Jej", "dxdlfr", "dxdlfr14");

        SuningBaseIntent suningBaseIntent = new SuningBaseIntent(mActivity);
        suningBaseIntent.toWebView(SuningUrl.REG_SUNING_COM+"wap/offlinecardlogin.do");
    }

    public void sendWXLoginRequest(String wxCode) {
        // The provider name tells the server which platform issued the code, and the shared task
        // id sends the result to dealUnionLoginTaskResult.
        UnionLoginNewTask unionLoginTask = new UnionLoginNewTask(wxCode, "AppWeixinProvider");
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        unionLoginTask.setId(TASK_ID_UNIONLOGIN);
        unionLoginTask.setOnResultListener(this);
        unionLoginTask.execute();
        // Loading is shown after the task starts and is hidden when dealUnionLoginTaskResult runs.
        showLoadingView();
    }

    /**
     * Same request as sendWXLoginRequest but with the EPP provider; reached from MyHandler for
     * REQUEST_YFB_AUTHEN_SUCCESS.
     */
    public void sendYFBLoginRequest(String yfbCode) {
        UnionLoginNewTask unionLoginTask = new UnionLoginNewTask(yfbCode, "EppProvider");
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        unionLoginTask.setId(TASK_ID_UNIONLOGIN);
        unionLoginTask.setOnResultListener(this);
        unionLoginTask.execute();
        showLoadingView();
    }

    /**
     * Same request with the Alipay provider, taking the auth code that MyHandler extracted from
     * the authV2 result.
     */
    private void sendZFBLoginRequest(String zfbAuthCode){
        UnionLoginNewTask unionLoginTask = new UnionLoginNewTask(zfbAuthCode, "AppAlipayProvider");
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        unionLoginTask.setId(TASK_ID_UNIONLOGIN);
        unionLoginTask.setOnResultListener(this);
        unionLoginTask.execute();
        showLoadingView();
    }

    /**
     * First Alipay step: fetches the sign and target id from the server; onResult then passes them
     * to dealZFBSignTaskResult.
     */
    public void zfbLoginClicked() {
        CUtils.hideSoftKey(mActivity);
        StatistUtil.setSPMClick("1Jej", "dxdlfr", "dxdlfr11");
        ZFBSignTask mTask = new ZFBSignTask();
        StatsUtils.setPageName(mTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        mTask.setLoadingType(0);
        mTask.setId(TASK_ID_ZFBSIGN);
        mTask.setOnResultListener(this);
        mTask.execute();
    }


    public void toEppForWap() {
        // The redirect_uri value is percent-encoded, for example
        // "ids%2Flogin%3Foauth_provider%3DEppProvider" is "ids/login?oauth_provider=EppProvider",
        // so its own parameters stay inside redirect_uri and are not read as parameters of the
        // authorize URL.
        String partnerUrl = SuningUrl.PAYPASSPORT_SUNING_COM + "ids/oauth20/authorize?client_id=suning_01&response_type=code&redirect_uri="
                + SuningUrl.PASSPORT_SUNING_COM + "ids%2Flogin%3F"
                + "oauth_provider%3DEppProvider%26rememberMe%3Dtrue%26agentType%3Dwap&state=state&theme=wap";
        // Without a registered web view class nothing is launched.
        if (LoginApplication.getInstance().getWebViewClass() != null) {
            Intent intent = new Intent();
            String url = partnerUrl;
            intent.setClassName(mActivity, LoginApplication.getInstance().getWebViewClass());
            // The web view reads the URL to load from the "background" extra.
            intent.putExtra("background", url);
            mActivity.startActivityForResult(intent, REQUEST_YFB_UNION_LOGON);
        }
    }

    /**
     * 查询EPA客户端的授权Activity
     *
     * @return Activity类名，未找到时为空串
     */
    private String checkEpaAvaliable() {
        // Looks up activities that handle the client's authorize action and category, and returns
        // the class name of the first match or an empty string when there is none.
        Intent intent = new Intent();
        intent.setAction("com.mivaro.mobile.epaAuthorize");
        intent.addCategory("com.mivaro.mobile.epa");
        List<ResolveInfo> resolveinfoList = mActivity.getPackageManager()
                .queryIntentActivities(intent, 0);
        String activityName = "";
        if(resolveinfoList!= null && !resolveinfoList.isEmpty()){
            ResolveInfo ri = resolveinfoList.get(0);
            if(ri != null && ri.activityInfo != null){
                activityName = ri.activityInfo.name;
            }
        }
        return activityName;
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, final SuningNetResult result) {
        // Drops results that arrive after the activity is gone or finishing, or for a cancelled
        // task, so nothing touches a dead screen.
        if (mActivity == null || mActivity.isFinishing() || task.isCanceled()) {
            return;
        }
        switch (task.getId()) {
            case TASK_ID_UNIONLOGIN:
                dealUnionLoginTaskResult(result);
                break;
            case TASK_ID_ZFBSIGN:
                // Only the "prd" environment handles the sign result at once; elsewhere a
                // non-cancelable dialog waits for confirm before the same call runs.
                if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                    dealZFBSignTaskResult(result);
                } else {
                    View.OnClickListener posListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dealZFBSignTaskResult(result);
                        }
                    };
                    CustomDialog.Builder builder = new CustomDialog.Builder();
                    builder.setMessage("pre sit");
                    builder.setRightButton(mActivity.getString(R.string.myebuy_pub_confirm), posListener);
                    builder.setCancelable(false);
                    mActivity.showDialog(builder.create());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示loading
     */
    private void showLoadingView() {
        if (mActivity != null) {
            mActivity.showLoadingView();
        }
    }

    /**
     * 隐藏loading
     */
    private void hideLoadingView() {
        if (mActivity != null) {
            mActivity.hideLoadingView();
        }
    }

    /**
     * Builds the QQ union-login request from the SDK response, which is cast to JSONObject and
     * read for "access_token"; the loading view from qqLoginClicked is still showing.
     */
    private void go2UnionLogon(Object obj) {
        try {
            JSONObject jsonObject = (JSONObject) obj;
            String qqAccessToken = jsonObject.optString("access_token");
            UnionLoginNewTask unionLoginTask = new UnionLoginNewTask(qqAccessToken, "AppQQProvider");
            StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
            unionLoginTask.setId(TASK_ID_UNIONLOGIN);
            unionLoginTask.setOnResultListener(this);
            unionLoginTask.execute();
        } catch (Exception e) {
        }
    }

    /**
     * Starts Alipay authorization only when the sign task succeeded, returned a model, and both
     * sign and target_id are non-empty; otherwise it returns without a message or toast.
     */
    private void dealZFBSignTaskResult(SuningNetResult result) {
        if (result.isSuccess()) {
            ZFBSignModel data = (ZFBSignModel) result.getData();
            if (data != null) {
                String sign = data.getSign();
                String target_id = data.getTarget_id();
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(target_id)) {
                    // 构造授权参数
                    Map<String, String> authInfoMap = AliAuthUtil.buildAuthInfoMap("YOUR_ALIPAY_PARTNER_ID", "YOUR_ALIPAY_APP_ID", target_id, false);
                    String info = AliAuthUtil.buildAuthParam(authInfoMap);
                    // The signature is appended to the encoded parameter string with "&", so
                    // params "p" and sign "s" give "p&s" as the auth info.
                    final String authInfo = info + "&" + sign;

                    Runnable authRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造AuthTask 对象
                            AuthTask authTask = new AuthTask(mActivity);
                            // 调用授权接口，获取授权结果
                            Map<String, String> result = authTask.authV2(authInfo, true);
                            // The result map is posted as REQUEST_ZFB_AUTHEN so that MyHandler
                            // reads it on the handler's thread, not on this worker thread.
                            if (authHandler != null) {
                                Message msg = new Message();
                                msg.what = REQUEST_ZFB_AUTHEN;
                                msg.obj = result;
                                authHandler.sendMessage(msg);
                            }
                        }
                    };
                    // 在子线程中调用授权
                    Thread authThread = new Thread(authRunnable);
                    // authV2 blocks until the Alipay result is back, which is why it runs on its
                    // own thread and reports through authHandler.
                    authThread.start();
                }
            }
        }
    }

    /**
     * On success the user service is told about the login, the login type is stored, the nickname
     * query is started and the activity finishes; failures go to dealUnionLoginFail.
     */
    private void dealUnionLoginTaskResult(SuningNetResult result) {
        hideLoadingView();
        if (result.isSuccess()) {
            mActivity.getUserService().afterLogin(false);
            if (result.getData() != null) {
                // On success the task's data is an Integer login type, while on failure the same
                // field holds a UnionLogonModel, so the cast depends on the branch.
                LoginNewUtil.saveLoginType((Integer) result.getData());
            }
            // The nickname query is started before finish, and its callback writes only to
            // SuningSP, not to the activity.
            saveNickName();
            mActivity.finish();
        } else {
            dealUnionLoginFail((UnionLogonModel) result.getData());
        }
    }

    /**
     * Stores the account nickname under sp_last_union_nickname; a null user info or a failed query
     * writes an empty string, so a nickname from an earlier login is replaced.
     */
    private void saveNickName() {
        mActivity.getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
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


    /**
     * A null model is treated as a network error; otherwise the account either needs binding or
     * has an error code that picks a page or a toast.
     */
    private void dealUnionLoginFail(UnionLogonModel response) {
        if (response == null) {
            mActivity.showNetworkErrorToast();
        } else {
            // Binding accounts open LoginNewUnionActivity with the whole model serialized in a
            // bundle, using REQUEST_UNION_LOGON as the request code.
            if (response.isBinding()) {
                Intent intent = new Intent(mActivity, LoginNewUnionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", response);
                intent.putExtra("bundle", bundle);
                mActivity.startActivityForResult(intent, REQUEST_UNION_LOGON);
            } else {
                String errorCodestr = response.getErrorCode();
                String snapshotId = response.getSnapshotId();
                // lockedBySelf must match exactly, while the other codes ignore case;
                // "HighRiskAccount" goes to the high-risk page, but "LockedBySelf" falls through
                // to the general message.
                if ("lockedBySelf".equals(errorCodestr)) {
                    String lockedByselfUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do";
                    // The snapshot id is passed as the ticket query parameter so the page can show
                    // this login attempt.
                    lockedByselfUrl = lockedByselfUrl + "?ticket=" + snapshotId;
                    displayLockedByselfDialog(lockedByselfUrl);
                } else if ("highRiskAccount".equalsIgnoreCase(errorCodestr) || "suspectedHighRiskAccount".equalsIgnoreCase(errorCodestr)) {
                    String highRiskUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do";
                    highRiskUrl = highRiskUrl + "?ticket=" + snapshotId;
                    loadUrl(highRiskUrl);
                } else if ( "suspiciousLogin".equalsIgnoreCase(errorCodestr) )
                {
                	String logonProtectUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do";
                	logonProtectUrl = logonProtectUrl + "?ticket=" + snapshotId;
                    loadUrl(logonProtectUrl);
                } else if ("maliciousRegister".equalsIgnoreCase(errorCodestr))
                {
                	String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do";
                	malicioursRegisterUrl = malicioursRegisterUrl + "?ticket=" + snapshotId;
                    loadUrl(malicioursRegisterUrl);
                }
                else {
                    // Any other code is mapped to text; an empty mapping shows no toast at all.
                    String msg = LoginNewUtil.escapePassportErrorCode(errorCodestr, mActivity);
                    if (!TextUtils.isEmpty(msg)) {
                        mActivity.displayToast(msg);
                    }
                }
            }
        }
    }

    /**
     * Asks the user to confirm before opening the locked-account page; only the right button opens
     * the URL.
     */
    private void displayLockedByselfDialog(final String url) {
        View.OnClickListener rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUrl(url);
            }
        };
        mActivity.displayDialog(null, mActivity.getText(R.string.login_fail_dialog_content_hint), false,
                mActivity.getText(R.string.app_dialog_cancel), R.color.cart_color_222222, R.color.white, null,
                mActivity.getText(R.string.login_fail_dialog_confirmbtn_hint), R.color.login_tab_select_line, R.color.white,
                rightClickListener);
    }

    /**
     *  加载指定的url
     *
     * @param url :  需要加载的网页
     */
    private void loadUrl(String url) {
        SuningBaseIntent localSuningBaseIntent = new SuningBaseIntent(mActivity);
        localSuningBaseIntent.toWebView(url);
    }


    /**
     * 外界的Activity作为参数传进来
     *
     * @param activity suningbaseactivity
     */
    public void setActivity(SuningBaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Only request code 11101 is forwarded to the Tencent SDK, which then calls QQLoginUiListener
     * with the outcome.
     */
    public void onQQCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QQLoginUiListener());
        }
    }

    /**
     * Receives the QQ SDK outcome: completion leads to the union-login request, while error or
     * cancel only hides the loading view.
     */
    public class QQLoginUiListener implements IUiListener {

        @Override
        public void onComplete(final Object response) {
            if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                go2UnionLogon(response);
            }else{
                View.OnClickListener posListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        go2UnionLogon(response);
                    }
                };
                CustomDialog.Builder builder = new CustomDialog.Builder();
                // Outside "prd" the dialog shows the raw SDK response, and go2UnionLogon runs only
                // when confirm is tapped.
                builder.setMessage(response.toString());
                builder.setRightButton(mActivity.getString(R.string.myebuy_pub_confirm), posListener);
                builder.setCancelable(false);
                mActivity.showDialog(builder.create());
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
     * 界面处理静态内部类，预防handler内存泄露
     */
    public static class MyHandler extends Handler {
        private WeakReference<UnionDispose> disposeWeakReference;

        public MyHandler(UnionDispose dealUnionDispose) {
            this.disposeWeakReference = new WeakReference<>(dealUnionDispose);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the dispose object was collected or has no activity, the message is dropped.
            UnionDispose dealUnionDispose = disposeWeakReference.get();
            if (dealUnionDispose != null && dealUnionDispose.mActivity != null) {
                final SuningBaseActivity mActivity = dealUnionDispose.mActivity;
                // Loading is hidden before the switch, so it is hidden even for an unknown what
                // value or an empty auth code.
                mActivity.hideLoadingView();
                switch (msg.what) {
                    case REQUEST_WX_AUTHEN_SUCCESS:
                        final String code = (String) msg.obj;
                        if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                            dealUnionDispose.sendWXLoginRequest(code);
                        } else {
                            View.OnClickListener posListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The weak reference is read again at click time because the
                                    // dialog can outlive the dispose object.
                                    UnionDispose dealUnionDispose = disposeWeakReference.get();
                                    if (dealUnionDispose != null && dealUnionDispose.mActivity != null) {
                                        dealUnionDispose.sendWXLoginRequest(code);
                                    }
                                }
                            };
                            CustomDialog.Builder builder = new CustomDialog.Builder();
                            builder.setMessage(code);
                            builder.setRightButton(mActivity.getString(R.string.myebuy_pub_confirm), posListener);
                            builder.setCancelable(false);
                            mActivity.showDialog(builder.create());
                        }
                        break;
                    case REQUEST_YFB_AUTHEN_SUCCESS:
                        final String yfbCode = (String) msg.obj;
                        dealUnionDispose.sendYFBLoginRequest(yfbCode);
                        break;
                    case REQUEST_ZFB_AUTHEN:
                        // Wraps the authV2 map; only a non-empty auth code leads to a login
                        // request, and any other result just ends with loading hidden.
                        final AliAuthResult authResult = new AliAuthResult((Map<String, String>) msg.obj, true);
                        if (!TextUtils.isEmpty(authResult.getAuthCode())) {
                            if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                                dealUnionDispose.sendZFBLoginRequest(authResult.getAuthCode());
                            } else {
                                View.OnClickListener posListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UnionDispose dealUnionDispose = disposeWeakReference.get();
                                        if (dealUnionDispose != null && dealUnionDispose.mActivity != null) {
                                            dealUnionDispose.sendZFBLoginRequest(authResult.getAuthCode());
                                        }
                                    }
                                };
                                CustomDialog.Builder builder = new CustomDialog.Builder();
                                builder.setMessage(authResult.getAuthCode());
                                builder.setRightButton(mActivity.getString(R.string.myebuy_pub_confirm), posListener);
                                builder.setCancelable(false);
                                mActivity.showDialog(builder.create());
                            }
                        }
                        break;
                    // obj must be a String; an empty or null message shows no toast.
                    case SHOW_LOGIN_FAIL_TOAST:
                        String toastStr = (String) msg.obj;
                        if (!TextUtils.isEmpty(toastStr)) {
                            mActivity.displayToast(toastStr);
                        }
                        break;
                    // Shows the activity's standard network-error toast; obj is not read.
                    case SHOW_LOGIN_FAIL_NETERROR_TOAST:
                        mActivity.showNetworkErrorToast();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
