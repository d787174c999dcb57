package com.mivaro.mobile.ebuy.snsdk.cache;

import android.graphics.Bitmap;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Memory cache of decoded bitmaps and raw (gif) bytes, keyed by url and bounded in KB (ImageLoader
 * sizes it in KB). The least recently used entries are evicted first; evicted bitmaps stay
 * reachable through soft references until the VM needs the memory ({@link #getBitmap2(String)}).
 */
public class SuningLruCache {

    private static final String TAG = "SuningLruCache";

    private final int mMaxSizeKB;
    private int mSizeKB;
    private final LinkedHashMap<String, Entry> mEntries = new LinkedHashMap<String, Entry>(16, 0.75f, true);
    private final Map<String, SoftReference<Bitmap>> mEvicted = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * @param maxSizeKB the most the cache may hold, in KB
     */
    public SuningLruCache(int maxSizeKB) {
        mMaxSizeKB = maxSizeKB > 0 ? maxSizeKB : 1024;
    }

    public synchronized Bitmap getBitmap(String url) {
        if (url == null) {
            return null;
        }
        Entry entry = mEntries.get(url);
        if (entry == null || !(entry.value instanceof Bitmap)) {
            return null;
        }
        Bitmap bitmap = (Bitmap) entry.value;
        if (bitmap.isRecycled()) {
            remove(url);
            return null;
        }
        return bitmap;
    }

    /**
     * The bitmap that was evicted for this url, if the VM has not reclaimed it; it is put back in
     * the cache when found.
     */
    public synchronized Bitmap getBitmap2(String url) {
        if (url == null) {
            return null;
        }
        SoftReference<Bitmap> ref = mEvicted.remove(url);
        Bitmap bitmap = ref != null ? ref.get() : null;
        if (bitmap != null && !bitmap.isRecycled()) {
            putBitmap(url, bitmap);
            return bitmap;
        }
        return null;
    }

    public synchronized void putBitmap(String url, Bitmap bitmap) {
        if (url == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        put(url, bitmap, sizeOf(bitmap.getRowBytes() * bitmap.getHeight()));
    }

    public synchronized byte[] getBytes(String url) {
        if (url == null) {
            return null;
        }
        Entry entry = mEntries.get(url);
        return entry != null && entry.value instanceof byte[] ? (byte[]) entry.value : null;
    }

    public synchronized void putBytes(String url, byte[] data) {
        if (url == null || data == null) {
            return;
        }
        put(url, data, sizeOf(data.length));
    }

    private void put(String url, Object value, int sizeKB) {
        if (sizeKB > mMaxSizeKB) {
            if (SuningLog.logEnabled) {
                SuningLog.w(TAG, "too large for the memory cache: " + url);
            }
            return;
        }
        Entry old = mEntries.put(url, new Entry(value, sizeKB));
        if (old != null) {
            mSizeKB -= old.sizeKB;
        }
        mEvicted.remove(url);
        mSizeKB += sizeKB;
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Entry>> it = mEntries.entrySet().iterator();
        while (mSizeKB > mMaxSizeKB && it.hasNext()) {
            Map.Entry<String, Entry> eldest = it.next();
            it.remove();
            mSizeKB -= eldest.getValue().sizeKB;
            if (eldest.getValue().value instanceof Bitmap) {
                mEvicted.put(eldest.getKey(), new SoftReference<Bitmap>((Bitmap) eldest.getValue().value));
            }
        }
    }

    private void remove(String url) {
        Entry old = mEntries.remove(url);
        if (old != null) {
            mSizeKB -= old.sizeKB;
        }
        mEvicted.remove(url);
    }

    /** Forgets the image of this url (the bitmap itself is left to the views that may show it). */
    public synchronized void recycle(String url) {
        if (url != null) {
            remove(url);
        }
    }

    public synchronized void clearAll() {
        mEntries.clear();
        mEvicted.clear();
        mSizeKB = 0;
    }

    public synchronized void destory() {
        clearAll();
    }

    /** KB held now. */
    public synchronized int size() {
        return mSizeKB;
    }

    public int maxSize() {
        return mMaxSizeKB;
    }

    private static int sizeOf(int bytes) {
        return Math.max(1, bytes / 1024);
    }

    private static class Entry {
        final Object value;
        final int sizeKB;

        Entry(Object value, int sizeKB) {
            this.value = value;
            this.sizeKB = sizeKB;
        }
    }
}
