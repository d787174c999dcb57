/*
 * Drives the account login screen: it asks the server whether a verification code is needed, sends
 * the account with an RSA-encrypted password or a union-login code, then fetches and stores the
 * user profile and reports the outcome to the view. Both login chains share one pipeline: the
 * request on the io scheduler, the login result on the main thread, the database write back on io,
 * and the final decision on the main thread. Success records role type and login history in
 * UserService and starts the chat login. The public loginSuccess overloads let other flows reuse
 * the profile fetch without the view.
 */
package com.mivaro.fwplus.login;

import android.text.TextUtils;

import com.mivaro.fwplus.MyApplication;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.dao.db.LoginDb;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.memberlogin.memberservice.model.LoginResultModel;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.model.Login;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.model.UserInfo;
import com.mivaro.fwplus.model.VerifyCode;
import com.mivaro.fwplus.network.api.LoginApi;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.fwplus.utils.FWPLogStatisticsUtils;
import com.mivaro.fwplus.utils.SNEncryptionUtil;
import com.mivaro.fwplus.utils.StringUtils;
import com.mivaro.fwplus.utils.TimesUtils;
import com.mivaro.mobile.module.Module;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.utils.log.YXLog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginPresenter implements LoginContact.LoginPresenter {

    private LoginContact.LoginView mView;
    private Login mLogin;

    public LoginPresenter(LoginContact.LoginView view) {
        mView = view;
        LoginApi.getInstance().initLoginApi().initFwpApi();
        view.setPresenter(this);
    }

    /**
     * Leaves mView unset; of the methods here, only saveUserInfo, doYunXinLogin and the public
     * loginSuccess overloads never touch the view.
     */
    public LoginPresenter() {
        LoginApi.getInstance().initLoginApi().initFwpApi();
    }


    /**
     * 是否需要输入验证码
     */
    @Override
    public void requestNeedVerifyCode(final String loginName) {
        // An empty name sends no request and leaves the verification layout as it is.
        if (StringUtils.isEmpty(loginName)) {
            return;
        }
        String dfpToken = MyApplication.getInstance().getDfpToken();
        LoginApi.getInstance().needVerifyCode(loginName, dfpToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<VerifyCode>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(VerifyCode entity) {
                        super.onNext(entity);
                        // Both flags are passed through unchanged, so the view picks between a
                        // graphic code, a slide check or neither.
                        mView.showVerifyCodeLayout(entity.isNeedVerifyCode(), entity.isIsUseSlideVerifycode());
                    }
                });
    }


    /**
     * 登陆请求
     */
    @Override
    public void sendLogonReq(final String account, String password, String verifyCode, String sdkSlideCode, String uuidNo) {
        //加密密码
        String encryptionPwd = null;
        try {
            // On an exception encryptionPwd stays null, and the printed stack trace is the only
            // record of it.
            encryptionPwd = SNEncryptionUtil.encryptRSA(password, NetworkConstants.RSA_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //加密失败,使用原密码
        if (!StringUtils.isEmpty(encryptionPwd)) {
            password = null;
        }
        String dfpToken = MyApplication.getInstance().getDfpToken();
        LoginApi.getInstance().login(account, password, encryptionPwd, sdkSlideCode, verifyCode, uuidNo, dfpToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Login, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(Login login) {
                        return loginRequestSuccess(login, account);
                    }
                }).observeOn(Schedulers.io())
                .doOnNext(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo userInfo) {
                        saveUserInfo(userInfo, account);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any error in the chain ends here as a generic failure with no detail
                        // shown to the user.
                        loginRequestFail(e);
                    }

                    @Override
                    public void onNext(UserInfo entity) {
                        super.onNext(entity);
                        requestUserInfoSuccess(entity, false);
                    }
                });


    }

    /**
     * A code other than 1 or missing data fails with the server message. An sfbIdentity of 0 sends
     * the user to identity verification without reporting success. For a union login the account
     * is known only from the decrypted card number, so chat login happens here; an empty result
     * fails before loginSuccess.
     */
    private void requestUserInfoSuccess(UserInfo entity, boolean isUnionLogin) {
        if (entity.getCode() == 1 && entity.getData() != null) {
            if (entity.getData().getSfbIdentity() == 0) {
                mView.toIdentity();
            } else {
                if (isUnionLogin) {
                    String account = AesEncryptionUtil.decrypt(entity.getData().getSnCardNum());
                    if (TextUtils.isEmpty(account)) {
                        loginFail("返回账号为空登录失败");
                        return;
                    }
                    doYunXinLogin(account);
                }
                mView.loginSuccess();
            }
        } else {
            loginFail(entity.getMsg());
        }
    }

    /**
     * Logs against the user-info endpoint with code 10025, with no snapshot id and zero remaining
     * tries for the view.
     */
    private void loginFail(String logDetail) {
        mView.loginFail(logDetail, null, 0);
        FWPLogStatisticsUtils.doCommonLogStatisticsFail("用户信息", LoginNewActivity.class, "api/user/get.do", 10025,
                logDetail);
    }

    /**
     * The Throwable goes only to the chat log; statistics record code 10001.
     */
    private void loginRequestFail(Throwable e) {
        mView.loginFail(null, null, 0);
        // 上传日志
        uploadLoginFailLog(10001, "登陆提交失败-网络错误");
        YXLog.d(this, "sendLogonReq onError", "onError " + TimesUtils.showHHMMSSTime() + " e " + e.getMessage());


    }

    /**
     * Role type is read from UserService, so this must run after loginRequestSuccess or
     * loginSuccess has set it. A null or empty account, as in union login, falls back to the
     * profile's card number; a null profile saves nothing.
     */
    public void saveUserInfo(UserInfo userInfo, String account) {
        User user = userInfo.getData();
        if (user != null) {
            user.setAccount(TextUtils.isEmpty(account) ? user.getSnCardNum() : account);
            user.setRoleType(UserService.getInstance().getRoleType());
            LoginDb.getInstance().saveUserInfoAndEncrypt(user);
        }
    }


    /**
     * An expired device-fingerprint token triggers a refresh whatever the outcome. On success,
     * role type is set and, when an account was typed, history is saved and chat login started;
     * the returned observable fetches the profile. On failure the view gets the error code,
     * snapshot id and remaining attempts, code 10003 is logged, and null is returned.
     */
    private Observable<UserInfo> loginRequestSuccess(Login login, String account) {
        mLogin = login;
        if (login.isDfpTokenExpired()) {
            MyApplication.getInstance().initDeviceFpAndGetToken();
        }
        if (login.isSuccess()) {
            /******* 设置登录信息 ******/
            UserService.getInstance().setRoleType(login.getRoleType());
            if (!TextUtils.isEmpty(account)) {
                UserService.getInstance().saveLoginHistory(account);
                doYunXinLogin(account);
            }
            return LoginApi.getInstance().getUserInfo().subscribeOn(Schedulers.io());
        } else {
            mView.loginFail(login.getErrorCode(), login.getSnapshotId(), login.getRemainTimes());
            uploadLoginFailLog(10003, "登陆提交失败接口返回失败:" + login.getErrorCode());
            return null;
        }
    }

    /**
     * Same steps for callers that already hold a successful result, but role type comes from
     * getCustNum of the module user service rather than the response.
     */
    public Observable<UserInfo> loginSuccess(LoginResultModel login, String account) {
        if (login.isDfpTokenExpired()) {
            MyApplication.getInstance().initDeviceFpAndGetToken();
        }
        UserService.getInstance().setRoleType(Module.getUserService().getCustNum());
        /******* 设置登录信息 ******/
        if (!TextUtils.isEmpty(account)) {
            UserService.getInstance().saveLoginHistory(account);
            doYunXinLogin(account);
        }
        return LoginApi.getInstance().getUserInfo().subscribeOn(Schedulers.io());
    }

    /**
     * Variant without a login result, so no token-expiry check is made.
     */
    public Observable<UserInfo> loginSuccess(String account) {
        UserService.getInstance().setRoleType(Module.getUserService().getCustNum());
        /******* 设置登录信息 ******/
        if (!TextUtils.isEmpty(account)) {
            UserService.getInstance().saveLoginHistory(account);
            doYunXinLogin(account);
        }
        return LoginApi.getInstance().getUserInfo().subscribeOn(Schedulers.io());
    }

    /**
     * The account is written to preferences under logonAccount and to UserService before the chat
     * login call.
     */
    public void doYunXinLogin(String account) {
        FWPlusSP.getInstance().putPreferencesVal("logonAccount", account);
        UserService.getInstance().setAccount(account);
        YunTaiChatConfig.getInstance(MyApplication.getContext()).doYunTaiLogin();
    }

    @Override
    public void sendUnionLogin(String code) {
        // Passes no account into the shared pipeline, so history and chat login are skipped in
        // loginRequestSuccess and done in requestUserInfoSuccess once the card number is known.
        LoginApi.getInstance().login(code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Login, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(Login login) {
                        return loginRequestSuccess(login, null);
                    }
                }).observeOn(Schedulers.io())
                .doOnNext(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo userInfo) {
                        saveUserInfo(userInfo, null);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loginRequestFail(e);
                    }

                    @Override
                    public void onNext(UserInfo entity) {
                        super.onNext(entity);
                        requestUserInfoSuccess(entity, true);
                    }
                });
    }

    /**
     * Callers use 10001 for network errors and 10003 for server-rejected logins.
     */
    private void uploadLoginFailLog(int errCode, String logDetail) {
        FWPLogStatisticsUtils.doLoginLogStatisticsFail("登录", LoginNewActivity.class, "ids/login", errCode, logDetail);

    }
}
