/*
 * Login screen that hands its view work to a LoginNewViewDispose helper and itself handles results
 * from other screens and from the network. When the scan screen returns an auth code,
 * sendEbuyLoginRequest logs in, fetches the user info, stores it encrypted on an IO thread, and
 * then, on the main thread, either routes to identity setup or starts the chat login and opens
 * MainActivity. Every failure path ends in loginFail(String, String, int), which opens a web page
 * for the risk codes or shows a toast text chosen by escapePassportErrorCode. The intent extras
 * are read into isFromAuth and the account field before the helper is given the pager type.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.MyApplication;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.dao.db.LoginDb;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.login.identity.IdentityGuideActivity;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.newlogin.common2.assistant.LoginNewViewDispose;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.model.Login;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.model.UserInfo;
import com.mivaro.fwplus.network.api.LoginApi;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.fwplus.utils.FWPLogStatisticsUtils;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.TimesUtils;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.utils.log.YXLog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * function：登录页面
 */
public class LoginNewActivity extends LoginBaseActivity {

    /**
     * 是否是从认证页跳转过来登录的
     */
    public boolean isFromAuth = false;

    /**
     * Owns the page's views and login modes; it is created in onCreate, so prepareLogonData and
     * every later callback depend on it being set.
     */
    private LoginNewViewDispose mViewDispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login_new_main_layout_2);
        // Built after setContentView so the helper works on the inflated layout; prepareLogonData
        // on the next line already calls into it.
        mViewDispose = new LoginNewViewDispose(this);
        prepareLogonData();// 准备登陆所需数据
        //设置当前登陆方式。账号密码、二维码等
        mViewDispose.setPagerType(LoginNewUtil.getLoginType());
        mViewDispose.requestFocusAndShowSoft();
        CUtils.clearSp();
        getUserService().setShouldStatistics(true);
        // Page statistics take their name from getStatisticsTitle, with fixed layer values.
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
    }

    /**
     * 读取启动参数中的登录账号和认证来源
     */
    private void prepareLogonData() {
        String logonId = null;
        // Extras can be absent when the screen opens without arguments; then no account is
        // prefilled and isFromAuth stays false.
        if (getIntent().getExtras() != null) {
            logonId = getIntent().getExtras().getString("loginId");
            isFromAuth = getIntent().getExtras().getBoolean("fromAuth", false);
        }
        // An empty or missing loginId leaves the account field untouched.
        if (!TextUtils.isEmpty(logonId)) {
            mViewDispose.setTextToCustomAccountView(logonId);
        }
        if (isFromAuth) {
            mViewDispose.setIsFromAuth(true);
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Back handling is left to the view helper; returning true marks the key as consumed so
        // the default back action does not run here.
        mViewDispose.backDispose();
        return true;
    }


    @Override
    public String getStatisticsTitle() {
        return "新登录去除注册";
    }


    @Override
    protected void onResume() {
        // An already logged-in user goes straight to MainActivity; the rest of onResume still runs
        // after finish is requested.
        if (isLogin()) {
            SuningLog.d("loginDebug", "onResume");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        // Refreshes the device fingerprint token on every resume, before the base class resume.
        DeviceFpManager.updateToken();
        super.onResume();
        // A flag stored under is_Forget_Pwd_Login closes this screen once; it is reset to false so
        // the next resume does not close it again.
        boolean fromForgetPwd = SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login", false);
        if (fromForgetPwd) {
            finish();
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //QQ 返回结果
        mViewDispose.onQQCallBack(requestCode, resultCode, data);

        // Only RESULT_OK results are routed below; other results reach only the helper callback
        // above.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //scan返回
                case 1:
                    // Request code 1 is the scan screen: a non-empty authCode starts the login
                    // chain, an empty one is ignored.
                    String authcode = data.getStringExtra("authCode");
                    FWPlusLog.i(TAG, "authcode " + authcode);
                    if (!TextUtils.isEmpty(authcode)) {
                        sendEbuyLoginRequest(authcode);
                    }
                    break;
                //微信验证返回
                case 3:
                    // Request code 3 closes this screen only when the returned intent asks for it.
                    boolean isNeedClose = data.getBooleanExtra("isNeedClose", false);
                    if (isNeedClose)
                        this.finish();
                    break;
                //验证码校验返回
                case 100:
                    // Request code 100: on success this screen ends with result code 1; otherwise
                    // the verify layout is refreshed and a new verify-code check is requested.
                    if (data != null && data.getBooleanExtra("isSuccess", false)) {
                        setResult(1);
                        this.finish();
                    } else {
                        mViewDispose.refreshFkLayout();
                        mViewDispose.requestNeedVerifyCode();
                    }
                    break;
                //高危账号回调
                case 101:
                    // Request codes 101 and 6 pass the returned data to the helper's native and
                    // web risk handlers respectively.
                    mViewDispose.naiveEppBack(data);
                    break;
                //wap高危
                case 6:
                    mViewDispose.wapEppBack(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 发登录请求
     */
    private void sendEbuyLoginRequest(String authCode) {
        // The scan path always counts as a union login, so requestUserInfoSuccess takes the
        // account from the decrypted card number.
        final boolean isUnionLogin = true;
        LoginApi.getInstance().initLoginApi().initFwpApi();
        // Order of the chain: login on IO, its reply handled on the main thread, user info fetched
        // and stored on IO, the outcome handled on the main thread. A rejected login returns an
        // empty stream, which only completes, so neither onNext nor onError runs.
        LoginApi.getInstance().login(authCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Login, Observable<UserInfo>>() {
            @Override
            public Observable<UserInfo> call(Login login) {
                // A null account skips the login history and the chat login here; the chat login
                // happens later in requestUserInfoSuccess.
                return loginRequestSuccess(login, null);
            }
        }).observeOn(Schedulers.io())
                .doOnNext(new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo) {
                    // Runs for every user-info reply before its code is checked; saveUserInfo does
                    // nothing when the data is null.
                    saveUserInfo(userInfo, null);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseModel<UserInfo>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any error in the chain, including one from the user-info request, is reported as
                // a network failure.
                loginRequestFail(e);
            }
            @Override
            public void onNext(UserInfo entity) {
                super.onNext(entity);
                requestUserInfoSuccess(entity, isUnionLogin);
            }
        });
    }


    private void loginRequestFail(Throwable throwable) {
        // With a null code the toast falls back to the generic error string from
        // escapePassportErrorCode, and a verify-code check is requested.
        loginFail(null, null, 0);
        //登陆提交失败-网络错误
        uploadLoginFailLog(10001, "登陆提交失败-网络错误");
        YXLog.d(LoginNewActivity.this, "sendLogonReq onError", "onError " + TimesUtils.showHHMMSSTime() + " e " + throwable.getMessage());
    }

    private void uploadLoginFailLog(int errCode, String logDetail) {
        FWPLogStatisticsUtils.doLoginLogStatisticsFail("登录", LoginNewActivity.class, "ids/login", errCode, logDetail);
    }

    /**
     * 登陆成功之后以及获取到当前用户信息之后执行
     *
     * @param entity
     * @param isUnionLogin
     */
    private void requestUserInfoSuccess(UserInfo entity, boolean isUnionLogin) {
        // Only code 1 continues; any other code shows the server message through
        // loginFail(String).
        if (entity.getCode() == 1) {
            if (entity.getData() == null) {
                loginFail(entity.getMsg());
            } else {
                //未认证身份
                if (entity.getData().getSfbIdentity() == 0) {
                    // An sfbIdentity of 0 opens IdentityGuideActivity and returns without finish,
                    // so this screen stays open beneath it.
                    Intent intent = new Intent(LoginNewActivity.this, IdentityGuideActivity.class);
                    startActivity(intent);
                    return;
                }

                if (isUnionLogin) {
                    // The card number is decrypted here; an empty result stops the flow before the
                    // chat login and navigation.
                    String account = AesEncryptionUtil.decrypt(entity.getData().getSnCardNum());
                    if (TextUtils.isEmpty(account)) {
                        loginFail("返回账号为空登录失败");
                        return;
                    }
                    doYunXinLogin(account);
                }
                Intent originIntent = getIntent();
                Intent intent = new Intent(LoginNewActivity.this, MainActivity.class);
                if (originIntent != null) {
                    // A launch carrying from_push opens MainActivity with index 2; a missing
                    // intent or flag opens it plainly.
                    if (originIntent.getBooleanExtra("from_push", false)) {
                        startActivity(intent.putExtra("index", 2));
                    } else {
                        startActivity(intent);
                    }
                } else {
                    startActivity(intent);
                }
                // Finishing after navigation keeps back from MainActivity from returning to this
                // screen.
                finish();
            }
        } else {
            loginFail(entity.getMsg());
        }
    }

    private void loginFail(String logDetail) {
        // The server message is passed in as the error code, so an unmatched message falls through
        // escapePassportErrorCode and is shown as is: message "x" shows "x", and a null message
        // shows the generic error string.
        loginFail(logDetail, null, 0);
        FWPLogStatisticsUtils.doCommonLogStatisticsFail("用户信息", LoginNewActivity.class, "api/user/get.do", 10025, logDetail);
    }

    private Observable<UserInfo> loginRequestSuccess(Login data, String account) {
        // Called on the main thread by flatMap for every login reply, successful or not.
        getUserService().afterLogin(false);
        // An expired device fingerprint token is renewed whatever the login outcome.
        if (data.isDfpTokenExpired()) {
            MyApplication.getInstance().initDeviceFpAndGetToken();
        }

        if (data.isSuccess()) {
            UserService.getInstance().setRoleType(data.getRoleType());
            // Only a non-empty account records history and starts the chat login; the scan path
            // passes null.
            if (!TextUtils.isEmpty(account)) {
                UserService.getInstance().saveLoginHistory(account);
                doYunXinLogin(account);
            }
            // The user-info request runs on IO, and its reply feeds the later stages of the chain.
            return LoginApi.getInstance().getUserInfo().subscribeOn(Schedulers.io());
        } else {
            // The remaining attempt count is used only by the badPassword.msg2 toast.
            loginFail(data.getErrorCode(), data.getSnapshotId(), data.getRemainTimes());
            uploadLoginFailLog(10003, "登陆提交失败接口返回失败:" + data.getErrorCode());
            // 失败已处理，结束流而不再触发网络错误分支
            return Observable.empty();
        }
    }


    /**
     * 调用云信登陆
     *
     * @param account
     */
    public void doYunXinLogin(String account) {
        // Stores the account in preferences and in the user service before starting the chat
        // login.
        FWPlusSP.getInstance().putPreferencesVal("logonAccount", account);
        UserService.getInstance().setAccount(account);
        YunTaiChatConfig.getInstance(MyApplication.getContext()).doYunTaiLogin();
    }

    /**
     * 处理登陆失败
     *
     * @param errorCode
     * @param snapshotId
     */
    public void loginFail(String errorCode, String snapshotId, int remainTimes) {
        String url;
        // lockedBySelf is compared case-sensitively and asks for confirmation in a dialog before
        // opening its page; the three risk codes below compare case-insensitively and open their
        // page at once.
        if ("lockedBySelf".equals(errorCode)) {
            url = NetworkConstants.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" + snapshotId;
            displayLockedByselfDialog(url);
        } else if ("highRiskAccount".equalsIgnoreCase(errorCode)
                || "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            url = NetworkConstants.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
            // The snapshot id is appended as the ticket; a null id is appended as the text "null".
            url += snapshotId;
            loadUrl(url);
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
            url = NetworkConstants.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=";
            url += snapshotId;
            loadUrl(url);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            url = NetworkConstants.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=";
            url += snapshotId;
            loadUrl(url);
        } else {
            // Any other code becomes a toast; an empty message shows nothing.
            String secondErrorCodeMsg = escapePassportErrorCode(errorCode, remainTimes);
            if (!TextUtils.isEmpty(secondErrorCodeMsg)) {
                displayToast(secondErrorCodeMsg);
            }
            try {
                // A verify-code check is requested for each non-risk failure; exceptions from it
                // are ignored.
                mViewDispose.getZmHolder().requestNeedVerifyCode();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 用户被锁定时弹框提示
     *
     * @param url
     */
    private void displayLockedByselfDialog(final String url) {
        // Only the confirm button gets a listener, which opens the unlock page; the cancel button
        // passes null.
        View.OnClickListener rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(url);
            }
        };
        displayDialog(null, getText(R.string.login_fail_dialog_content_hint), false, getText(R.string.app_dialog_cancel), R.color.cart_color_222222,
                R.color.white, null, getText(R.string.login_fail_dialog_confirmbtn_hint), R.color.login_tab_select_line,
                R.color.white, rightClickListener);
    }


    /**
     * 在WebView中打开url
     *
     * @param url url
     */
    private void loadUrl(final String url) {
        // Opens the page in the app's web view screen.
        SuningBaseIntent intent = new SuningBaseIntent(this);
        intent.toWebView(url);
    }

    /**
     * 加密保存用户信息
     *
     * @param userInfo          用户信息
     * @param nickNameForYunXin 账号，为空时使用卡号
     */
    public void saveUserInfo(UserInfo userInfo, String nickNameForYunXin) {
        User userData = userInfo.getData();
        if (userData != null) {
            // The account is the given name, or the card number when that name is empty; the scan
            // path passes null, so the card number is used.
            userData.setAccount(TextUtils.isEmpty(nickNameForYunXin) ? userData.getSnCardNum() : nickNameForYunXin);
            // The role type comes from the user service, which loginRequestSuccess set earlier.
            userData.setRoleType(UserService.getInstance().getRoleType());
            LoginDb.getInstance().saveUserInfoAndEncrypt(userData);
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard before the base class tears down the window.
        CUtils.hideSoftKey(this);
        super.onDestroy();
    }

    //根据错误码转换提示信息
    private String escapePassportErrorCode(String resultCode, int remainTimes) {
        String errorMessage;
        // Codes are compared case-insensitively and the first match wins; E4700000 and E4700013
        // both map to act_logon_error_7.
        if ("E4700A40".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_register_error_35);
        } else if ("E4700440".equalsIgnoreCase(resultCode)
                || "E4700456".equalsIgnoreCase(resultCode)
                || "E4700A37".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_21);
        } else if ("E4700451".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_3);
        } else if ("E4700464".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_5);
        } else if ("E4700480".equalsIgnoreCase(resultCode)
                || "E4700487".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_6);
        } else if ("E4700000".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_7);
        } else if ("E4700013".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_7);
        } else if ("E4700450".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_8);
        } else if ("E4700443".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_9);
        } else if ("E4700B02".equalsIgnoreCase(resultCode)
                || "badPassword.msg1".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_4);
        } else if ("serviceNotAvailable".equalsIgnoreCase(resultCode)
                || "unsupportedCredentials".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_11);
        } else if ("badPassword.msg2".equalsIgnoreCase(resultCode)) {
            // The remaining attempt count is formatted into the template; for remainTimes 2 the
            // string gets the number 2.
            errorMessage = String.format(getString(R.string.act_logon_error_12), remainTimes);
        } else if ("badVerifyCode".equalsIgnoreCase(resultCode)
                || "needVerifyCode".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_13);
        } else if ("lockedByManual".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_14);
        } else if ("lockedBySystem".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_19);
        } else if ("uncategorized".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_15);
        } else if ("badPwdOfNotBindingMemberCard.msg1".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_16);
        } else if ("badPwdOfNotBindingMemberCard.msg2".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_17);
        } else if ("sopSuspiciousLogin".equalsIgnoreCase(resultCode)
                || "sopSuspectedHighRiskAccount".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_25);
        } else if ("noAliasName".equalsIgnoreCase(resultCode)) {
            errorMessage = getString(R.string.act_logon_error_27);
        } else if (TextUtils.isEmpty(resultCode)) {
            errorMessage = getString(R.string.flight_info_pay_error);
        } else {
            // Unknown non-empty codes are returned unchanged and become the toast text.
            errorMessage = resultCode;
        }
        return errorMessage;
    }
}
