/*
 * Defines the SQLite schema for the statistics database: a key_value table keyed by text, and a
 * remain_data table holding an autoincrement id, queue name, value and time.
 */
package com.mivaro.statistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 统计数据库：key_value 存放键值配置，remain_data 存放待发送的离线记录
 */
public class StatisticDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "cloudytrace_statistics.db";
    private static final int DB_VERSION = 1;

    public StatisticDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS key_value (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS remain_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-running the IF NOT EXISTS statements only adds missing tables; existing tables and
        // rows stay unchanged.
        onCreate(db);
    }
}
