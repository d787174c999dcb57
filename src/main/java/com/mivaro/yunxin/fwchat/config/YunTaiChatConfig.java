/*
 * Holds the chat module's process-wide settings and the current chat user, and drives login and
 * logout from that user's state. The single instance is built on the first getInstance call. Its
 * constructor picks the server environment from manifest meta-data and system properties, then
 * fills the default avatar table. doYunTaiLogin and getUserInfo put together a YunTaiUserInfo from
 * the account service, preferences or the local database, then pass it to setUserInfo. setUserInfo
 * decides between a status refresh, a fresh login (reSetUserInfo, then postLoginEvent or
 * QueryUserInfoTask) and a logout, and reports the outcome as UserEvent or StatusEvent posts.
 */
package com.mivaro.yunxin.fwchat.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.yuntai.service.eventbus.event.EventBusProvider;
import com.mivaro.yuntai.service.eventbus.event.StatusEvent;
import com.mivaro.yuntai.service.eventbus.event.UserEvent;
import com.mivaro.yunxin.fwchat.config.system.DeviceInfoService;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.ConnectionManager;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.request.LogOutHttp;
import com.mivaro.yunxin.fwchat.network.socket.core.AddressManager;
import com.mivaro.yunxin.fwchat.network.socket.core.Status;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.provider.YunTaiDataInfo;
import com.mivaro.yunxin.fwchat.utils.SettingUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Function:云台系统参数配置
 */
public final class YunTaiChatConfig extends YunTaiEnvConfig {

    private static final String TAG = "YunTaiChatConfig";

    /**
     * 该字段表示登录出异常重新登录
     */
    public static String errorCodeReLogin = "8";
    /**
     * 该字段表示登录失败，匿名用户登录
     */
    public static String errorCodeAutoLogin = "3";
    /**
     * 该字段表示退出登录广播
     */
    public static final String YUNTAI_ACTION_LOGOUT = "com.mivaro.yuntai.intent.action.exit";
    public static long ytStepTime;

    /**
     * Maps an avatar file name such as "head07.png" to its bundled drawable id; filled once by
     * initDefaultHeads with 24 entries.
     */
    private Map<String, Integer> mDefautHeads;
    private Context mContext;
    /**
     * True while a user counts as logged in. isRefreshUserInfo reads it to decide whether a new
     * login is needed.
     */
    private boolean isLogin = false;
    /**
     * Current chat user; stays null until setUserInfo adopts one, and handleLogout does not clear
     * it.
     */
    private YunTaiUserInfo mUserInfo;

    private DeviceInfoService deviceInfoService;

