/*
 * Decides where the app goes after launch. With no stored Cookie the view goes straight to login.
 * Otherwise the APIs are set up and start either fetches user info, when a user service reports a
 * login, or first tries an automatic login. Fetched user info is merged with the locally stored
 * user and saved encrypted on an io thread. The result then chooses between identity verification,
 * login success and the login screen.
 */
package com.mivaro.fwplus.login.launch;

import android.text.TextUtils;

import com.mivaro.fwplus.MyApplication;
import com.mivaro.fwplus.dao.db.LoginDb;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.login.LoginContact;
import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.model.Login;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.model.UserInfo;
import com.mivaro.fwplus.network.api.LoginApi;
import com.mivaro.fwplus.utils.StringUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.Module;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LaunchPresenter implements LoginContact.LaunchPresenter {
    private LoginContact.LaunchView mView;

    public LaunchPresenter(LoginContact.LaunchView view) {
        mView = view;
        // An empty or missing Cookie preference sends the user to login without calling
        // setPresenter or making any network request.
        String COOKIE = FWPlusSP.getInstance().getPreferencesVal("Cookie", null);
        if (TextUtils.isEmpty(COOKIE)) {
            mView.toLogin();
        } else {
            // The API setup runs before start(), because start() immediately calls LoginApi.
            LoginApi.getInstance().initLaunchApi().initFwpApi();
            view.setPresenter(this);
            start();
        }
    }


    @Override
    public void start() {
        SuningLog.d("launch_debug","start ");
        UserService userService = Module.getUserService();
        // A null user service is treated like a logged-out state, so it also goes through
        // autoLogin.
        if (userService != null && userService.isLogin()) {
            getUserInfo();
        }else {
            // The request runs on an io thread, and the subscriber callbacks run on the main
            // thread so they can drive the view.
            LoginApi.getInstance().autoLogin()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseModel<Login>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed autoLogin ends at the login screen, the same as an
                            // unsuccessful result in onNext.
                            super.onError(e);
                            mView.toLogin();
                        }

                        @Override
                        public void onNext(Login entity) {
                            if (entity.isSuccess()){
                                getUserInfo();
                            }else {
                                mView.toLogin();
                            }
                        }
                    });
        }
    }

    private void getUserInfo() {
        // The chat login is started before the user-info request, and its outcome is not waited on
        // here.
        YunTaiChatConfig.getInstance(MyApplication.getContext()).doYunTaiLogin();
        LoginApi.getInstance().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo info) {
                        SuningLog.d("launch_debug","info " + info.toString());
                        User tempInfo = com.mivaro.fwplus.dao.service.UserService.getInstance().getUser();
                        // The merge runs only when both a local user and server data exist. For
                        // example, an empty local account makes the saved account the server's
                        // card number, and an empty server role type takes the local user's role
                        // type.
                        if (tempInfo != null && info.getData() != null) {
                            if (StringUtils.isEmpty(tempInfo.getAccount())) {
                                info.getData().setAccount(info.getData().getSnCardNum());
                            }
                            if (StringUtils.isEmpty(info.getData().getRoleType())) {
                                info.getData().setRoleType(tempInfo.getRoleType());
                            }
                        }
                        // The save happens whether or not the merge above ran.
                        LoginDb.getInstance().saveUserInfoAndEncrypt(info.getData());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the request and any exception thrown in the doOnNext save
                        // both arrive here and end at login.
                        super.onError(e);
                        mView.toLogin();
                        SuningLog.d("launch_debug","e " + e.toString());
                    }

                    @Override
                    public void onNext(UserInfo entity) {
                        super.onNext(entity);
                        SuningLog.d("launch_debug","entity " + entity.toString());
                        // Code 1 counts as success. Within it, a sfbIdentity of 0 sends the user
                        // to identity verification, while any other value or missing data
                        // completes the login. Every other code returns to login.
                        if (entity.getCode() == 1) {
                            if (entity.getData() != null && entity.getData().getSfbIdentity() == 0) {
                                mView.toIdentity();
                            } else {
                                mView.loginSuccess();
                            }
                        } else {
                            mView.toLogin();
                        }
                    }
                });
    }

}
