package com.mivaro.fwplus.dao.db;

import com.mivaro.fwplus.model.UserLearnTime;
import com.mivaro.fwplus.model.UserLearnTimeDao;

/**
 * Learning time per user and study material.
 */
public class LearnTimeDb extends BaseDb {

    private static LearnTimeDb mUtil;

    public static LearnTimeDb getInstance() {
        if (mUtil == null) {
            synchronized (LearnTimeDb.class) {
                if (mUtil == null) {
                    mUtil = new LearnTimeDb();
                }
            }
        }
        return mUtil;
    }

    public UserLearnTime queryCurrentLearnTime(String userId, String learnId) {
        return getDaoSession().getUserLearnTimeDao().queryBuilder()
                .where(UserLearnTimeDao.Properties.UserId.eq(userId), UserLearnTimeDao.Properties.LearnId.eq(learnId))
                .limit(1).unique();
    }

    /** A second record for the same user and material replaces the first (unique index). */
    public void insertOrReplace(UserLearnTime learnTime) {
        getDaoSession().getUserLearnTimeDao().insertOrReplace(learnTime);
    }
}
