/*
 * Receives the result model once a login request completes.
 */
package com.mivaro.fwplus.memberlogin.memberservice.callback;

import com.mivaro.fwplus.memberlogin.memberservice.model.LoginResultModel;

public interface LoginCallback {
    void onLoginResult(LoginResultModel model);
}
