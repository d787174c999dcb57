package com.mivaro.fwplus.dao.db;

import com.mivaro.fwplus.model.JobIntentionListBean;
import com.mivaro.fwplus.model.JobIntentionListBeanDao;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.utils.AesEncryptionUtil;

import java.util.List;

/**
 * The signed-in user, kept as the one USER row with id 1, and its job intentions.
 */
public class LoginDb extends BaseDb {

    private static final long USER_ID = 1L;
    private static LoginDb mUtil;

    public static LoginDb getInstance() {
        if (mUtil == null) {
            synchronized (LoginDb.class) {
                if (mUtil == null) {
                    mUtil = new LoginDb();
                }
            }
        }
        return mUtil;
    }

    public User getUserInfo() {
        getDaoSession().getUserDao().detachAll();
        return getDaoSession().getUserDao().load(USER_ID);
    }

    public synchronized void saveUserInfo(User user) {
        if (user == null) {
            return;
        }
        List<JobIntentionListBean> jobs = user.getJobIntentionList();
        user.setId(USER_ID);
        getDaoSession().getUserDao().insertOrReplace(user);
        JobIntentionListBeanDao jobDao = getDaoSession().getJobIntentionListBeanDao();
        jobDao.queryBuilder().where(JobIntentionListBeanDao.Properties.UserId.eq(USER_ID))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        jobDao.detachAll();
        if (jobs != null) {
            for (JobIntentionListBean job : jobs) {
                job.setId(null);
                job.setUserId(USER_ID);
            }
            jobDao.insertInTx(jobs);
        }
        user.resetJobIntentionList();
    }

    /** Stores the user with its account and role type in the encrypted form, as the server's fields are. */
    public void saveUserInfoAndEncrypt(User user) {
        if (user == null) {
            return;
        }
        if (!AesEncryptionUtil.isEncrypted(user.getAccount())) {
            user.setAccount(AesEncryptionUtil.encrypt(user.getAccount()));
        }
        if (!AesEncryptionUtil.isEncrypted(user.getRoleType())) {
            user.setRoleType(AesEncryptionUtil.encrypt(user.getRoleType()));
        }
        saveUserInfo(user);
    }

    public void deleteUserInfo() {
        getDaoSession().getJobIntentionListBeanDao().deleteAll();
        getDaoSession().getUserDao().deleteAll();
    }
}
