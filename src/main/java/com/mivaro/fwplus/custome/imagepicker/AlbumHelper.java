/*
 * Queries the external MediaStore images newest first and groups each picture under its folder
 * name, all in a single shared instance. init must supply a ContentResolver before the first read.
 * Without one, the scan marks itself loaded and leaves the folders empty, and later calls without
 * refresh return that empty result. Results are cached in mBuckets and read again only on refresh
 * or after a failed scan. getAllImageList joins the folders in map order.
 */
package com.mivaro.fwplus.custome.imagepicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures (MediaStore) grouped by folder.
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private ContentResolver mResolver;
    /**
     * Keeps insertion order, so folders appear in the order in which the query first met them,
     * that is, by their newest picture.
     */
    private final LinkedHashMap<String, ImageBucket> mBuckets = new LinkedHashMap<>();
    private boolean mLoaded;

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    private AlbumHelper() {
    }

    public void init(Context context) {
        // Only the first context is used; later init calls keep the resolver already held.
        if (mResolver == null) {
            mResolver = context.getContentResolver();
        }
    }

    /** The folders, read again when refresh is set or not read yet. */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !mLoaded) {
            buildImagesBucketList();
        }
        // A new list is made on each call, so callers can change it without touching the cache,
        // though the ImageBucket objects themselves are shared.
        return new ArrayList<>(mBuckets.values());
    }

    /** Every picture of every folder. */
    public ArrayList<ImageItem> getAllImageList() {
        ArrayList<ImageItem> all = new ArrayList<>();
        for (ImageBucket bucket : getImagesBucketList(false)) {
            all.addAll(bucket.imageList);
        }
        return all;
    }

    private void buildImagesBucketList() {
        mBuckets.clear();
        // Set before the query, so a missing resolver is not retried on every call; the catch
        // below clears it again.
        mLoaded = true;
        if (mResolver == null) {
            return;
        }
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection: 0 is the id, 1 the path, 2 the folder
                // name.
                String name = cursor.getString(2);
                ImageBucket bucket = mBuckets.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    mBuckets.put(name, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                // The full image path doubles as the thumbnail path.
                item.thumbnailPath = item.imagePath;
                bucket.imageList.add(item);
                bucket.count++;
            }
        } catch (RuntimeException e) {
            // A failed query drops any partial folders and marks the data unloaded, so the next
            // call without refresh scans again.
            mBuckets.clear();
            mLoaded = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
