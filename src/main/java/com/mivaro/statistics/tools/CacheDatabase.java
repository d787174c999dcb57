/*
 * Keeps key-value settings in a concurrent in-memory map backed by the key_value table, and an
 * offline record queue in remain_data. Every access goes through db(), which lazily opens the
 * database from the app context and loads all stored settings into the map on the first successful
 * open. Reads come from the map. Writes update the map first and then the table, so a failed
 * database write still leaves the value in memory for this run. getString, put, putString,
 * commitValue, queryQueue and deleteRecord simply delegate.
 */
package com.mivaro.statistics.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivaro.statistics.db.StatisticDbHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 统计SDK存储：键值配置（内存 + key_value 表）与离线队列（remain_data 表）
 */
public final class CacheDatabase {
    private static volatile CacheDatabase instance;
    private final Map<String, String> values = new ConcurrentHashMap<>();
    private StatisticDbHelper helper;
    private boolean loaded;

    private CacheDatabase() {
    }

    public static CacheDatabase getInstance() {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that only one helper is made and the table is loaded once. Returns null
     * while no app context exists, leaving helper unset so a later call retries.
     */
    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            Context context = StatisticsService.getAppContext();
            if (context == null) {
                return null;
            }
            helper = new StatisticDbHelper(context);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!loaded) {
            loaded = true;
            Cursor c = db.query("key_value", new String[]{"key", "value"}, null, null, null, null, null);
            try {
                while (c.moveToNext()) {
                    // Rows with a null value are skipped because ConcurrentHashMap rejects null
                    // values.
                    if (c.getString(1) != null) {
                        values.put(c.getString(0), c.getString(1));
                    }
                }
            } finally {
                c.close();
            }
        }
        return db;
    }

    /**
     * Database errors are logged and the map is read anyway. A null key throws, since
     * ConcurrentHashMap does not allow null keys.
     */
    public String getValue(String key, String defValue) {
        try {
            db();
        } catch (Exception e) {
            Logger.exception("CacheDatabase.getValue", e);
        }
        String v = values.get(key);
        return v == null ? defValue : v;
    }

    public String getString(String key, String defValue) {
        return getValue(key, defValue);
    }

    public void setValue(String key, String value) {
        if (key == null) {
            return;
        }
        // A null value deletes the key, so setValue(k, null) behaves like remove(k).
        if (value == null) {
            remove(key);
            return;
        }
        values.put(key, value);
        try {
            SQLiteDatabase db = db();
            if (db != null) {
                ContentValues cv = new ContentValues();
                cv.put("key", key);
                cv.put("value", value);
                // CONFLICT_REPLACE turns the write into an upsert on the key primary key.
                db.insertWithOnConflict("key_value", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            Logger.exception("CacheDatabase.setValue", e);
        }
    }

    public void put(String key, String value) {
        setValue(key, value);
    }

    public void putString(String key, String value) {
        setValue(key, value);
    }

    public void commitValue(String key, String value) {
        setValue(key, value);
    }

    public void setValues(ContentValues contentValues) {
        if (contentValues == null) {
            return;
        }
        for (String key : contentValues.keySet()) {
            Object v = contentValues.get(key);
            // Non-string values are stored through String.valueOf, so Integer 5 becomes "5"; a
            // null entry removes the key.
            setValue(key, v == null ? null : String.valueOf(v));
        }
    }

    public void remove(String key) {
        values.remove(key);
        try {
            SQLiteDatabase db = db();
            if (db != null) {
                db.delete("key_value", "key=?", new String[]{key});
            }
        } catch (Exception e) {
            Logger.exception("CacheDatabase.remove", e);
        }
    }

    /**
     * 写入一条离线记录
     *
     * @return 记录id，失败为-1
     */
    public long insert(String queueName, String value) {
        try {
            SQLiteDatabase db = db();
            if (db != null) {
                ContentValues cv = new ContentValues();
                cv.put("name", queueName);
                cv.put("value", value);
                cv.put("time", System.currentTimeMillis());
                // time holds System.currentTimeMillis. SQLite's insert itself returns -1 on
                // failure.
                return db.insert("remain_data", null, cv);
            }
        } catch (Exception e) {
            Logger.exception("CacheDatabase.insert", e);
        }
        return -1;
    }

    public boolean hasRecords() {
        try {
            SQLiteDatabase db = db();
            if (db != null) {
                Cursor c = db.rawQuery("SELECT COUNT(*) FROM remain_data", null);
                try {
                    // Counts records from every queue name, not just one.
                    return c.moveToFirst() && c.getInt(0) > 0;
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            Logger.exception("CacheDatabase.hasRecords", e);
        }
        return false;
    }

    public Cursor query(String queueName) {
        try {
            SQLiteDatabase db = db();
            if (db != null) {
                // Ordered by _id, so records come back in insertion order. The caller must close
                // the returned cursor, which is null when the database is unavailable.
                return db.query("remain_data", new String[]{"_id", "name", "value", "time"}, "name=?",
                        new String[]{queueName}, null, null, "_id");
            }
        } catch (Exception e) {
            Logger.exception("CacheDatabase.query", e);
        }
        return null;
    }

    public Cursor queryQueue(String queueName) {
        return query(queueName);
    }

    public void delete(long id) {
        try {
            SQLiteDatabase db = db();
            if (db != null) {
                // Deleting an id that does not exist changes nothing.
                db.delete("remain_data", "_id=?", new String[]{String.valueOf(id)});
            }
        } catch (Exception e) {
            Logger.exception("CacheDatabase.delete", e);
        }
    }

    public void deleteRecord(long id) {
        delete(id);
    }
}
