/*
 * Drives third-party login for a host activity, from the button click through to the server-side
 * union login. Each click handler starts a provider flow. Auth results come back in one of three
 * ways: as messages to authHandler (MyHandler), through QQLoginUiListener after onQQCallBack, or
 * as an activity result. Every flow ends in a UnionLoginNewTask with id TASK_ID_UNIONLOGIN.
 * onResult routes that task, and the ZFB sign task, by id. Success finishes the activity; failure
 * opens a binding screen, a web page, a dialog or a toast. setActivity must be called before any
 * click handler, because mActivity is set nowhere else.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.assistant;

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
 * Listens for the results of both network tasks it starts; task.getId() tells them apart in
 * onResult.
 */
public class UnionDispose implements SuningNetTask.OnResultListener {
    /**
     * Set only by setActivity. onResult and MyHandler check it for null, but the click handlers
     * and result handlers use it without a check.
     */
    private SuningBaseActivity mActivity;
    private int currentType;
    /**
     * what-codes read by MyHandler.handleMessage. 4, 7 and 10 carry an auth code or result map in
     * msg.obj; 11 and 12 only trigger toasts.
     */
    private static final int REQUEST_WX_AUTHEN_SUCCESS = 4;
    public static final int REQUEST_YFB_AUTHEN_SUCCESS = 7;
    private static final int REQUEST_ZFB_AUTHEN = 10;
    /**
     * Task ids that onResult switches on: 106 is the sign request and 102 is every provider's
     * login request.
     */
    private static final int TASK_ID_ZFBSIGN = 106;
    private static final int TASK_ID_UNIONLOGIN = 102;

    private static final int SHOW_LOGIN_FAIL_TOAST = 11;
    private static final int SHOW_LOGIN_FAIL_NETERROR_TOAST = 12;

    /**
     * Request code for the web-view activity started by toEppForWap.
     */
    private static final int REQUEST_YFB_UNION_LOGON = 6;

    /**
     * Request code for LoginNewUnionActivity, which is opened when the server says the account
     * needs binding.
     */
    public static final int REQUEST_UNION_LOGON = 3;

    private Tencent mTencent;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object, so messages are handled on that thread. The ZFB auth thread uses this to get its
     * result back.
     */
    public Handler authHandler = new MyHandler(this);

    public void wxLoginClicked() {
        CUtils.hideSoftKey(mActivity);
        StatistUtil.setSPMClick("kkrp1", "ndxdlfr", "ndxdlfr9");
        // Gives authHandler to LoginApplication so that a REQUEST_WX_AUTHEN_SUCCESS message can
        // reach this instance. MyHandler then sends the WX login request with the code it carries.
        LoginApplication.getInstance().setAuthHandler(authHandler);
        showLoadingView();
    }

    public void qqLoginClicked() {
        CUtils.hideSoftKey(mActivity);
        StatistUtil.setSPMClick("kkrp1", "ndxdlfr", "ndxdlfr10");
        showLoadingView();
    }

    public void yfbLoginClicked() {
        CUtils.hideSoftKey(mActivity);
        StatistUtil.setSPMClick("kkrp1", "ndxdlfr", "ndxdlfr13");
        // The app route is tried only when switch pullEPP is "1"; a missing switch defaults to "0"
        // and uses the web flow.
        if ("1".equals(SwitchManager.getInstance(mActivity).getSwitchValue("pullEPP", "0"))) {
            String className = checkEpaAvaliable();
            // An empty name means checkEpaAvaliable found no activity for the authorize action, so
            // the web flow is used instead.
            if (TextUtils.isEmpty(className)) {
                toEppForWap();
            } else {
                Intent intent = new Intent();
                intent.setClassName("com.mivaro.mobile.epa",className);
                intent.putExtra("source", "cn_02");
                intent.putExtra("client_id", "suning_01");
                // Confirms that the explicit component actually resolves; if the list is empty the
                // click does nothing and no fallback runs.
                List<ResolveInfo> resolveInfoList = mActivity.getPackageManager().queryIntentActivities(intent, 131072);
                if (resolveInfoList != null && resolveInfoList.size() > 0) {
                    mActivity.startActivityForResult(intent, 101);
                }
            }
        } else {
            toEppForWap();
        }
    }

