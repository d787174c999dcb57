/*
 * Login contract implemented by ILoginAImpl, ILoginBImpl and LoginServiceManager, which forwards
 * to one of them.
 */
package com.mivaro.fwplus.memberlogin.memberservice.inter;

import com.mivaro.fwplus.memberlogin.memberservice.callback.LoginCallback;
import com.mivaro.fwplus.memberlogin.memberservice.model.LoginRequestModel;

public interface ILoginInterface extends IBaseServiceInterface {

    void login(LoginRequestModel loginRequest, LoginCallback callback);

}
