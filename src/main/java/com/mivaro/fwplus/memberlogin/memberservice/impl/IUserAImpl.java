/*
 * Tracks the logged-in user. After a login it saves the cookie for manual logins, fetches user
 * info into a cache and posts a login event. queryUserInfo returns the cached UserInfo unless
 * forced. Otherwise it queues callbacks in mQueryUserInfoCallbacks and shares one
 * QueryUserInfoTask among them, notifying and then clearing the whole list when the task returns.
 * The logon account is kept in preferences under LOGIN_ENTRY_ACCOUNT, prefixed with
 * SN_ENCRYPTED_KEY and PBE-encrypted with that key, and getLogonAccount undoes both steps.
 */
package com.mivaro.fwplus.memberlogin.memberservice.impl;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.memberservice.callback.QueryUserInfoCallback;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.mivaro.fwplus.memberlogin.memberservice.task.QueryUserInfoTask;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.utils.PBECoder;

import java.util.concurrent.CopyOnWriteArrayList;

public class IUserAImpl extends IUserACookieImpl {
    private static final String LOGIN_ENTRY_ACCOUNT = "loginEntryAccount";
    private static final String LOGON_NEW_ACCOUNT = "logonNewAccount";
    /** 账号加解密口令，同时作为明文前缀 */
    private static final String SN_ENCRYPTED_KEY = "PBE_KEY_PLACEHOLDER";

    /** 是否登录 */
    private boolean isLogined = false;

    /**
     * Result of the last successful query. It is stored even when null, which drops any earlier
     * cache and makes the next unforced query fetch again.
     */
    private UserInfo userInfo;
    /** 用户信息查询(异步)任务 */
    private QueryUserInfoTask mQueryUserInfoTask = null;
    /** 用户信息查询回调接口 */
    private CopyOnWriteArrayList<QueryUserInfoCallback> mQueryUserInfoCallbacks = new CopyOnWriteArrayList<QueryUserInfoCallback>();

    @Override
    public void afterLogin(boolean isAutoLogin, boolean isDfpExpired) {

    }

