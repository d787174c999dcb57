package com.mivaro.mobile.ebuy.snsdk.database;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

/**
 * A module that owns tables in the SDK database: it creates them and upgrades them with the database.
 */
public interface SuningDBWatcher {

    void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);
}
