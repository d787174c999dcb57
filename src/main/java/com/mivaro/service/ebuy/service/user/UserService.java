/*
 * Holds the member's session. The login flag, cached UserInfo, delivery addresses and latest
 * message are kept in memory, and the accounts and member number in shared preferences. Every
 * login route builds a network task whose success handler calls afterLogin. afterLogin marks the
 * service logged in, stores the member number, keeps cookies on manual logins, forces
 * queryUserInfo and posts a UserEvent. queryUserInfo lets concurrent callers share one running
 * task and hands its result to all of them. logout undoes the session in cookies, preferences and
 * memory, and statistics calls run only after setShouldStatistics(true).
 */
package com.mivaro.service.ebuy.service.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.mivaro.fwplus.memberlogin.login.common.task.SyncLoginTask;
import com.mivaro.fwplus.memberlogin.login.util.LoginFailUtil;
import com.mivaro.fwplus.memberlogin.memberservice.model.LoginRequestModel;
import com.mivaro.fwplus.memberlogin.memberservice.model.Risk;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.mivaro.fwplus.memberlogin.memberservice.task.LoginTask;
import com.mivaro.fwplus.memberlogin.memberservice.task.QueryUserInfoTask;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.BaseSuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;
import com.mivaro.service.ebuy.service.user.util.CookieKeeper;

import org.json.JSONObject;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in member: login state, the member's info (queried once and cached), the accounts last used,
 * the delivery addresses, and the passport login calls (account, phone, union) and logout.
 */
public class UserService extends BaseSuningService {

    private static final String TAG = "UserService";

    /**
     * Preference keys read and written through the shared preferences helper; KEY_LOGON_CUSTNUM
     * backs up the member number when the custno cookie is missing.
     */
    private static final String KEY_LOGON_ACCOUNT = "logonAccount";
    private static final String KEY_LAST_LOGON_ACCOUNT = "lastLogonAccount";
    private static final String KEY_REGISTER_ACCOUNT = "registerAccount";
    private static final String KEY_LOGON_CUSTNUM = "logonCustnum";

    /**
     * On success the bundle is empty for phone and union logins and holds dfpTokenExpired for
     * account logins.
     */
    public interface LoginCallback {
        /** On failure the bundle carries loginFailType (and the server's error fields). */
        void onLoginResult(boolean isSuccess, Bundle bundle);
    }

    public interface LogoutCallback {
        void onLogoutResult(boolean isSuccess);
    }

    /**
     * Adds nothing to the member-login callback; queryUserInfo takes the base type, so either kind
     * can be passed.
     */
    public interface QueryUserInfoCallback
            extends com.mivaro.fwplus.memberlogin.memberservice.callback.QueryUserInfoCallback {
    }

    /**
     * volatile, so a write on one thread is seen by isLogin on another.
     */
    private volatile boolean mIsLogin;
    /**
     * Set only by a successful query and cleared when the login state goes false.
     */
    private UserInfo mUserInfo;
    /**
     * The last query started; while it runs, further queries join it instead of starting another.
     */
    private QueryUserInfoTask mQueryTask;
    /**
     * Callbacks waiting for the running query, each added once; the result handler copies and
     * clears this list before answering.
     */
    private final List<com.mivaro.fwplus.memberlogin.memberservice.callback.QueryUserInfoCallback> mQueryCallbacks =
            new CopyOnWriteArrayList<com.mivaro.fwplus.memberlogin.memberservice.callback.QueryUserInfoCallback>();
    /**
     * False until setShouldStatistics(true), so by default no statistics login or logout is sent.
     */
    private boolean mShouldStatistics;
    /**
     * Never null: starts as an empty event, is replaced only by non-null messages and is reset on
     * logout.
     */
    private MessageEvent mLatestMessage = new MessageEvent();
    private final List<SNReceiver> mReceivers = new ArrayList<SNReceiver>();
    /**
     * "" means no default address is known.
     */
    private String mDefaultReceiverId = "";

    @Override
    public void onApplicationCreate(SNApplication application) {
        super.onApplicationCreate(application);
    }

    // ---------------------------------------------------------------- state

    public boolean isLogin() {
        return mIsLogin;
    }

