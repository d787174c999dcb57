package com.mivaro.mobile.pageroute;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * Base PRer with login handling.
 */
public abstract class BasePageRouter extends PRer implements EventBusSubscriber {
    /**
     * Listeners waiting for a login started from a non-activity context. The list is created on
     * first use and emptied after every UserEvent.
     */
    private List<LoginListener> mLoginListenerList;

    /**
     * Instantiates a new base page router.
     */
    public BasePageRouter() {
        // Registered at construction so a pending login can be answered. The check in
        // registerEventBus keeps a second call from registering twice.
        registerEventBus();
    }

    /**
     * Register event bus.
     */
    protected void registerEventBus() {
        boolean isRegisted = EventBusProvider.isRegistered(this);
        if (!isRegisted) {
            EventBusProvider.register(this);
        }
    }

    /**
     * Notifies the pending login listeners of the login result.
     *
     * @param event the event
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        // Any UserEvent settles all pending listeners. The result comes from the current login
        // state, not from the event: logged in gives RESULT_SUCCESS, otherwise RESULT_CANCEL.
        if (mLoginListenerList != null && !mLoginListenerList.isEmpty()) {
            int isSuccess = LoginInvoke.RESULT_CANCEL;
            if (isLogin()) {
                isSuccess = LoginInvoke.RESULT_SUCCESS;
            }
            for (LoginListener li : mLoginListenerList) {
                if (li != null) {
                    li.onLoginResult(isSuccess);
                }
            }
            // Cleared so each listener hears only once, and the next login request opens the login
            // page again.
            mLoginListenerList.clear();
        }
    }

    /**
     * Exit events are ignored, so pending listeners stay queued.
     */
    @Override
    public void onSuningEvent(ExitAppEvent event) {

    }

    /**
     * Page skip login.
     *
     * @param context     the context
     * @param loginInvoke the login invoke
     */
    protected void pageSkipLogin(Context context, final LoginInvoke loginInvoke) {
        // When already logged in, invoke runs at once with RESULT_SUCCESS and no login page opens.
        if (isLogin()) {
            loginInvoke.invoke(LoginInvoke.RESULT_SUCCESS);
        } else {
            gotoLogin(context, new LoginListener() {
                @Override
                public void onLoginResult(int result) {
                    loginInvoke.invoke(result);
                }
            }, null);
        }
    }

    /**
     * Checks if is login.
     *
     * @return true, if is login
     */
    protected boolean isLogin() {
        // A missing user service counts as logged out.
        UserService service = BaseModule.getUserService();
        return service != null ? service.isLogin() : false;
    }

    /**
     * Goto login.
     *
     * @param loginListener the login listener
     * @param loginIdSource the login id source
     */
    private synchronized void gotoLogin(Context context, LoginListener loginListener, String loginIdSource) {

        // An activity handles login and its callback itself, so nothing is queued here.
        if (context instanceof SuningBaseActivity) {
            ((SuningBaseActivity) context).gotoLogin(loginListener, loginIdSource, null);
        } else {

            if (mLoginListenerList == null) {
                mLoginListenerList = new ArrayList<LoginListener>();
            } else {
                // A non-empty list means a login page is already open. The listener is queued once
                // (by equals) and no second page is opened.
                if (!mLoginListenerList.isEmpty()) {
                    if (!mLoginListenerList.contains(loginListener)) {
                        mLoginListenerList.add(loginListener);
                    }
                    return;
                }
            }

            if (!isLogin()) {
                mLoginListenerList.add(loginListener);
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(loginIdSource)) {
                    bundle.putString("loginId", loginIdSource);
                }
                // open the login page
                BaseModule.pageRouter(context, 0, 1052, null);
            } else {
                // Login finished in the meantime; a null listener is skipped.
                if (loginListener != null) {
                    loginListener.onLoginResult(LoginInvoke.RESULT_SUCCESS);
                }
            }
        }// else
    }

    /**
     * The Interface LoginInvoke.
     */
    public interface LoginInvoke {

        /**
         * The Constant RESULT_SUCCESS.
         */
        int RESULT_SUCCESS = 1;

        /**
         * The Constant RESULT_FAIL.
         */
        int RESULT_FAIL = 2;

        /**
         * The Constant RESULT_CANCEL.
         */
        int RESULT_CANCEL = 3;

        /**
         * Invoke.
         *
         * @param result the result
         */
        void invoke(int result);
    }

}
