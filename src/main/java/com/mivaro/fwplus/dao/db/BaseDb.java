/*
 * Holds one greenDAO session for the database file fwplus.db, opened from the application context
 * and shared through static fields by every subclass.
 */
package com.mivaro.fwplus.dao.db;

import android.content.Context;

import com.mivaro.fwplus.MyApplication;
import com.mivaro.fwplus.model.DaoMaster;
import com.mivaro.fwplus.model.DaoSession;

/**
 * Opens the app's greenDAO database (fwplus.db) once per application; every Db helper shares its
 * session.
 */
public class BaseDb {

    private static final String DB_NAME = "fwplus.db";
    private static DaoSession mDaoSession;
    private static Context mDbContext;

    public void init() {
        synchronized (BaseDb.class) {
            Context context = MyApplication.getContext();
            // Reopens the database when the application context differs from the one the session
            // was built with; otherwise repeated init calls reuse the session.
            if (mDaoSession == null || mDbContext != context) {
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
                mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
                mDbContext = context;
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
