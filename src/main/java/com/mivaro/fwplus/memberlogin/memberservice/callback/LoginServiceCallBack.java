/*
 * Notified after a successful login, with a flag for automatic login.
 */
package com.mivaro.fwplus.memberlogin.memberservice.callback;

public interface LoginServiceCallBack {
    void onLoginSuccess(boolean isAutoLogin);
}