    /**
     * Returns the shared instance held in the inherited instance field; only the first call
     * constructs it, and the constructor stores itself there.
     */
    public static synchronized YunTaiChatConfig getInstance(Context context) {
        return instance != null ? (YunTaiChatConfig)instance : new YunTaiChatConfig(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Initialisation runs only when no instance exists yet, and initEnvironment needs mContext, so
     * the context must be assigned first.
     */
    public YunTaiChatConfig(Context context) {
        mDefautHeads = new HashMap<String, Integer>();
        if (instance == null) {
            this.mContext = context;
            instance = this;
            initEnvironment();
            initDefaultHeads();
        }
    }


    /**
     * Builds the login identity and hands it to setUserInfo as a login. If every logonId source is
     * empty, setUserInfo takes its logout branch.
     */
    public void doYunTaiLogin() {
        User mUser = UserService.getInstance().getUser();
        YunTaiUserInfo userInfo = new YunTaiUserInfo();
        // logonId priority is the account service's account, then the "logonAccount" preference,
        // then the decrypted account of the stored User.
        if (!TextUtils.isEmpty(UserService.getInstance().getAccount())) {
            userInfo.logonId = UserService.getInstance().getAccount();
        } else if (!TextUtils.isEmpty(FWPlusSP.getInstance().getPreferencesVal("logonAccount", ""))) {
            userInfo.logonId = FWPlusSP.getInstance().getPreferencesVal("logonAccount", "");
        } else if (mUser != null) {
            userInfo.logonId = AesEncryptionUtil.decrypt(mUser.getAccount());
        }

        // userID comes from the decrypted role type, either the service's or the stored User's.
        if (!TextUtils.isEmpty(UserService.getInstance().getRoleType())) {
            userInfo.userID = AesEncryptionUtil.decrypt(UserService.getInstance().getRoleType());
        } else if (mUser != null) {
            userInfo.userID = AesEncryptionUtil.decrypt(mUser.getRoleType());
        }
        setUserInfo(userInfo, true);
    }

    /**
     * 获取本地用户信息
     */
    public YunTaiUserInfo getLocalUserInfo() {
        YunTaiUserInfo userInfo;
        if (mUserInfo != null) {
            userInfo = mUserInfo;
        } else {
            String loginId = UserService.getInstance().getAccount();
            YunTaiLog.i(TAG, "getLocalUserInfo loginId = " + loginId);
            userInfo = DBManager.queryUserInfoByLoginId(mContext, loginId);
            YunTaiLog.i(TAG, "getLocalUserInfo local userInfo = " + userInfo);
        }
        return userInfo;
    }

    /**
     * Lazily loads the user on first call and routes it through setUserInfo, which adopts it
     * because mUserInfo is still null. Later calls return the cached object. Returns null when no
     * logonId can be found.
     */
    public YunTaiUserInfo getUserInfo() {
        YunTaiLog.i(TAG, "getUserInfo mUserInfo = " + mUserInfo);
        //检查用户如果登录，获取注册信息
        if (mUserInfo == null) {
            String loginId = "";
            if (!TextUtils.isEmpty(UserService.getInstance().getAccount())) {
                loginId = UserService.getInstance().getAccount();
            } else if (!TextUtils.isEmpty(FWPlusSP.getInstance().getPreferencesVal("logonAccount", ""))) {
                loginId = FWPlusSP.getInstance().getPreferencesVal("logonAccount", "");
            }
            YunTaiLog.i(TAG, "getUserInfo loginId = " + loginId);
            YunTaiUserInfo userInfo = DBManager.queryUserInfoByLoginId(mContext, loginId);
            YunTaiLog.i(TAG, "getUserInfo local userInfo = " + userInfo);
            if (userInfo != null) {
                // A database row without a session id takes the "sessionId" preference value
                // instead.
                if (TextUtils.isEmpty(userInfo.sessionID)) {
                    userInfo.sessionID = FWPlusSP.getInstance().getPreferencesVal("sessionId", "sessionId");
                }
                setUserInfo(userInfo, true);
            } else {
                // With neither an account nor a database row there is nothing to log in with, so
                // the state is left unchanged.
                if (TextUtils.isEmpty(loginId)) {
                    return null;
                }
                YunTaiUserInfo newUserInfo = new YunTaiUserInfo();
                newUserInfo.logonId = loginId;
                if (TextUtils.isEmpty(newUserInfo.sessionID)) {
                    newUserInfo.sessionID = FWPlusSP.getInstance().getPreferencesVal("sessionId", "sessionId");
                }
                setUserInfo(newUserInfo, true);
            }

        }
        return mUserInfo;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * Fills the rest of mUserInfo from the user content provider by matching logonId, on a
     * background thread; started by reSetUserInfo when userID is unknown.
     */
    private class QueryUserInfoTask extends AsyncTask<Integer, Integer, Cursor> {

        @Override
        protected Cursor doInBackground(Integer... params) {
            // Returning null makes onPostExecute skip the copy but still post the login event.
            if (mContext != null && mUserInfo != null) {
                return mContext.getContentResolver().query(YunTaiDataInfo.User.CONTENT_URI, null,
                        "yx_login_id=?", new String[]{mUserInfo.logonId}, null);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            super.onPostExecute(cursor);
            // Only the first matching row is used; its columns overwrite userID, name, nick name,
            // photo, company id and session id.
            if (cursor != null && mUserInfo != null && cursor.moveToNext()) {
                String userId = cursor.getString(cursor.getColumnIndex("yx_user_id"));
                String name = cursor.getString(cursor.getColumnIndex("yx_name"));
                String nickName = cursor.getString(cursor.getColumnIndex("yx_nick_name"));
                String userPhoto = cursor.getString(cursor.getColumnIndex("yx_user_photo"));
                String commpanyId = cursor.getString(cursor.getColumnIndex("yx_commpany_id"));
                String sessionId = cursor.getString(cursor.getColumnIndex("yx_session_id"));

                mUserInfo.userID = userId;
                mUserInfo.name = name;
                mUserInfo.nickName = nickName;
                mUserInfo.userPhoto = userPhoto;
                mUserInfo.commpanyID = commpanyId;
                mUserInfo.sessionID = sessionId;
                YunTaiLog.i(TAG, "query user info = " + mUserInfo);
            }

            // 本地库中没有当前用户信息时也需要发送登录事件
            postLoginEvent();

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Decision tree. With isLogin false the state is cleared and handleLogout runs. A null user or
     * empty logonId posts a logout event. With no current user the new one is adopted. For the
     * same logged-in account while the connection is connecting or established, only the status is
     * refreshed. Otherwise any existing login is logged out and the new user is adopted.
     */
    public void setUserInfo(YunTaiUserInfo userInfo, boolean isLogin) {
        YunTaiLog.i(TAG, "setUserInfo mUserInfo = " + mUserInfo);
        YunTaiLog.i(TAG, "setUserInfo userInfo = " + userInfo + ",isLogin = " + isLogin);
        // Auth-error state is reset on every call, whichever branch follows.
        ConnectionManager.getInstance().resetUserAuthError();
        if (isLogin) {
            if (userInfo != null && !TextUtils.isEmpty(userInfo.logonId)) {
                YunTaiLog.i(TAG, "setUserInfo userInfo = 1");
                if (mUserInfo != null) {
                    YunTaiLog.i(TAG, "setUserInfo userInfo = 2");
                    if (isParmLeagl(userInfo)) {
                        YunTaiLog.i(TAG, "setUserInfo userInfo = 3");
                        // Example: mUserInfo.logonId "a", incoming "a", isLogin true, state
                        // ESTABLISHED means no refresh is needed. mUserInfo is kept, and the
                        // incoming object only supplies the status.
                        if (!isRefreshUserInfo(userInfo)
                                && (ConnectionManager.getInstance().getConnectionState() == Status.CONNECTING
                                || ConnectionManager.getInstance().getConnectionState() == Status.ESTABLISHED)) {
                            YunTaiLog.i(TAG, "setUserInfo userInfo =5");
                            this.isLogin = true;
                            String priorStatus = userInfo.priorUserStatus;
                            // An empty prior status, or the value "4", is replaced by the default
                            // from settings before the StatusEvent is posted.
                            if (TextUtils.isEmpty(priorStatus) || "4".equals(priorStatus)) {
                                priorStatus = SettingUtil.getDefaultStatus(getContext());
                            }
                            userInfo.userStatus = priorStatus;

                            EventBus.getDefault().post(new StatusEvent(userInfo.userStatus));
                        } else {
                            YunTaiLog.i(TAG, "setUserInfo userInfo = 4");
                            // The logout event comes before the login that reSetUserInfo will
                            // post, so listeners see the old session end first.
                            if (this.isLogin) {
                                EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGOUT));
                            }
                            this.isLogin = true;
                            reSetUserInfo(userInfo);
                        }
                    } else {
                        YunTaiLog.i(TAG, "setUserInfo userInfo = 6");
                        this.isLogin = false;
                        EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGOUT));
                    }
                } else {
                    YunTaiLog.i(TAG, "setUserInfo userInfo = 7");
                    this.isLogin = true;
                    reSetUserInfo(userInfo);
                }
            } else {
                YunTaiLog.i(TAG, "setUserInfo userInfo = 8");
                this.isLogin = false;
                EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGOUT));
            }
        } else {
            YunTaiLog.i(TAG, "setUserInfo userInfo = 9");
            this.isLogin = false;
            ConnectionManager.getInstance().setSessionAuthing(false);
            handleLogout();
        }
    }

