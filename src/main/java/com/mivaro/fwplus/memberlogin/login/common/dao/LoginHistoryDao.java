/*
 * Wraps the ORMLite Dao of the account history table, one row per username, and each call catches
 * and logs any exception. If getting the Dao fails, mDao stays null and every later call fails
 * inside its try, so queries give an empty list and writes do nothing.
 */
package com.mivaro.fwplus.memberlogin.login.common.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginHistory;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号登录历史表的读写。出错时记日志，查询返回空列表
 */
public class LoginHistoryDao {

    private Dao<LoginHistory, String> mDao;

    public LoginHistoryDao(SuningDBHelper helper) {
        try {
            mDao = helper.getDao(LoginHistory.class);
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
    }

    /**
     * 最近登录的 5 个帐号，新的在前
     */
    public List<LoginHistory> getTop5LoginHistory() {
        try {
            // false sorts by date descending; date is a string column, so the order follows the
            // text.
            return mDao.queryBuilder().orderBy("date", false).limit(5L).query();
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return new ArrayList<>();
    }

    /**
     * 包含输入内容的历史帐号，新的在前
     */
    public List<LoginHistory> getContainsInputLoginHistory(String input) {
        try {
            return mDao.queryBuilder().orderBy("date", false).where()
                    .like("username", new SelectArg("%" + input + "%")).query();
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return new ArrayList<>();
    }

    public void createOrUpdateLoginHistory(LoginHistory history) {
        try {
            // Rows match on the username id, so a repeat login replaces that row.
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
