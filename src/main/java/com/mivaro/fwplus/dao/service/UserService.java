package com.mivaro.fwplus.dao.service;

import com.mivaro.fwplus.dao.db.LoginDb;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.model.Login;
import com.mivaro.fwplus.model.LoginHistory;
import com.mivaro.fwplus.model.LoginHistoryDao;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.network.api.LoginApi;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.fwplus.utils.NetworkUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The signed-in worker: account and role type of this sign-in, the chat session id, and the
 * stored user (LoginDb).
 */
public class UserService {

    private static UserService mInstance;

    private String mAccount;
    private String mRoleType;
    private String mSessionId;

    public interface IAutoLoginListener {
        void autoLogin(boolean result);
    }

    public static UserService getInstance() {
        if (mInstance == null) {
            synchronized (UserService.class) {
                if (mInstance == null) {
                    mInstance = new UserService();
                }
            }
        }
        return mInstance;
    }

    private UserService() {
    }

    public User getUser() {
        return LoginDb.getInstance().getUserInfo();
    }

    /**
     * The account signed in now; after a cold start, or a sign-in that set none (the shopping app's), the one
     * the app stored: FWPlusSP "logonAccount", else the stored user's.
     */
    public String getAccount() {
        String stored = mAccount != null ? mAccount : FWPlusSP.getInstance().getPreferencesVal("logonAccount", null);
        User user = stored == null ? getUser() : null;
        return user == null ? stored : AesEncryptionUtil.decrypt(user.getAccount());
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getRoleType() {
        return mRoleType;
    }

    public void setRoleType(String roleType) {
        mRoleType = roleType;
    }

    public String getSessionId() {
        if (mSessionId == null) {
            mSessionId = FWPlusSP.getInstance().getPreferencesVal("sessionId", null);
        }
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    /** Remembers the account as signed in now (one row per account). */
    public void saveLoginHistory(String account) {
        LoginHistoryDao dao = LoginDb.getInstance().getDaoSession().getLoginHistoryDao();
        LoginHistory history = dao.queryBuilder().where(LoginHistoryDao.Properties.Account.eq(account)).unique();
        if (history == null) {
            history = new LoginHistory(null, account, System.currentTimeMillis());
        } else {
            history.setLoginTime(System.currentTimeMillis());
        }
        dao.insertOrReplace(history);
    }

    /** Signs in again with the stored passport cookies and reports the outcome on the main thread. */
    public void autoLogin(final IAutoLoginListener listener) {
        LoginApi.getInstance().initLaunchApi().autoLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<Login>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.autoLogin(false);
                    }

                    @Override
                    public void onNext(Login login) {
                        listener.autoLogin(login != null && login.isSuccess());
                    }
                });
    }

    /** Forgets the signed-in user: stored user, cookies, account and chat session. */
    public void deleteLocalUserInfo() {
        LoginDb.getInstance().deleteUserInfo();
        NetworkUtils.getInstance().clearLoginCookie();
        FWPlusSP.getInstance().putPreferencesVal("logonAccount", null);
        FWPlusSP.getInstance().putPreferencesVal("sessionId", null);
        mAccount = null;
        mRoleType = null;
        mSessionId = null;
    }
}
