/*
 * Exposes two SQLite tables, key_value and remain_data, as a ContentProvider. onCreate builds the
 * UriMatcher for the two paths under the authority from StatisticUris and creates the
 * StatisticDbHelper that every later call opens its database through. Each operation matches the
 * URI, runs the call for the matching table and, after a write that changed rows, notifies
 * observers on a URI built from that table's content URI. Writes are synchronized on the provider,
 * and bulkInsert reuses insert inside one transaction. Failures are logged and turned into null or
 * -1 results instead of being thrown.
 */
package com.mivaro.statistics.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.mivaro.statistics.db.StatisticDbHelper;
import com.mivaro.statistics.db.StatisticUris;
import com.mivaro.statistics.tools.Logger;

/**
 * 统计数据的内容提供者，写入相关的方法进行同步。
 */
public class StatisticContentProvider extends ContentProvider {

    /**
     * Match codes returned by uriMatcher, which the switch statements use to pick the table. Any
     * other URI yields UriMatcher.NO_MATCH and falls through every switch.
     */
    private final int keyValueCode = 0;

    private final int remainDataCode = 1;

    private UriMatcher uriMatcher;

    /**
     * Set only in onCreate. If onCreate failed, this stays null and later calls end in their catch
     * blocks, except bulkInsert, which opens the database outside its try.
     */
    private StatisticDbHelper dbHelper;

    public StatisticContentProvider() {
    }

    @Override
    public boolean onCreate() {
        // Returning false reports a failed start to the framework. The exception is logged rather
        // than rethrown.
        boolean result = true;
        try {
            Context context = getContext();
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(StatisticUris.getAuthority(context), "key_value", keyValueCode);
            uriMatcher.addURI(StatisticUris.getAuthority(context), "remain_data", remainDataCode);
            dbHelper = new StatisticDbHelper(context);
        } catch (Exception e) {
            result = false;
            Logger.exception("StatisticContentProvider.onCreate", e);
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // An unmatched URI leaves cursor null, and that null is what the caller receives.
            // Unlike the writes, queries are not synchronized.
            switch (uriMatcher.match(uri)) {
                case keyValueCode:
                    cursor = db.query("key_value", projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case remainDataCode:
                    cursor = db.query("remain_data", projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
            }
        } catch (Exception e) {
            Logger.exception("StatisticContentProvider.query", e);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long rowId;
            switch (uriMatcher.match(uri)) {
                case keyValueCode:
                    // CONFLICT_REPLACE removes any row that clashes on a unique constraint and
                    // inserts the new one, so inserting an existing key overwrites it. On failure
                    // the call returns -1 instead of throwing.
                    rowId = db.insertWithOnConflict("key_value", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    if (rowId > 0) {
                        // The returned and notified URI is the table content URI followed by the
                        // new row id, e.g. row 42 gives the content URI plus /42.
                        insertUri = ContentUris.appendId(StatisticUris.KeyValueUri.getContentUri().buildUpon(), rowId).build();
                        getContext().getContentResolver().notifyChange(insertUri, null);
                    } else {
                        Logger.warn("Error: Failed to insert row into " + uri);
                    }
                    break;
                case remainDataCode:
                    rowId = db.insertWithOnConflict("remain_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    if (rowId > 0) {
                        insertUri = ContentUris.appendId(StatisticUris.RemainDataUri.getContentUri().buildUpon(), rowId).build();
                        getContext().getContentResolver().notifyChange(insertUri, null);
                    } else {
                        Logger.warn("Error: Failed to insert row into " + uri);
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.exception("StatisticContentProvider.insert", e);
        }
        return insertUri;
    }

    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        // Because this is outside the try, a failure to open the database reaches the caller.
        // SQLiteOpenHelper hands insert the same cached database, so every insert below runs
        // inside this transaction.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        try {
            db.beginTransaction();
            // count is the number of values supplied, not the number of rows written. insert logs
            // and swallows its own failures, so the transaction is still marked successful and the
            // full length is returned. A null array throws here, and the result stays 0.
            count = values.length;
            for (int i = 0; i < count; i++) {
                // insert is synchronized on the same object. The monitor is reentrant, so this
                // nested call does not block.
                insert(uri, values[i]);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.exception("StatisticContentProvider.bulkInsert", e);
        } finally {
            db.endTransaction();
        }
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // The result stays -1 for an unmatched URI or an exception. Otherwise it is the number of
        // deleted rows, which may be 0.
        int result = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Uri retUri;
            switch (uriMatcher.match(uri)) {
                case keyValueCode:
                    result = db.delete("key_value", selection, selectionArgs);
                    if (result > 0) {
                        // The deleted-row count, not a row id, is appended to the notified URI,
                        // e.g. deleting 3 rows notifies the content URI plus /3. Nothing is
                        // notified when no row matched.
                        retUri = ContentUris.appendId(StatisticUris.KeyValueUri.getContentUri().buildUpon(), result).build();
                        getContext().getContentResolver().notifyChange(retUri, null);
                    } else {
                        Logger.warn("Error: Failed to delete row " + uri);
                    }
                    break;
                case remainDataCode:
                    result = db.delete("remain_data", selection, selectionArgs);
                    if (result > 0) {
                        retUri = ContentUris.appendId(StatisticUris.RemainDataUri.getContentUri().buildUpon(), result).build();
                        getContext().getContentResolver().notifyChange(retUri, null);
                    } else {
                        Logger.warn("Error: Failed to delete row " + uri);
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.exception("StatisticContentProvider.delete", e);
        }
        return result;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
                                   String[] selectionArgs) {
        // Same contract as delete: -1 on no match or exception, otherwise the number of updated
        // rows. That number is also what gets appended to the notified URI.
        int result = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Uri retUri;
            switch (uriMatcher.match(uri)) {
                case keyValueCode:
                    result = db.update("key_value", values, selection, selectionArgs);
                    if (result > 0) {
                        retUri = ContentUris.appendId(StatisticUris.KeyValueUri.getContentUri().buildUpon(), result).build();
                        getContext().getContentResolver().notifyChange(retUri, null);
                    } else {
                        Logger.warn("Error: Failed to update row " + uri);
                    }
                    break;
                case remainDataCode:
                    result = db.update("remain_data", values, selection, selectionArgs);
                    if (result > 0) {
                        retUri = ContentUris.appendId(StatisticUris.RemainDataUri.getContentUri().buildUpon(), result).build();
                        getContext().getContentResolver().notifyChange(retUri, null);
                    } else {
                        Logger.warn("Error: Failed to update row " + uri);
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.exception("StatisticContentProvider.update", e);
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
