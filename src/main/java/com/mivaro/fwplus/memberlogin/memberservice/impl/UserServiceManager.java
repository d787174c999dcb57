/*
 * Selects IUserAImpl or IUserBImpl once, at construction, and forwards both afterLogin overloads
 * and getLogonAccount to the chosen one.
 */
package com.mivaro.fwplus.memberlogin.memberservice.impl;

import com.mivaro.fwplus.memberlogin.memberservice.callback.QueryUserInfoCallback;
import com.mivaro.fwplus.memberlogin.memberservice.impl.old.IUserBImpl;
import com.mivaro.fwplus.memberlogin.memberservice.inter.IUserInterface;
import com.mivaro.service.ebuy.service.user.UserService;

public class UserServiceManager implements IUserInterface {

    /**
     * Set only in the constructor and never null afterwards.
     */
    private IUserInterface mHolder;
    public UserServiceManager(boolean useNew, UserService userService){
        // Same rule as LoginServiceManager: a null UserService forces IUserAImpl even when useNew
        // is false, because IUserBImpl dereferences the service in its forwarding methods.
        if(useNew || userService == null){
            mHolder = new IUserAImpl();
        } else {
            mHolder =new IUserBImpl(userService);
        }
    }

    @Override
    public void afterLogin(boolean isAutoLogin) {
        mHolder.afterLogin(isAutoLogin);
    }

    @Override
    public void afterLogin(boolean isAutoLogin, boolean isDfpExpired) {
        mHolder.afterLogin(isAutoLogin,isDfpExpired);
    }

    @Override
    public void queryUserInfo(boolean forceUpdate, QueryUserInfoCallback callback) {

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
        return mHolder.getLogonAccount();
    }

    @Override
    public void saveLogonAccount(String loginAcc) {

    }

}