    /** Sets the login state; leaving the logged-in state forgets the member's info. */
    public void setLoginState(boolean isLogin) {
        // Only the flag and the cached info change; cookies, stored accounts and the stored member
        // number stay, and only logout clears those.
        mIsLogin = isLogin;
        if (!isLogin) {
            mUserInfo = null;
        }
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /** The member number: from the member's info, else from the login cookie, else the one last stored. */
    public String getCustNum() {
        // For example, info whose custNum is "" falls through to the cookie, then to the stored
        // value, and ends at "".
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.custNum)) {
            return mUserInfo.custNum;
        }
        return getLoginCustNum();
    }

    public String getLoginCustNum() {
        // The custno cookie wins over the stored copy, which afterLogin and each successful info
        // query keep current.
        HttpCookie custno = SuningCaller.getInstance().getCookie("custno");
        if (custno != null && !TextUtils.isEmpty(custno.getValue())) {
            return custno.getValue();
        }
        return SuningSP.getInstance().getPreferencesVal(KEY_LOGON_CUSTNUM, "");
    }

    public void setShouldStatistics(boolean shouldStatistics) {
        mShouldStatistics = shouldStatistics;
    }

    public MessageEvent getLatestMessage() {
        return mLatestMessage;
    }

    /** Keeps the unread mark and tells the pages. */
    public void setLatestMessage(MessageEvent message) {
        // Null is ignored: nothing is stored and no event is posted.
        if (message != null) {
            mLatestMessage = message;
            EventBusProvider.postEvent(message);
        }
    }

    // ---------------------------------------------------------------- accounts

    public String getLogonAccount() {
        return SuningSP.getInstance().getPreferencesVal(KEY_LOGON_ACCOUNT, "");
    }

    public void saveLogonAccount(String account) {
        // Null is stored as "", which every getter here also returns for a missing key.
        SuningSP.getInstance().putPreferencesVal(KEY_LOGON_ACCOUNT, account == null ? "" : account);
    }

    public String getLastLogonAccount() {
        return SuningSP.getInstance().getPreferencesVal(KEY_LAST_LOGON_ACCOUNT, "");
    }

    public void saveLastLogonAccount(String account) {
        SuningSP.getInstance().putPreferencesVal(KEY_LAST_LOGON_ACCOUNT, account == null ? "" : account);
    }

    public void clearLastLogonAccount() {
        SuningSP.getInstance().putPreferencesVal(KEY_LAST_LOGON_ACCOUNT, "");
    }

    public String getRegisterAccount() {
        return SuningSP.getInstance().getPreferencesVal(KEY_REGISTER_ACCOUNT, "");
    }

    public void saveRegisterAccount(String account) {
        SuningSP.getInstance().putPreferencesVal(KEY_REGISTER_ACCOUNT, account == null ? "" : account);
    }

    // ---------------------------------------------------------------- login

    public void afterLogin(boolean isAutoLogin) {
        // Same as the two-argument form with isDfpExpired false.
        afterLogin(isAutoLogin, false);
    }

    /**
     * The passport said yes: the service is logged in, the member number is kept, the login cookies are kept
     * for a later start (for a manual login), the member's info is fetched and the pages hear a UserEvent.
     */
    public void afterLogin(boolean isAutoLogin, boolean isDfpExpired) {
        // Set first, because queryUserInfo below answers "not login" and fetches nothing unless
        // this is true.
        mIsLogin = true;
        String custNum = getLoginCustNum();
        // An empty number skips the write, so an earlier stored number is not erased.
        if (!TextUtils.isEmpty(custNum)) {
            SuningSP.getInstance().putPreferencesVal(KEY_LOGON_CUSTNUM, custNum);
        }
        // Only manual logins keep cookies; an auto login leaves the kept set as it was.
        if (!isAutoLogin) {
            saveLoginCookies();
        }
        // Forced and with no callback: the fetched info lands in mUserInfo and, when statistics
        // are on, also goes to StatisticsTools.login.
        queryUserInfo(true, null);
        // Posted without waiting for the query, so listeners may still find getUserInfo() null.
        EventBusProvider.postEvent(new UserEvent(isAutoLogin ? UserEvent.TYPE_AUTO_LOGIN : UserEvent.TYPE_LOGIN));
    }

    private void saveLoginCookies() {
        SuningCaller caller = SuningCaller.getInstance();
        String idsRMe = caller.getCookieValue("ids_r_me");
        // ids_r_me alone decides whether anything is kept; the other four values are passed on as
        // the store returns them.
        if (!TextUtils.isEmpty(idsRMe)) {
            CookieKeeper.saveCookiesNew(idsRMe, caller.getCookieValue("TGC"), caller.getCookieValue("authId"),
                    caller.getCookieValue("tradeMA"), caller.getCookieValue("rolloutLdc"));
        }
    }

    public void login(String userName, String encryptedName, String password, String encryptedPassword,
                      String slideVerifyCode, String version, LoginCallback callback) {
        // An empty slide code sends no Risk at all.
        Risk risk = TextUtils.isEmpty(slideVerifyCode) ? null : new Risk(Risk.Type.SLIDE, slideVerifyCode);
        login(userName, encryptedName, password, encryptedPassword, version, risk, callback);
    }

    public void login(String userName, String encryptedName, String password, String encryptedPassword,
                      String picVerifyCode, String uuid, String version, LoginCallback callback) {
        // The image check sends the code together with uuid.
        Risk risk = TextUtils.isEmpty(picVerifyCode) ? null : new Risk(Risk.Type.IMAGE, picVerifyCode, uuid);
        login(userName, encryptedName, password, encryptedPassword, version, risk, callback);
    }

    public void login(String userName, String encryptedName, String password, String encryptedPassword,
                      String version, LoginCallback callback, String iarVerifyCode, String commonVerifyCode) {
        Risk risk = null;
        // For example, iar "abc" with common "" gives a PUZZLE risk and with common "x" an OTHER
        // risk; the common code itself is not sent.
        if (!TextUtils.isEmpty(iarVerifyCode)) {
            risk = new Risk(TextUtils.isEmpty(commonVerifyCode) ? Risk.Type.PUZZLE : Risk.Type.OTHER, iarVerifyCode);
        }
        login(userName, encryptedName, password, encryptedPassword, version, risk, callback);
    }

    private void login(final String userName, String encryptedName, String password, String encryptedPassword,
                       String version, Risk risk, final LoginCallback callback) {
        LoginRequestModel model = new LoginRequestModel().setLoginName(userName).setEncryptedName(encryptedName)
                .setPassword(password).setEncrypedPassword(encryptedPassword).setmVersion(version).setmRisk(risk);
        // A model that fails isOk ends here with loginFailType 1007 and no network call.
        if (!model.isOk()) {
            Bundle bundle = new Bundle();
            bundle.putInt("loginFailType", 1007);
            if (callback != null) {
                callback.onLoginResult(false, bundle);
            }
            return;
        }
        LoginTask task = new LoginTask(model);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                if (result.isSuccess()) {
                    // Saved before afterLogin, because its queryUserInfo builds the query from
                    // getLogonAccount().
                    saveLogonAccount(userName);
                    afterLogin(false);
                    Bundle bundle = new Bundle();
                    // True only when the result data is Boolean.TRUE; null or any other data gives
                    // false.
                    bundle.putBoolean("dfpTokenExpired", Boolean.TRUE.equals(result.getData()));
                    if (callback != null) {
                        callback.onLoginResult(true, bundle);
                    }
                } else if (callback != null) {
                    callback.onLoginResult(false, failBundle(result));
                }
            }
        });
        task.execute();
    }

    /**
     * A JSON reply goes through LoginFailUtil and a ready Bundle is passed on; otherwise a bundle
     * is built here. For example, data type -2 with error code 500 gives loginFailType 1010 and
     * loginFailErrorcode "500", and any other type gives 1007.
     */
    private static Bundle failBundle(SuningNetResult result) {
        Object data = result.getData();
        if (data instanceof JSONObject) {
            return LoginFailUtil.dealLoginFail((JSONObject) data);
        }
        if (data instanceof Bundle) {
            return (Bundle) data;
        }
        Bundle bundle = new Bundle();
        if (result.getDataType() == -2) {
            bundle.putInt("loginFailType", 1010);
            bundle.putString("loginFailErrorcode", String.valueOf(result.getErrorCode()));
        } else {
            bundle.putInt("loginFailType", 1007);
        }
        return bundle;
    }

    /** Login with the access token of the carrier's one-tap phone login. */
    public void phoneLogin(String accessToken, LoginCallback callback) {
        // The scene is fixed to "phone"; unionLogin passes the caller's scene along the same path.
        syncLogin(accessToken, "phone", callback);
    }

    /** Login with the access token of a partner account (the scene names the partner). */
    public void unionLogin(String accessToken, String scene, LoginCallback callback) {
        syncLogin(accessToken, scene, callback);
    }

    private void syncLogin(String accessToken, String scene, final LoginCallback callback) {
        SyncLoginTask task = new SyncLoginTask(accessToken, scene);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                if (result.isSuccess()) {
                    // Unlike the account login, no logon account is saved here, so the info query
                    // runs with whatever account was stored before.
                    afterLogin(false);
                    if (callback != null) {
                        callback.onLoginResult(true, new Bundle());
                    }
                } else if (callback != null) {
                    callback.onLoginResult(false, failBundle(result));
                }
            }
        });
        task.execute();
    }

    /**
     * Leaves the logged-in state: the session and kept login cookies go (the tracking cookies stay), the
     * cached member data is dropped and the pages hear a UserEvent of type logout.
     */
    public void logout(LogoutCallback callback) {
        SuningCaller caller = SuningCaller.getInstance();
        // Each name is cleared from the WebView store and from the caller's cookie store.
        String[] sessionCookies = {"ids_r_me", "TGC", "authId", "custno", "custLevel", "idsLoginUserIdLastTime"};
        for (String name : sessionCookies) {
            // the web pages' copy (SuningCookieManager hands each cookie on to the WebView's store) goes too
            for (Map.Entry<URI, HttpCookie> web : caller.getUriCookie(name).entrySet()) {
                HttpCookie c = web.getValue();
                // Expiring with Max-Age=0 on the cookie's own path, and on its domain when one is
                // set, replaces that exact cookie; a null domain, for example, sends just name=;
                // Max-Age=0; path=/.
                CookieManager.getInstance().setCookie(web.getKey().toString(), name + "=; Max-Age=0; path=" + c.getPath()
                        + (c.getDomain() == null ? "" : "; domain=" + c.getDomain()));
            }
            HttpCookie cookie;
            // getCookie returns one match at a time and a name may be stored for several URIs, so
            // removal repeats until none is found; a failed remove stops the loop so it cannot
            // spin.
            while ((cookie = caller.getCookie(name)) != null) {
                if (!caller.getCookieManager().getCookieStore().remove(null, cookie)) {
                    break;
                }
            }
        }
        // The login cookies kept by manual logins are dropped as well.
        CookieKeeper.clearCookies();
        // With the custno cookie gone and this value cleared, getLoginCustNum now returns "".
        SuningSP.getInstance().putPreferencesVal(KEY_LOGON_CUSTNUM, "");
        // Also drops the cached member info.
        setLoginState(false);
        mReceivers.clear();
        mDefaultReceiverId = "";
        mLatestMessage = new MessageEvent();
        if (mShouldStatistics) {
            StatisticsTools.logout();
        }
        EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGOUT));
        if (callback != null) {
            // The callback is told true on every call; no step above reports failure.
            callback.onLogoutResult(true);
        }
    }

    // ---------------------------------------------------------------- member info

    /**
     * The member's info: the cached one unless forceUpdate, else queried from the member API; callers that
     * ask while a query runs get its result.
     */
    public synchronized void queryUserInfo(boolean forceUpdate,
                                           final com.mivaro.fwplus.memberlogin.memberservice.callback.QueryUserInfoCallback callback) {
        // When not logged in, the callback hears code -1 with "not login" at once and nothing is
        // queued.
        if (!isLogin()) {
            if (callback != null) {
                callback.onQueryFail(-1, "not login");
            }
            return;
        }
        // A cache hit is answered synchronously from mUserInfo, without a network call.
        if (!forceUpdate && mUserInfo != null) {
            if (callback != null) {
                callback.onQuerySuccess(mUserInfo);
            }
            return;
        }
        // contains uses equals, so the same callback asked twice is answered once.
        if (callback != null && !mQueryCallbacks.contains(callback)) {
            mQueryCallbacks.add(callback);
        }
        // A query already running will answer the callback just queued.
        if (mQueryTask != null && mQueryTask.isRunning()) {
            return;
        }
        // The stored logon account is read now, when the task is built.
        mQueryTask = new QueryUserInfoTask(getLogonAccount());
        mQueryTask.setLoadingType(0);
        mQueryTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Copied and cleared before anyone is answered, so this result answers each
                // waiting callback at most once.
                List<com.mivaro.fwplus.memberlogin.memberservice.callback.QueryUserInfoCallback> waiting =
                        new ArrayList<com.mivaro.fwplus.memberlogin.memberservice.callback.QueryUserInfoCallback>(
                                mQueryCallbacks);
                mQueryCallbacks.clear();
                // Success also needs UserInfo data; a success flag with any other data takes the
                // failure path.
                if (result.isSuccess() && result.getData() instanceof UserInfo) {
                    mUserInfo = (UserInfo) result.getData();
                    if (!TextUtils.isEmpty(mUserInfo.custNum)) {
                        SuningSP.getInstance().putPreferencesVal(KEY_LOGON_CUSTNUM, mUserInfo.custNum);
                    }
                    if (mShouldStatistics) {
                        // Maps logonId, custNum, custLevelNum and payMember to login name,
                        // membership number (also sent as userId), user level and the super flag.
                        StatisticsTools.login(mUserInfo.logonId, mUserInfo.custNum, mUserInfo.custLevelNum,
                                mUserInfo.payMember);
                    }
                    for (com.mivaro.fwplus.memberlogin.memberservice.callback.QueryUserInfoCallback c : waiting) {
                        c.onQuerySuccess(mUserInfo);
                    }
                } else {
                    // A failure leaves the cached info as it was.
                    SuningLog.w(TAG, "queryUserInfo failed : " + result.getErrorMessage());
                    for (com.mivaro.fwplus.memberlogin.memberservice.callback.QueryUserInfoCallback c : waiting) {
                        c.onQueryFail(result.getErrorCode(), result.getErrorMessage());
                    }
                }
            }
        });
        mQueryTask.execute();
    }

    // ---------------------------------------------------------------- delivery addresses

    public List<SNReceiver> getReceiverList() {
        // Returns a copy, so callers cannot change the cached list.
        return new ArrayList<SNReceiver>(mReceivers);
    }

    public void setReceiverList(List<SNReceiver> receivers) {
        mReceivers.clear();
        if (receivers != null) {
            mReceivers.addAll(receivers);
            // The last receiver flagged default wins; if none is flagged, the previous default id
            // stays.
            for (SNReceiver r : receivers) {
                if (r.isDefault()) {
                    mDefaultReceiverId = r.getAddressNo();
                }
            }
        }
    }

    public String getDefaultReceiverId() {
        return mDefaultReceiverId;
    }

    /** The address with that number became the default one. */
    public void updateReceiver(String addressId) {
        // An empty id changes nothing.
        if (TextUtils.isEmpty(addressId)) {
            return;
        }
        mDefaultReceiverId = addressId;
        for (SNReceiver r : mReceivers) {
            // Each cached receiver gets flag "1" if its number matches, else "0".
            r.setPreferFlag(addressId.equals(r.getAddressNo()) ? "1" : "0");
        }
    }

    /** The default address was edited: its city and district codes, receiver name and street part. */
    public void updateReceiver(String cityCode, String districtCode, String receiverName, String addressContent) {
        for (SNReceiver r : mReceivers) {
            // A receiver qualifies when it is flagged default or when its number is the stored
            // default id, so either way of marking the default is honoured.
            if (r.isDefault() || r.getAddressNo().equals(mDefaultReceiverId)) {
                SNAddress a = r.getAddress();
                // Only the city and district codes change; names and the other codes are passed
                // back unchanged.
                a.setCity(a.getCityName(), cityCode, a.getCityPDCode(), a.getCityMDMCode());
                a.setDistrict(a.getDistrictName(), districtCode, a.getDistrictPDCode(), a.getDistrictMDMCode());
                r.setReceiverName(receiverName);
                r.setAddressContent(addressContent);
            }
        }
    }
}
