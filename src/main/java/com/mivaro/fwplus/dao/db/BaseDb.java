package com.mivaro.fwplus.dao.db;

import com.mivaro.fwplus.MyApplication;
import com.mivaro.fwplus.model.DaoMaster;
import com.mivaro.fwplus.model.DaoSession;

/**
 * Opens the app's greenDAO database (fwplus.db) once; every Db helper shares its session.
 */
public class BaseDb {

    private static final String DB_NAME = "fwplus.db";
    private static DaoSession mDaoSession;

    public void init() {
        synchronized (BaseDb.class) {
            if (mDaoSession == null) {
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApplication.getContext(), DB_NAME);
                mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
            }
        }
    }

    public DaoSession getDaoSession() {
        if (mDaoSession == null) {
            init();
        }
        return mDaoSession;
    }
}
