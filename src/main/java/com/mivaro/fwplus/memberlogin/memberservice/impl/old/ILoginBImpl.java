/*
 * Wraps the UserService that LoginServiceManager passes in. It is used when an old service exists
 * and new mode is off, or when toggleHolder switches away from ILoginAImpl.
 */
package com.mivaro.fwplus.memberlogin.memberservice.impl.old;

import com.mivaro.fwplus.memberlogin.memberservice.callback.LoginCallback;
import com.mivaro.fwplus.memberlogin.memberservice.inter.ILoginInterface;
import com.mivaro.fwplus.memberlogin.memberservice.model.LoginRequestModel;
import com.mivaro.service.ebuy.service.user.UserService;

/**
 * Login implementation that keeps the older UserService.
 */
public class ILoginBImpl implements ILoginInterface {

    private UserService userService;

    public ILoginBImpl(UserService oldService){
        userService =oldService;
    }

    @Override
    public void login(LoginRequestModel loginRequest, LoginCallback callback) {
    }
}
