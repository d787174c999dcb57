/*
 * Builds a cache file or directory path under the app's cache storage. getDiskCacheDir prefers
 * external storage, and getSystemDiskCacheDir always uses internal storage.
 */
package com.mivaro.fwplus.memberlogin.myebuy.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片缓存目录：优先外部存储的应用缓存目录，不可用时退回应用内部缓存目录.
 */
public class ExternalOverFroyoUtils {

    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        // External cache is tried only while the storage state is MEDIA_MOUNTED.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when the storage is mounted, so both cases fall
        // back to the internal cache directory.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // Only a File object is created. The directory itself is not made here.
        return new File(cacheDir, uniqueName);
    }

    public static File getSystemDiskCacheDir(Context context, String uniqueName) {
        return new File(context.getCacheDir(), uniqueName);
    }
}
