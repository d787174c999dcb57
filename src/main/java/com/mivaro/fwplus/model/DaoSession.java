/*
 * Builds one greenDAO session holding a DAO for each of five entity types, all on the session's
 * database. The constructor copies each DAO's config from the supplied map, gives the copy an
 * identity scope of the requested type, builds the DAO on it and registers it under its entity
 * class. clear() empties those scopes, and the getters return the same DAO instances for the whole
 * life of the session.
 */
package com.mivaro.fwplus.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig jobIntentionListBeanDaoConfig;
    private final DaoConfig loginHistoryDaoConfig;
    private final DaoConfig orderDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userLearnTimeDaoConfig;

    private final JobIntentionListBeanDao jobIntentionListBeanDao;
    private final LoginHistoryDao loginHistoryDao;
    private final OrderDao orderDao;
    private final UserDao userDao;
    private final UserLearnTimeDao userLearnTimeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning means initIdentityScope acts on this session's own copy rather than on the map's
        // entry; if the map lacks any of the five DAO classes, get returns null and the
        // constructor throws a NullPointerException.
        jobIntentionListBeanDaoConfig = daoConfigMap.get(JobIntentionListBeanDao.class).clone();
        jobIntentionListBeanDaoConfig.initIdentityScope(type);

        loginHistoryDaoConfig = daoConfigMap.get(LoginHistoryDao.class).clone();
        loginHistoryDaoConfig.initIdentityScope(type);

        orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        orderDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userLearnTimeDaoConfig = daoConfigMap.get(UserLearnTimeDao.class).clone();
        userLearnTimeDaoConfig.initIdentityScope(type);

        jobIntentionListBeanDao = new JobIntentionListBeanDao(jobIntentionListBeanDaoConfig, this);
        loginHistoryDao = new LoginHistoryDao(loginHistoryDaoConfig, this);
        orderDao = new OrderDao(orderDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userLearnTimeDao = new UserLearnTimeDao(userLearnTimeDaoConfig, this);

        // Registering maps each entity class to its DAO, so the session's generic entity methods
        // such as insert or load can find the right DAO for a given object.
        registerDao(JobIntentionListBean.class, jobIntentionListBeanDao);
        registerDao(LoginHistory.class, loginHistoryDao);
        registerDao(Order.class, orderDao);
        registerDao(User.class, userDao);
        registerDao(UserLearnTime.class, userLearnTimeDao);
    }
    
    /**
     * Empties all five identity scopes so later queries build objects from the database instead of
     * handing back previously cached instances; the DAOs themselves stay usable afterwards.
     */
    public void clear() {
        jobIntentionListBeanDaoConfig.clearIdentityScope();
        loginHistoryDaoConfig.clearIdentityScope();
        orderDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userLearnTimeDaoConfig.clearIdentityScope();
    }

    public JobIntentionListBeanDao getJobIntentionListBeanDao() {
        return jobIntentionListBeanDao;
    }

    public LoginHistoryDao getLoginHistoryDao() {
        return loginHistoryDao;
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserLearnTimeDao getUserLearnTimeDao() {
        return userLearnTimeDao;
    }

}
