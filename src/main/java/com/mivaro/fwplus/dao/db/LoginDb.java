/*
 * Stores the signed-in user as the single USER row with key 1, with its job intentions as rows
 * pointing at that key; each save replaces both. saveUserInfoAndEncrypt encrypts fields before the
 * same save, and getUserInfo reads the row back fresh.
 */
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
        // Drops greenDAO's cached user objects so that load reads the row from the database rather
        // than returning a cached object.
        getDaoSession().getUserDao().detachAll();
        return getDaoSession().getUserDao().load(USER_ID);
    }

    public synchronized void saveUserInfo(User user) {
        if (user == null) {
            return;
        }
        List<JobIntentionListBean> jobs = user.getJobIntentionList();
        // Every user is saved under key 1, so a new sign-in replaces the previous row instead of
        // adding another.
        user.setId(USER_ID);
        getDaoSession().getUserDao().insertOrReplace(user);
        JobIntentionListBeanDao jobDao = getDaoSession().getJobIntentionListBeanDao();
        // Old job rows are deleted first and the cache is cleared afterwards, so no stale job
        // object lingers.
        jobDao.queryBuilder().where(JobIntentionListBeanDao.Properties.UserId.eq(USER_ID))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        jobDao.detachAll();
        if (jobs != null) {
            for (JobIntentionListBean job : jobs) {
                // Null ids let the insert assign new keys, and every job is tied to key 1.
                job.setId(null);
                job.setUserId(USER_ID);
            }
            jobDao.insertInTx(jobs);
        }
        // Makes the next getJobIntentionList read the jobs from the database again.
        user.resetJobIntentionList();
    }

    /** Stores the user with its account, role type and personal fields in the encrypted form, which the readers decrypt. */
    public void saveUserInfoAndEncrypt(User user) {
        if (user == null) {
            return;
        }
        user.setAccount(encrypted(user.getAccount()));
        user.setRoleType(encrypted(user.getRoleType()));
        user.setCustNum(encrypted(user.getCustNum()));
        user.setCustName(encrypted(user.getCustName()));
        user.setPhone(encrypted(user.getPhone()));
        user.setCardNum(encrypted(user.getCardNum()));
        user.setSnCardNum(encrypted(user.getSnCardNum()));
        saveUserInfo(user);
    }

    private static String encrypted(String value) {
        // Values that are already encrypted are kept, so saving the same user twice does not
        // encrypt them twice.
        return AesEncryptionUtil.isEncrypted(value) ? value : AesEncryptionUtil.encrypt(value);
    }

    public void deleteUserInfo() {
        getDaoSession().getJobIntentionListBeanDao().deleteAll();
        getDaoSession().getUserDao().deleteAll();
    }
}