    @Override
    public void afterLogin(boolean isAutoLogin) {
        isLogined = true;
        if (!isAutoLogin) {
            // 保存登录 Cookie
            saveLoginCookie();
        }

        // 获取并缓存登录后用户信息
        queryUserInfo(false,null);
        // The query above runs without a callback and only fills the cache, and the login event is
        // posted right after it, so listeners may not find userInfo set yet.
        if (isAutoLogin) {
            EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_AUTO_LOGIN));
        } else {
            EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGIN));
        }
    }

    /**
     * Synchronized on this instance so the check of the pending list and the start of a task
     * happen as one step per caller; the result listener locks on the list instead.
     */
    @Override
    public synchronized void queryUserInfo(boolean forceUpdate, final QueryUserInfoCallback callback) {
        // 没有登录，则使用回调接口告知结果
        if (!isLogin()) {
            if (callback != null) {
                callback.onQueryFail(-1, "");
            }
            return;
        }

        // 未强制更新，且本地有缓存，直接使用本地缓存返回
        if (!forceUpdate && userInfo != null) {
            if (callback != null) {
                callback.onQuerySuccess(userInfo);
            }

            return;
        }

        // 回调非空且尚未注册时可加入待回调列表
        boolean isCallbackJoinFree = (callback != null && !mQueryUserInfoCallbacks.contains(callback));

        // Cases: caller A with an empty list is added and starts a task. Caller B arriving while A
        // waits goes to the else branch and only joins the list. A calling again is not free, so
        // nothing is added and a task starts only if none is running. A null callback never joins
        // and only triggers a fetch.
        if (!isCallbackJoinFree || mQueryUserInfoCallbacks.isEmpty()) {
            // 记录待回调
            if (isCallbackJoinFree) {
                mQueryUserInfoCallbacks.add(callback);
            }
            // 创建新的查询任务
            if (mQueryUserInfoTask == null || !mQueryUserInfoTask.isRunning()) {
                mQueryUserInfoTask = new QueryUserInfoTask(getLogonAccount());
                mQueryUserInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {

                    @Override
                    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                        // 任务已取消，直接返回
                        if (task.isCanceled()) {
                            // A canceled task neither notifies nor clears the queued callbacks, so
                            // they wait for the next task that completes.
                            return;
                        }

                        if (result.isSuccess()) {
                            userInfo = (UserInfo) result.getData();
                            // With nobody waiting, as for the callback-less call from afterLogin,
                            // the result only updates the cache.
                            if (mQueryUserInfoCallbacks == null || mQueryUserInfoCallbacks.isEmpty()) {
                                return;
                            }

                            synchronized (mQueryUserInfoCallbacks) {
                                // A success without data reaches each waiting callback as a
                                // failure, carrying the result's error code and message.
                                if (userInfo != null) {
                                    // 遍历回调，通知结果
                                    for (QueryUserInfoCallback queryUserInfoCallback : mQueryUserInfoCallbacks) {
                                        queryUserInfoCallback.onQuerySuccess(userInfo);
                                    }
                                } else {
                                    // 遍历回调，通知结果
                                    for (QueryUserInfoCallback queryUserInfoCallback : mQueryUserInfoCallbacks) {
                                        queryUserInfoCallback.onQueryFail(result.getErrorCode(), result.getErrorMessage());
                                    }
                                }

                                // 所有回调执行结束，清空待执行回调清单
                                mQueryUserInfoCallbacks.clear();
                            }
                        } else {
                            // On a failed request each waiting callback gets the error, then the
                            // list is emptied so the next call starts a new task.
                            synchronized (mQueryUserInfoCallbacks) {
                                // 遍历回调，通知结果
                                for (QueryUserInfoCallback queryUserInfoCallback : mQueryUserInfoCallbacks) {
                                    queryUserInfoCallback.onQueryFail(result.getErrorCode(), result.getErrorMessage());
                                }
                                mQueryUserInfoCallbacks.clear();
                            }
                        }
                    }
                });
                mQueryUserInfoTask.execute();
            }
        } else {
            // 列表不为空，不再重新开始新任务，仅做记录，之后使用统一结果回调
            mQueryUserInfoCallbacks.add(callback);
        }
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
        String loginAccount = "";
        try {
            String cryptLoginAccount = SuningSP.getInstance().getPreferencesVal(LOGIN_ENTRY_ACCOUNT, "");
            if(!TextUtils.isEmpty(cryptLoginAccount)){
                // The decrypted text begins with SN_ENCRYPTED_KEY, and cutting that many
                // characters leaves the account, e.g. key + "abc" gives "abc".
                String completeLoginAccount = PBECoder.decrypty(SN_ENCRYPTED_KEY, cryptLoginAccount);
                loginAccount = completeLoginAccount.substring(SN_ENCRYPTED_KEY.length());
            }
        } catch (Exception e) {
        }
        // Any failure returns the empty string, including decrypted text shorter than the key,
        // which makes substring throw.
        return loginAccount;
    }

    @Override
    public void saveLogonAccount(String loginAccount) {
        // A null or empty account clears the stored value, after which getLogonAccount returns an
        // empty string.
        if(TextUtils.isEmpty(loginAccount)){
            SuningSP.getInstance().putPreferencesVal(LOGIN_ENTRY_ACCOUNT, "");
        } else {
            // If encoding throws, the exception is dropped and the previously stored account
            // remains.
            try {
                String defaultLoginAccount = SN_ENCRYPTED_KEY + loginAccount;
                String cryptLoginAccount = PBECoder.encode(SN_ENCRYPTED_KEY, defaultLoginAccount);
                SuningSP.getInstance().putPreferencesVal(LOGIN_ENTRY_ACCOUNT, cryptLoginAccount);
            } catch (Exception e) {
            }
        }
    }
}
