/*
 * Wraps the ORMLite Dao of the phone login table, where the username column holds the number, one
 * row per number. Every call catches and logs any exception; if getting the Dao failed, mDao stays
 * null, so queries return an empty list and writes do nothing.
 */
package com.mivaro.fwplus.memberlogin.login.common.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号登录历史表的读写。出错时记日志，查询返回空列表
 */
public class LoginPhoneHistoryDao {

    private Dao<LoginPhoneHistory, String> mDao;

    public LoginPhoneHistoryDao(SuningDBHelper helper) {
        try {
            mDao = helper.getDao(LoginPhoneHistory.class);
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }

    /**
     * 最近登录的 5 个手机号，新的在前
     */
    public List<LoginPhoneHistory> getTop5LoginHistory() {
        try {
            // false sorts by date descending; since date is a string, the newest first only holds
            // if the text sorts in time order.
            return mDao.queryBuilder().orderBy("date", false).limit(5L).query();
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return new ArrayList<>();
    }

    /**
     * 包含输入内容的历史手机号，新的在前
     */
    public List<LoginPhoneHistory> getContainsInputLoginHistory(String input) {
        try {
            return mDao.queryBuilder().orderBy("date", false).where()
                    .like("username", new SelectArg("%" + input + "%")).query();
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return new ArrayList<>();
    }

    public void createOrUpdateLoginHistory(LoginPhoneHistory history) {
        try {
            // A number already stored is matched by its id and updated in place.
            mDao.createOrUpdate(history);
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }

    public void deleteAllHistoryUser() {
        try {
            mDao.deleteBuilder().delete();
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }
}
