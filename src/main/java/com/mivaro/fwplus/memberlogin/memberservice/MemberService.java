/*
 * Process-wide singleton that holds the login setup (context, legacy UserService, BeforeInfo) and
 * hands out lazily built login and user service managers. Callers use one of the register methods
 * first, which fill these fields and then restore login cookies through checkAndSetLoginCookie;
 * get returns the same instance afterwards. Each manager captures isShouldUseNew and the legacy
 * service when it is first created, so a register after the first getLoginService or
 * getUserService call does not change them. setIsOpen compares a new switch value with the one in
 * BeforeInfo and toggles the login manager when they differ.
 */
package com.mivaro.fwplus.memberlogin.memberservice;

import android.app.Activity;
import android.content.Context;

import com.mivaro.fwplus.memberlogin.memberservice.callback.LoginServiceCallBack;
import com.mivaro.fwplus.memberlogin.memberservice.impl.LoginServiceManager;
import com.mivaro.fwplus.memberlogin.memberservice.impl.UserServiceManager;
import com.mivaro.fwplus.memberlogin.memberservice.inter.ILoginInterface;
import com.mivaro.fwplus.memberlogin.memberservice.inter.IUserInterface;
import com.mivaro.fwplus.memberlogin.memberservice.model.BeforeInfo;
import com.mivaro.service.ebuy.service.user.UserService;

public class MemberService extends MemberCookieService {
    protected static MemberService instance;
    protected Context mContext;//原来使用的上下文
    private UserService mOldUserService;//原来的userservice
    protected ILoginInterface mLoginService;
    protected IUserInterface mUserService;

    /**
     * Creates the single instance on first use; register and get both go through here.
     */
    protected static MemberService getInstance() {
        if (instance == null) {
            synchronized (Object.class) {
                if (instance == null) {
                    instance = new MemberService();
                }
            }
        }
        return instance;
    }

    public static void register(Context context, BeforeInfo beforeInfo, UserService userService) {
        MemberService memberService = MemberService.getInstance();
        memberService.setContext(context);
        memberService.setOldUserService(userService);
        memberService.setBeforeInfo(beforeInfo);
        memberService.checkAndSetLoginCookie();
    }

    /**
     * Leaves mBeforeInfo as it was, so isShouldUseNew stays true unless an earlier register
     * supplied one.
     */
    public static void register(Context context, UserService userService) {
        MemberService memberService = MemberService.getInstance();
        memberService.setContext(context);
        memberService.setOldUserService(userService);
        memberService.checkAndSetLoginCookie();
    }

    public static MemberService get() {
        return getInstance();
    }

    public IUserInterface getUserService() {
        if (mUserService == null) {
            synchronized (Object.class) {
                if (mUserService == null) {
                    // Built once from the values current at the first call; later register calls
                    // do not rebuild it.
                    mUserService = new UserServiceManager(isShouldUseNew(), mOldUserService);
                }
            }
        }
        return mUserService;
    }

    public ILoginInterface getLoginService() {
        if (mLoginService == null) {
            synchronized (Object.class) {
                if (mLoginService == null) {
                    // The success callback body is empty, so successes reported through it have no
                    // effect here.
                    mLoginService = new LoginServiceManager(isShouldUseNew(), mOldUserService, new LoginServiceCallBack() {
                        @Override
                        public void onLoginSuccess(boolean isAutoLogin) {
                        }
                    });
                }
            }
        }
        return mLoginService;
    }

    private void setContext(Context context) {
        // An Activity is replaced by the application object so that the long-lived singleton does
        // not hold an Activity.
        if (context instanceof Activity) {
            mContext = com.mivaro.mobile.module.Module.getApplication();
        } else {
            mContext = context;
        }
    }

    private void setOldUserService(UserService os) {
        mOldUserService = os;
    }

    private void setBeforeInfo(BeforeInfo beforeInfo) {
        mBeforeInfo = beforeInfo;
    }

    public void setIsOpen(boolean isOpen) {
        boolean before = false;
        if (mBeforeInfo == null) {
            before = false;
        } else {
            before = mBeforeInfo.isOpen();
        }
        // Example: BeforeInfo open true with isOpen false calls toggleHolder(true); equal values
        // do nothing.
        if (isOpen != before) {
            //true to false 执行  false to true 执行
            ((LoginServiceManager) getLoginService()).toggleHolder(!isOpen);
        }
    }

    private boolean isShouldUseNew() {
        // The new implementation is chosen when no BeforeInfo was given or its open flag is false.
        return mBeforeInfo == null || !mBeforeInfo.isOpen();

    }
}
