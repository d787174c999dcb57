/*
 * Adapts the older UserService to IUserInterface. Both afterLogin overloads pass straight through,
 * and queryUserInfo wraps the caller's callback in the service's own callback type.
 */
package com.mivaro.fwplus.memberlogin.memberservice.impl.old;

import com.mivaro.fwplus.memberlogin.memberservice.callback.QueryUserInfoCallback;
import com.mivaro.fwplus.memberlogin.memberservice.inter.IUserInterface;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;

public class IUserBImpl implements IUserInterface {
    /**
     * Must be non-null. UserServiceManager builds this class only when it has a service, and the
     * forwarding methods dereference it.
     */
    private UserService userService;
    public IUserBImpl(UserService service){
        userService = service;
    }

    @Override
    public void afterLogin(boolean isAutoLogin) {
        userService.afterLogin(isAutoLogin);
    }

    @Override
    public void afterLogin(boolean isAutoLogin, boolean isDfpExpired) {
        userService.afterLogin(isAutoLogin,isDfpExpired);
    }

    @Override
    public void queryUserInfo(boolean forceUpdate, final QueryUserInfoCallback callback) {
        userService.queryUserInfo(forceUpdate, new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo userInfo) {
            }

            @Override
            public void onQueryFail(int errorCode, String errorMessage) {
                // Failures are relayed with the same code and message. The caller's callback is
                // used without a null check, so it must be non-null here.
                callback.onQueryFail(errorCode,errorMessage);
            }
        });
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean isConvincedLogin() {
        return false;
    }

    @Override
    public void getCustLevel() {

    }

    @Override
    public String getLogonAccount() {
        return null;
    }

    @Override
    public void saveLogonAccount(String loginAcc) {

    }
}