    public void memberCardLoginClick() {
        CUtils.hideSoftKey(mActivity);
        StatistUtil.setSPMClick("kkrp1", "ndxdlfr", "ndxdlfr14");

        // Opens a web page rather than running a native flow, so nothing from this path returns to
        // onResult.
        new SuningBaseIntent(mActivity).toWebView(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }


    /**
     * The three send*Request methods differ only in the provider string. All of them use
     * TASK_ID_UNIONLOGIN, so dealUnionLoginTaskResult handles every provider the same way.
     */
    public void sendWXLoginRequest(String code) {
        UnionLoginNewTask unionLoginTask = new UnionLoginNewTask(code, "AppWeixinProvider");
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        unionLoginTask.setId(TASK_ID_UNIONLOGIN);
        unionLoginTask.setOnResultListener(this);
        unionLoginTask.execute();
        showLoadingView();
    }

    public void sendYFBLoginRequest(String code) {
        UnionLoginNewTask unionLoginTask = new UnionLoginNewTask(code, "EppProvider");
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        unionLoginTask.setId(TASK_ID_UNIONLOGIN);
        unionLoginTask.setOnResultListener(this);
        unionLoginTask.execute();
        showLoadingView();
    }

    /**
     * Private because it is reached only from MyHandler's REQUEST_ZFB_AUTHEN case, after the
     * Alipay SDK returns an auth code.
     */
    private void sendZFBLoginRequest(String code) {
        UnionLoginNewTask unionLoginTask = new UnionLoginNewTask(code, "AppAlipayProvider");
        StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        unionLoginTask.setId(TASK_ID_UNIONLOGIN);
        unionLoginTask.setOnResultListener(this);
        unionLoginTask.execute();
        showLoadingView();
    }

    /**
     * First step of the ZFB flow: fetches a sign from the server. Its result arrives in onResult
     * under TASK_ID_ZFBSIGN and continues in dealZFBSignTaskResult.
     */
    public void zfbLoginClicked() {
        CUtils.hideSoftKey(mActivity);
        StatistUtil.setSPMClick("kkrp1", "ndxdlfr", "ndxdlfr11");
        ZFBSignTask signTask = new ZFBSignTask();
        StatsUtils.setPageName(signTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        signTask.setLoadingType(0);
        signTask.setId(TASK_ID_ZFBSIGN);
        signTask.setOnResultListener(this);
        signTask.execute();
    }

    public void toEppForWap() {
        // The redirect_uri value is percent-encoded (%2F, %3F, %3D, %26 for /, ?, =, &), so its
        // own query parameters stay inside it instead of becoming parameters of the authorize URL.
        String url = SuningUrl.PAYPASSPORT_SUNING_COM
                + "ids/oauth20/authorize?client_id=suning_01&response_type=code&redirect_uri=" +
                SuningUrl.PASSPORT_SUNING_COM
                + "ids%2Flogin%3Foauth_provider%3DEppProvider%26rememberMe%3Dtrue%26agentType%3Dwap&state=state&theme=wap";
        // With no web-view class registered in LoginApplication, this method starts nothing.
        if (LoginApplication.getInstance().getWebViewClass() != null) {
            Intent intent = new Intent();
            intent.setClassName(mActivity, LoginApplication.getInstance().getWebViewClass());
            intent.putExtra("background", url);
            mActivity.startActivityForResult(intent, REQUEST_YFB_UNION_LOGON);
        }
    }

    /**
     * Returns the class name of the first activity that matches the action and category. It
     * returns "" when nothing matches or that first match has no activityInfo, and callers test
     * for "".
     */
    private String checkEpaAvaliable() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.mobile.epaAuthorize");
        intent.addCategory("com.mivaro.mobile.epa");
        List<ResolveInfo> resolveinfoList = mActivity.getPackageManager().queryIntentActivities(intent, 0);
        String className = "";
        if (resolveinfoList != null && !resolveinfoList.isEmpty()) {
            ResolveInfo resolveinfo = resolveinfoList.get(0);
            if (resolveinfo != null && resolveinfo.activityInfo != null) {
                className = resolveinfo.activityInfo.name;
            }
        }
        return className;
    }

    @Override
    public <T> void onResult(final SuningNetTask<T> task, final SuningNetResult result) {
        // Results that arrive after the activity is gone or finishing, or for a cancelled task,
        // are dropped without hiding the loading view.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (task.isCanceled()) {
            return;
        }
        switch (task.getId()) {
            case TASK_ID_UNIONLOGIN:
                dealUnionLoginTaskResult(result);
                break;
            case TASK_ID_ZFBSIGN:
                if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                    dealZFBSignTaskResult(result);
                } else {
                    // Outside production, wait for confirmation before continuing
                    View.OnClickListener posListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dealZFBSignTaskResult(result);
                        }
                    };
                    CustomDialog.Builder builder = new CustomDialog.Builder()
                            .setMessage("pre sit").setRightButton(mActivity.getString(R.string.myebuy_pub_confirm), posListener);
                    // Not cancelable, so the dialog can only be closed by the confirm button,
                    // which always continues the flow.
                    builder.setCancelable(false);
                    mActivity.showDialog(builder.create());
                }
                break;
            default:
                break;
        }
    }

    private void showLoadingView() {
        if (mActivity != null) {
            mActivity.showLoadingView();
        }
    }

    private void hideLoadingView() {
        if (mActivity != null) {
            mActivity.hideLoadingView();
        }
    }

    /**
     * Builds the QQ login request from the listener's response. optString returns "" when
     * access_token is absent, so the task is still sent, with an empty code. Unlike the other
     * senders it does not show the loading view; qqLoginClicked already did.
     */
    private void go2UnionLogon(Object response) {
        try {
            JSONObject o = (JSONObject) response;
            String code = o.optString("access_token");
            UnionLoginNewTask unionLoginTask = new UnionLoginNewTask(code, "AppQQProvider");
            StatsUtils.setPageName(unionLoginTask, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
            unionLoginTask.setId(TASK_ID_UNIONLOGIN);
            unionLoginTask.setOnResultListener(this);
            unionLoginTask.execute();
        } catch (Exception e) {
        }
    }

    private void dealZFBSignTaskResult(SuningNetResult result) {
        // A failed result, null data, or an empty sign or target_id ends the flow here with no
        // message.
        if (result.isSuccess()) {
            ZFBSignModel data = (ZFBSignModel) result.getData();
            if (data != null) {
                String sign = data.getSign();
                String target_id = data.getTarget_id();
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(target_id)) {
                    Map<String, String> authInfoMap = AliAuthUtil.buildAuthInfoMap("YOUR_ALIPAY_PID", "YOUR_ALIPAY_APP_ID", target_id, false);
                    String info = AliAuthUtil.buildAuthParam(authInfoMap);
                    // The sign is appended after the built parameter string with "&". For example,
                    // info "a=1&b=2" and sign "s=x" give "a=1&b=2&s=x".
                    final String authInfo = info + "&" + sign;
                    // authV2 blocks until the SDK screen returns, so it runs on a new thread. The
                    // result map is posted to authHandler as REQUEST_ZFB_AUTHEN so that it is
                    // handled on the handler's thread.
                    Runnable authRunnable = new Runnable() {
                        @Override
                        public void run() {
                            AuthTask authTask = new AuthTask(mActivity);
                            Map<String, String> result = authTask.authV2(authInfo, true);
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

    private void dealUnionLoginTaskResult(SuningNetResult result) {
        // Hidden first, so both the success and the failure branch leave the loading view closed.
        hideLoadingView();
        if (result.isSuccess()) {
            mActivity.getUserService().afterLogin(false);
            // On success the data is cast to Integer and saved as the login type; on failure the
            // same field is cast to UnionLogonModel.
            if (result.getData() != null) {
                LoginNewUtil.saveLoginType((Integer) result.getData());
            }
            // The user-info query completes after finish() has been called; its callback writes
            // only to SuningSP, so it does not need the activity.
            saveNickName();
            mActivity.finish();
        } else {
            dealUnionLoginFail((UnionLogonModel) result.getData());
        }
    }

    /**
     * Always writes sp_last_union_nickname: the nickname when the query returns user info, and ""
     * on a null result or failure, which clears any earlier value.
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
            public void onQueryFail(int errorCode, String errorMessage) {
                SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
            }
        });
    }

    private void dealUnionLoginFail(UnionLogonModel response) {
        // No model means the failure carried no server answer, so a generic network-error toast is
        // shown.
        if (response == null) {
            mActivity.showNetworkErrorToast();
        } else if (response.isBinding()) {
            // The model travels serialized inside a Bundle stored under the extra "bundle". The
            // binding screen's result returns with REQUEST_UNION_LOGON.
            Intent i = new Intent(mActivity, LoginNewUnionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", response);
            i.putExtra("bundle", bundle);
            mActivity.startActivityForResult(i, REQUEST_UNION_LOGON);
        } else {
            String errorCodestr = response.getErrorCode();
            String snapshotId = response.getSnapshotId();
            // "lockedBySelf" must match case exactly; the other codes are compared with
            // equalsIgnoreCase. Each security page receives snapshotId as its ticket, so
            // snapshotId "abc" gives "...show_1.do?ticket=abc", and a null id is appended as
            // "null".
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
            } else {
                // Any other code is mapped to a message; an empty mapping shows nothing.
                String msg = LoginNewUtil.escapePassportErrorCode(errorCodestr, mActivity);
                if (!TextUtils.isEmpty(msg)) {
                    mActivity.displayToast(msg);
                }
            }
        }
    }

    private void displayLockedByselfDialog(final String url) {
        View.OnClickListener rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(url);
            }
        };


        // The cancel button has no listener and only closes the dialog; the confirm button opens
        // the locked-account page through loadUrl.
        mActivity.displayDialog(null, mActivity.getText(R.string.login_fail_dialog_content_hint),
                false, mActivity.getText(R.string.app_dialog_cancel), R.color.cart_color_222222,
                R.color.white, null, mActivity.getText(R.string.login_fail_dialog_confirmbtn_hint),
                R.color.login_tab_select_line, R.color.white, rightClickListener);

    }

    private void loadUrl(String url) {
        new SuningBaseIntent(mActivity).toWebView(url);
    }

    public void setActivity(SuningBaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Only request code 11101 is passed to the Tencent SDK, which calls the new QQLoginUiListener;
     * all other results are ignored here.
     */
    public void onQQCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QQLoginUiListener());
        }
    }

    public class QQLoginUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // In prd the response goes straight to go2UnionLogon. Elsewhere the raw response is
            // shown in a non-cancelable dialog, and its confirm button continues the flow.
            if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                go2UnionLogon(response);
            } else {
                final Object res = response;
                View.OnClickListener posListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        go2UnionLogon(res);
                    }
                };
                CustomDialog.Builder builder = new CustomDialog.Builder()
                        .setMessage(res.toString()).setRightButton(mActivity.getString(R.string.myebuy_pub_confirm), posListener);
                builder.setCancelable(false);
                mActivity.showDialog(builder.create());
            }

        }

        @Override
        public void onError(UiError e) {
            // Error and cancel only close the loading view that qqLoginClicked opened; no message
            // is shown.
            hideLoadingView();
        }

        @Override
        public void onCancel() {
            hideLoadingView();
        }
    }

    /**
     * Static, and holds only a weak reference, so queued messages do not keep UnionDispose, and
     * through it the activity, reachable.
     */
    public static class MyHandler extends Handler {
        private WeakReference<UnionDispose> disposeWeakReference;

        public MyHandler(UnionDispose unionDispose) {
            disposeWeakReference = new WeakReference<>(unionDispose);
        }

        @Override
        public void handleMessage(Message msg) {
            UnionDispose unionDispose = disposeWeakReference.get();
            // Messages that arrive after the dispose object is collected, or before setActivity,
            // are dropped.
            if (unionDispose == null || unionDispose.mActivity == null) {
                return;
            }
            final SuningBaseActivity mActivity = unionDispose.mActivity;
            // Hidden for every message; the send*Request calls below show it again while their
            // task runs.
            mActivity.hideLoadingView();
            switch (msg.what) {
                case REQUEST_WX_AUTHEN_SUCCESS:
                    final String code = (String) msg.obj;
                    if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                        unionDispose.sendWXLoginRequest(code);
                    } else {
                        View.OnClickListener posListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Looks the reference up again on click, because the dialog can
                                // outlive the handler call that created it.
                                UnionDispose unionDispose = disposeWeakReference.get();
                                if (unionDispose == null || unionDispose.mActivity == null) {
                                    return;
                                }
                                unionDispose.sendWXLoginRequest(code);
                            }
                        };
                        CustomDialog.Builder builder = new CustomDialog.Builder()
                                .setMessage(code).setRightButton(mActivity.getString(R.string.myebuy_pub_confirm), posListener);
                        builder.setCancelable(false);
                        mActivity.showDialog(builder.create());
                    }
                    break;
                case REQUEST_YFB_AUTHEN_SUCCESS:
                    // Unlike the WX and ZFB codes, the YFB code is sent without the non-prd
                    // confirmation dialog.
                    String yfbCode = (String) msg.obj;
                    unionDispose.sendYFBLoginRequest(yfbCode);
                    break;
                case REQUEST_ZFB_AUTHEN:
                    // Wraps the SDK's result map. When the auth code is empty, for example after
                    // the user cancels, the loading view has already been hidden and nothing else
                    // happens.
                    final AliAuthResult authResult = new AliAuthResult((Map<String, String>) msg.obj, true);
                    if (!TextUtils.isEmpty(authResult.getAuthCode())) {
                        if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                            unionDispose.sendZFBLoginRequest(authResult.getAuthCode());
                        } else {
                            View.OnClickListener posListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UnionDispose unionDispose = disposeWeakReference.get();
                                    if (unionDispose == null || unionDispose.mActivity == null) {
                                        return;
                                    }
                                    unionDispose.sendZFBLoginRequest(authResult.getAuthCode());
                                }
                            };
                            CustomDialog.Builder builder = new CustomDialog.Builder()
                                    .setMessage(authResult.getAuthCode()).setRightButton(mActivity.getString(R.string.myebuy_pub_confirm), posListener);
                            builder.setCancelable(false);
                            mActivity.showDialog(builder.create());
                        }
                    }
                    break;
                // msg.obj holds the text to show; null or empty text shows no toast.
                case SHOW_LOGIN_FAIL_TOAST:
                    String toastStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(toastStr)) {
                        mActivity.displayToast(toastStr);
                    }
                    break;
                case SHOW_LOGIN_FAIL_NETERROR_TOAST:
                    mActivity.showNetworkErrorToast();
                    break;
                default:
                    break;
            }
        }
    }

}
