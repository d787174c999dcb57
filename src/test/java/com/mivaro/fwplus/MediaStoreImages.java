/*
 * A test content provider takes the media store's authority, so the app's image queries get the
 * rows a test passes to hold. hold keeps the rows in a static field, then registers the provider.
 * query returns that same cursor whatever the uri or selection, and the write methods change
 * nothing.
 */
package com.mivaro.fwplus;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** The device's media store (the phone's picture gallery): answers the image query with the rows given. */
public class MediaStoreImages extends ContentProvider {
    /**
     * Static so the instance Robolectric creates sees the rows hold set; before any hold, query
     * returns null.
     */
    private static MatrixCursor sRows;

    /** Registers the media store, holding these rows. */
    public static void hold(MatrixCursor rows) {
        sRows = rows;
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return sRows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
