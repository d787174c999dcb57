/*
 * User-session contract implemented by IUserAImpl, IUserBImpl and UserServiceManager.
 */
package com.mivaro.fwplus.memberlogin.memberservice.inter;

import com.mivaro.fwplus.memberlogin.memberservice.callback.QueryUserInfoCallback;

public interface IUserInterface extends IBaseServiceInterface{
    void afterLogin(boolean bool);
    void afterLogin(boolean login,boolean cookie);
    /**
     * IUserAImpl treats the first argument as forceUpdate: true skips the cached result.
     */
    void queryUserInfo(boolean login,QueryUserInfoCallback callback);
    boolean isLogin();
    boolean isConvincedLogin();
    void getCustLevel();
    String getLogonAccount();
    void saveLogonAccount(String account);
}
