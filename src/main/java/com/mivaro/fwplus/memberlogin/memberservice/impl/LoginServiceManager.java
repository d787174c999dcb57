/*
 * Chooses a login implementation, ILoginAImpl built with the callback or ILoginBImpl built with
 * the old UserService, and forwards login to whichever is current. The stored service and callback
 * let toggleHolder rebuild either one later, and each switch creates a fresh instance.
 */
package com.mivaro.fwplus.memberlogin.memberservice.impl;

import com.mivaro.fwplus.memberlogin.memberservice.callback.LoginCallback;
import com.mivaro.fwplus.memberlogin.memberservice.callback.LoginServiceCallBack;
import com.mivaro.fwplus.memberlogin.memberservice.impl.old.ILoginBImpl;
import com.mivaro.fwplus.memberlogin.memberservice.inter.ILoginInterface;
import com.mivaro.fwplus.memberlogin.memberservice.model.LoginRequestModel;
import com.mivaro.service.ebuy.service.user.UserService;

public class LoginServiceManager implements ILoginInterface {
    private ILoginInterface mHolder;
    private UserService mOldUserService;
    private LoginServiceCallBack loginServiceCallBack;

    public LoginServiceManager(boolean useNewMode, UserService oldService, LoginServiceCallBack callBack){
        loginServiceCallBack = callBack;
        mOldUserService = oldService;
        // A missing old service forces the new implementation regardless of useNewMode, e.g.
        // (false, null, cb) yields ILoginAImpl.
        if(useNewMode || oldService == null){
            mHolder = new ILoginAImpl(callBack);
        } else {
            mHolder = new ILoginBImpl(oldService);
        }
    }

    @Override
    public void login(LoginRequestModel loginRequest, LoginCallback callback) {
        mHolder.login(loginRequest,callback);
    }

    /**
     * Switches to the other implementation. useNewMode is read only when the holder is neither
     * type. Without an old service the new implementation is kept.
     */
    public void toggleHolder(boolean useNewMode) {
        if((mHolder instanceof ILoginAImpl) && mOldUserService != null){
            mHolder = new ILoginBImpl(mOldUserService);
        } else if(mHolder instanceof ILoginBImpl){
            // Switching back reuses the callback saved at construction.
            mHolder = new ILoginAImpl(loginServiceCallBack);
        } else {
            // An ILoginAImpl holder with no old service also ends up here and is swapped for a new
            // ILoginAImpl, since mOldUserService is null.
            if(useNewMode || mOldUserService == null){
                mHolder = new ILoginAImpl(loginServiceCallBack);
            } else {
                mHolder = new ILoginBImpl(mOldUserService);
            }
        }
    }
}
