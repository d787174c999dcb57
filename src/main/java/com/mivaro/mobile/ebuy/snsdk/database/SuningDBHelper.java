package com.mivaro.mobile.ebuy.snsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK database (ORMLite over SQLite). Modules add a {@link SuningDBWatcher} to create their tables; a
 * watcher added after the database was opened creates its tables at once.
 */
public class SuningDBHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "SuningDBHelper";

    public static final String DATABASE_NAME = "suning_ebuy.db";

    private static SuningDBHelper sInstance;

    private final List<SuningDBWatcher> mWatchers = new ArrayList<SuningDBWatcher>();

    protected SuningDBHelper(Context context, int version) {
        super(context, DATABASE_NAME, null, version < 1 ? 1 : version);
    }

    public static synchronized SuningDBHelper getInstance(Context context, int version) {
        if (sInstance == null) {
            sInstance = new SuningDBHelper(context.getApplicationContext() == null ? context
                    : context.getApplicationContext(), version);
        }
        return sInstance;
    }

    /** The helper made by an earlier getInstance(context, version), or null. */
    public static synchronized SuningDBHelper getInstance() {
        return sInstance;
    }

    public void addDatabaseListener(SuningDBWatcher watcher) {
        if (watcher == null) {
            return;
        }
        synchronized (mWatchers) {
            if (mWatchers.contains(watcher)) {
                return;
            }
            mWatchers.add(watcher);
        }
        // The tables of a late watcher are made now; watchers create them "if not exists".
        try {
            watcher.onCreate(getWritableDatabase(), getConnectionSource());
        } catch (RuntimeException e) {
            SuningLog.e(TAG, e);
        }
    }

    public void removeDatabaseListener(SuningDBWatcher watcher) {
        synchronized (mWatchers) {
            mWatchers.remove(watcher);
        }
    }

    private List<SuningDBWatcher> watchers() {
        synchronized (mWatchers) {
            return new ArrayList<SuningDBWatcher>(mWatchers);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        for (SuningDBWatcher watcher : watchers()) {
            watcher.onCreate(database, connectionSource);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        for (SuningDBWatcher watcher : watchers()) {
            watcher.onUpgrade(database, connectionSource, oldVersion, newVersion);
        }
    }
}