    /**
     * Notifies the server only when a user is cached, using its user, session and company ids,
     * then always posts the logout event.
     */
    private void handleLogout() {
        if (mUserInfo != null) {
            LogOutHttp logOutHttp = new LogOutHttp(getContext());
            logOutHttp.get(mUserInfo.userID, mUserInfo.sessionID, mUserInfo.commpanyID, "1");
        }
        EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGOUT));
    }

    /**
     * When the incoming user has the same logonId as the current one and the current one has a
     * userID, the known userID and session id are carried over. The carried session id falls back
     * to the preference if empty. That lets a re-login skip the database query.
     */
    private void reSetUserInfo(YunTaiUserInfo userInfo) {
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.logonId) && mUserInfo.logonId.equals(userInfo.logonId)
                && !TextUtils.isEmpty(mUserInfo.userID)) {
            userInfo.userID = mUserInfo.userID;
            if (!TextUtils.isEmpty(mUserInfo.sessionID)) {
                userInfo.sessionID = mUserInfo.sessionID;
            } else {
                userInfo.sessionID = FWPlusSP.getInstance().getPreferencesVal("sessionId", "sessionId");
            }
            YunTaiLog.i(TAG, "reSetUserInfo userInfo = " + userInfo);
        }
        mUserInfo = userInfo;
        // A known userID allows an immediate login event; otherwise the event waits for
        // QueryUserInfoTask to finish.
        if (!TextUtils.isEmpty(userInfo.userID)) {
            postLoginEvent();
        } else {
            new QueryUserInfoTask().execute(1000);
        }
    }

    private boolean isParmLeagl(YunTaiUserInfo userInfo) {
        boolean isLeagl = false;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.logonId)) {
            isLeagl = true;
        }
        return isLeagl;
    }

    /**
     * True when the account changed or no login is active, for example "a" to "b", or same account
     * with isLogin false. False when there is no current user.
     */
    private boolean isRefreshUserInfo(YunTaiUserInfo userInfo) {
        boolean isRefresh = false;
        if (mUserInfo != null && userInfo != null) {
            if (!mUserInfo.logonId.equals(userInfo.logonId) || !isLogin) {
                isRefresh = true;
            }
        }
        return isRefresh;
    }

    /**
     * Starts ChatService before announcing the login; without a context only the event is posted.
     */
    private void postLoginEvent() {
        if (mContext != null) {
            //启动云台服务
            Intent chatIntent = new Intent();
            chatIntent.setClass(mContext, ChatService.class);
            mContext.startService(chatIntent);
        }
        EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGIN));
    }

    public boolean isLogin() {
        return isLogin;
    }

    public DeviceInfoService getDeviceInfoService() {
        return deviceInfoService;
    }

    public void setDeviceInfoService(DeviceInfoService deviceInfoService) {
        this.deviceInfoService = deviceInfoService;
    }

    /**
     * Reads ENV_SERVICE, ENV_CLIENT and STUB_SERVER from manifest meta-data. Missing meta-data
     * leaves them null.
     */
    public void initEnvironment() {

        String envService = null;
        String envClient = null;
        Context context = mContext;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            YunTaiLog.e(TAG, "fun#networkCacheDirectory :" + e);
        }
        String stubServer = null;
        if (appInfo != null && appInfo.metaData != null) {
            envService = appInfo.metaData.getString("ENV_SERVICE");
            envClient = appInfo.metaData.getString("ENV_CLIENT");
            stubServer = appInfo.metaData.getString("STUB_SERVER");
        }
        // Tests choose the stand-in with system properties, as fwplus EnvConfig does.
        envService = System.getProperty("mivaro.env", envService);
        stubServer = System.getProperty("mivaro.stub.url", stubServer);

        YunTaiLog.d("env init", " envService == " + envService);
        YunTaiLog.d("env init", " envClient == " + envClient);

        // Matching ignores case, so "SIT" selects Env.SIT. "local" needs a non-empty stub URL. Any
        // other value, null included, falls back to PRD.
        if ("prd".equalsIgnoreCase(envService)) {
            setServiceEnv(Env.PRD);
        } else if ("pre".equalsIgnoreCase(envService)) {
            setServiceEnv(Env.PRE);
        } else if ("prexg".equalsIgnoreCase(envService)) {
            setServiceEnv(Env.PREXG);
        } else if ("sit".equalsIgnoreCase(envService)) {
            setServiceEnv(Env.SIT);
        } else if ("local".equalsIgnoreCase(envService) && !TextUtils.isEmpty(stubServer)) {
            setLocalEnv(stubServer);
        } else {
            setServiceEnv(Env.PRD);
        }
        // Logging follows whether the app is built debuggable, and AddressManager is initialised
        // only after the environment has been chosen.
        YunTaiLog.logEnabled = isApplicationDebug();
        AddressManager.init(context);
    }

    /**
     * 初始化程序是否处于调试阶段
     */
    private boolean isApplicationDebug() {
        boolean debugMode = false;
        if (mContext != null) {
            try {
                ApplicationInfo info = mContext.getApplicationInfo();
                // Debug mode is read from the FLAG_DEBUGGABLE bit of the application flags; any
                // exception leaves it false.
                if (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    debugMode = true;
                }
            } catch (Exception e) {
            }
        }
        return debugMode;
    }

    private void initDefaultHeads() {
        // 默认头像
        mDefautHeads.put("head01.png", R.drawable.yt_head01);
        mDefautHeads.put("head02.png", R.drawable.yt_head02);
        mDefautHeads.put("head03.png", R.drawable.yt_head03);
        mDefautHeads.put("head04.png", R.drawable.yt_head04);
        mDefautHeads.put("head05.png", R.drawable.yt_head05);
        mDefautHeads.put("head06.png", R.drawable.yt_head06);
        mDefautHeads.put("head07.png", R.drawable.yt_head07);
        mDefautHeads.put("head08.png", R.drawable.yt_head08);
        mDefautHeads.put("head09.png", R.drawable.yt_head09);
        mDefautHeads.put("head10.png", R.drawable.yt_head10);
        mDefautHeads.put("head11.png", R.drawable.yt_head11);
        mDefautHeads.put("head12.png", R.drawable.yt_head12);
        mDefautHeads.put("head13.png", R.drawable.yt_head13);
        mDefautHeads.put("head14.png", R.drawable.yt_head14);
        mDefautHeads.put("head15.png", R.drawable.yt_head15);
        mDefautHeads.put("head16.png", R.drawable.yt_head16);
        mDefautHeads.put("head17.png", R.drawable.yt_head17);
        mDefautHeads.put("head18.png", R.drawable.yt_head18);
        mDefautHeads.put("head19.png", R.drawable.yt_head19);
        mDefautHeads.put("head20.png", R.drawable.yt_head20);
        mDefautHeads.put("head21.png", R.drawable.yt_head21);
        mDefautHeads.put("head22.png", R.drawable.yt_head22);
        mDefautHeads.put("head23.png", R.drawable.yt_head23);
        mDefautHeads.put("head24.png", R.drawable.yt_head24);
    }

    /**
     * Returns the live map, not a copy, so callers' changes affect every later lookup.
     */
    public Map<String, Integer> getDefaultHeads() {
        return mDefautHeads;
    }

    /**
     * Returns the package's versionName, or "" if the package lookup throws.
     */
    public String getVersion() {
        String versionName = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Despite the name, this returns the chat userID, not logonId. It falls back to the stored
     * User's talk id, then "-1". Calling it may trigger getUserInfo's lazy login and its events.
     */
    public static String getLoginId(Context context) {
        String loginId = null;
        YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(context).getUserInfo();
        //查询注册信息
        if (userInfo != null) {
            loginId = userInfo.userID;
        }
        if (TextUtils.isEmpty(loginId) && UserService.getInstance().getUser() != null) {
            loginId = UserService.getInstance().getUser().getTalkId();
        }
        if (TextUtils.isEmpty(loginId)) {
            loginId = "-1";
        }
        return loginId;
    }

}
