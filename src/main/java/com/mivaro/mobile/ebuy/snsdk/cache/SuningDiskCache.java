/*
 * Keeps downloaded images in one shared disk cache keyed by an MD5 of each URL, and can also
 * decode image files from any path. The constructor picks a cache directory, creates it if needed
 * and opens a DiskLruCache with one value per key and a 10 MB cap, stamped with the app version
 * code. Every cache-backed method checks mDiskLruCache first, so if opening failed each one logs
 * and returns null, 0 or nothing. Writes go through an Editor whose stream is closed before
 * commit; reads go through a Snapshot's stream at index 0. I/O errors and OutOfMemoryError are
 * logged and swallowed, never thrown.
 */
package com.mivaro.mobile.ebuy.snsdk.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.Md5Utils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningImageUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片磁盘缓存类，基于 DiskLruCache
 */
public class SuningDiskCache {

    private static final String TAG = "SuningDiskCache";

    /**
     * 缓存目录名称
     */
    private static final String CACHE_DIR_NAME = "suning_ebuy";

    /**
     * 缓存目录最大容量是10M
     */
    private static final long MAX_CAHCE_SIZE = 10 * 1024 * 1024; // 10mb

    /**
     * 每个 key 对应的文件数
     */
    private static final int FILE_NUMS_PER_IMAGE = 1;

    /**
     * Stays null when no cache directory was found or opening failed; each cache operation tests
     * this before touching it.
     */
    private DiskLruCache mDiskLruCache;
    
    /**
     * Built once by getInstance, so the Context passed on the first call decides the directory and
     * version code, and contexts given later are ignored.
     */
    private static SuningDiskCache sInstance;

    /**
     * 获取单例
     * 
     * @param context
     * @return
     */
    public static SuningDiskCache getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from each building a cache.
        if (sInstance == null) {
            synchronized (SuningDiskCache.class) {
                if (sInstance == null) {
                    sInstance = new SuningDiskCache(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化缓存
     * 
     * @param context
     */
    private SuningDiskCache(Context context) {
        // Resolves to a "suning_ebuy" folder under the app's external or internal cache dir, or
        // null if neither could be obtained.
        File cacheDir = getDiskCacheDir(context, CACHE_DIR_NAME);
        if (cacheDir != null) {
            if (!cacheDir.exists()) {
                // A failed mkdirs is only logged; opening is still attempted and its IOException
                // path sets the cache to null.
                boolean r = cacheDir.mkdirs();
                if (!r && SuningLog.logEnabled) {
                    SuningLog.e(TAG, "[NO DISK CACHE] create cache dir fail.");
                }
            }
            try {
                // Index 0 is the only value slot used by every read and write below, matching
                // FILE_NUMS_PER_IMAGE = 1; the size cap is 10 * 1024 * 1024 = 10485760 bytes.
                mDiskLruCache = DiskLruCache.open(cacheDir, getAppVersion(context),
                        FILE_NUMS_PER_IMAGE, MAX_CAHCE_SIZE);
            } catch (IOException e) {
                if (SuningLog.logEnabled) {
                    SuningLog.e(TAG, "[NO DISK CACHE]");
                    SuningLog.e(TAG, e);
                }
                mDiskLruCache = null;
            }
            if (SuningLog.logEnabled) {
                SuningLog.i(TAG, "create disk cache success");
            }
        } else {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "[NO DISK CACHE] get system cache dir fail.");
            }
        }
    }

    /**
     * 保存一张图到磁盘
     * 
     * @param data
     * @param url
     */
    public void saveImage(byte[] data, String url) {
        if (mDiskLruCache == null) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "[NO DISK CACHE] save image fail : " + url);
            }
            return;
        }
        if (data == null) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "[data is null] save image fail : " + url);
            }
            return;
        }
        try {
            // The same URL always maps to the same key, so a later save overwrites the earlier
            // entry.
            String imageName = getImageName(url);
            // A null editor means no edit was granted for this key, and the bytes are dropped
            // without logging.
            DiskLruCache.Editor edit = mDiskLruCache.edit(imageName);
            if (edit != null) {
                OutputStream os = edit.newOutputStream(0);
                try {
                    // The stream is closed in finally before commit so the written bytes are
                    // flushed to the entry file first.
                    os.write(data);
                } finally {
                    os.close();
                }
                // Commit is reached only if the write and close succeeded; an exception skips it
                // and is only logged.
                edit.commit();
            }
        } catch (FileNotFoundException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } catch (IllegalStateException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } catch (OutOfMemoryError e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        }
    }

    /**
     * 保存一张图到磁盘
     * 
     * @param bmp
     * @param url
     */
    public void saveImage(Bitmap bmp, String url, Bitmap.CompressFormat format, int quality) {
        if (mDiskLruCache == null) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "[NO DISK CACHE] save image fail : " + url);
            }
            return;
        }
        if (bmp == null) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "[Bitmap is null] save image fail : " + url);
            }
            return;
        }
        try {
            // Shares the key derivation with the byte-array overload, so either form of save can
            // be read back by getImage with the same URL.
            String imageName = getImageName(url);
            DiskLruCache.Editor edit = mDiskLruCache.edit(imageName);
            if (edit != null) {
                OutputStream os = edit.newOutputStream(0);
                try {
                    // Bitmap.compress encodes straight into the entry stream; quality ranges 0 to
                    // 100 and is ignored by lossless formats such as PNG.
                    bmp.compress(format, quality, os);
                } finally {
                    os.close();
                }
                edit.commit();
            }
        } catch (FileNotFoundException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } catch (IllegalStateException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } catch (OutOfMemoryError e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        }
    }

    /**
     * 从磁盘加载一张图
     * 
     * @param url
     * @return
     */
    public Bitmap getImage(String url) {
        if (mDiskLruCache == null) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "[NO DISK CACHE] get image fail : " + url);
            }
            return null;
        }
        Bitmap bmp = null;
        DiskLruCache.Snapshot snapShot = null;
        FileInputStream fileInputStream = null;
        FileDescriptor fileDescriptor = null;
        try {
            String imageName = getImageName(url);
            // A null snapshot is a cache miss, and the method then returns null.
            snapShot = mDiskLruCache.get(imageName);
            if (snapShot != null) {
                // The cast relies on snapshot streams being file streams so a file descriptor can
                // be taken for decoding.
                fileInputStream = (FileInputStream) snapShot.getInputStream(0);
                fileDescriptor = fileInputStream.getFD();
                if (fileDescriptor != null) {
                    // Full-size decode with no sampling; large images here are where
                    // OutOfMemoryError is caught and turned into a null result.
                    bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                } else {
                    bmp = BitmapFactory.decodeStream(fileInputStream);
                }
            }
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } catch (OutOfMemoryError e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } finally {
            // Only the input stream is closed here; it was opened from the snapshot above.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.w(TAG, e);
                    }
                }
            }
        }
        // Null on a miss, on an undecodable entry, or after any logged IOException or
        // OutOfMemoryError.
        return bmp;
    }

    /**
     * 从磁盘加载一张图
     * 
     * @param url
     * @param width
     *            需要返回的图像宽度
     * @param height
     *            需要返回的图像高度
     * @return
     */
    public Bitmap getImage(String url, int width, int height) {
        if (mDiskLruCache == null) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "[NO DISK CACHE] get size image fail : " + url);
            }
            return null;
        }
        Bitmap bmp = null;
        DiskLruCache.Snapshot snapShot = null;
        FileInputStream fileInputStream = null;
        FileDescriptor fileDescriptor = null;
        try {
            String imageName = getImageName(url);
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With bounds-only decoding BitmapFactory fills outWidth and outHeight without
            // allocating pixels, so the first pass only measures the image.
            options.inJustDecodeBounds = true;
            // First snapshot, used just for the bounds pass.
            snapShot = mDiskLruCache.get(imageName);
            if (snapShot != null) {
                fileInputStream = (FileInputStream) snapShot.getInputStream(0);
                fileDescriptor = fileInputStream.getFD();
                if (fileDescriptor != null) {
                    BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                } else {
                    BitmapFactory.decodeStream(fileInputStream, null, options);
                }
                if (fileInputStream != null) {
                    // The bounds pass has consumed this stream, so it is closed and nulled;
                    // nulling keeps the finally block from closing it twice.
                    fileInputStream.close();
                    fileInputStream = null;
                }
            }

            // Calculate inSampleSize
            options.inSampleSize = SuningImageUtil.computeSampleSize(options, -1, width * height);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;

            // A second snapshot gives a fresh stream for the real decode; the inSampleSize set
            // above comes from computeSampleSize with -1 as the side limit and width * height as
            // the pixel budget, e.g. 200 x 100 gives 20000.
            snapShot = mDiskLruCache.get(imageName);
            if (snapShot != null) {
                fileInputStream = (FileInputStream) snapShot.getInputStream(0);
                fileDescriptor = fileInputStream.getFD();
                if (fileDescriptor != null) {
                    // This pass runs with bounds-only decoding turned off, so it allocates a
                    // bitmap at the computed sample size.
                    bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                } else {
                    bmp = BitmapFactory.decodeStream(fileInputStream, null, options);
                }
            }
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } catch (OutOfMemoryError e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.w(TAG, e);
                    }
                }
            }
        }
        return bmp;
    }

    /**
     * 直接从磁盘加载一张图
     * 
     * @param filePath
     * @return
     */
    public Bitmap getDiskImage(String filePath) {
        // Reads any file path directly and does not touch the disk cache, so it works even when
        // mDiskLruCache is null.
        Bitmap bmp = null;

        // Null or "" paths return null before any File is built.
        if (TextUtils.isEmpty(filePath)) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "[load disk image] file path is empty. ");
            }
            return bmp;
        }

        File image = new File(filePath);

        // A missing file returns null rather than letting FileInputStream throw.
        if (!image.exists()) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "[load disk image] file not exists. ");
            }
            return bmp;
        }

        FileInputStream fileInputStream = null;
        FileDescriptor fileDescriptor = null;
        try {
            fileInputStream = new FileInputStream(image);
            fileDescriptor = fileInputStream.getFD();
            if (fileDescriptor != null) {
                // Full-size decode of the file through its descriptor.
                bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            } else {
                bmp = BitmapFactory.decodeStream(fileInputStream);
            }
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } catch (OutOfMemoryError e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.w(TAG, e);
                    }
                }
            }
        }
        // Null for a bad path, an undecodable file, or any logged IOException or OutOfMemoryError.
        return bmp;
    }

    /**
     * 直接从磁盘加载一张图
     * 
     * @param filePath
     * @param width
     *            需要返回的图像宽度
     * @param height
     *            需要返回的图像高度
     * @return
     */
    public Bitmap getDiskImage(String filePath, int width, int height) {
        Bitmap bmp = null;

        if (TextUtils.isEmpty(filePath)) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "[load disk image] file path is empty. ");
            }
            return bmp;
        }

        File image = new File(filePath);

        if (!image.exists()) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "[load disk image] file not exists. ");
            }
            return bmp;
        }

        FileInputStream fileInputStream = null;
        FileDescriptor fileDescriptor = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Same two-pass scheme as the sized getImage, but over a plain file that is reopened
            // for each pass.
            options.inJustDecodeBounds = true;
            fileInputStream = new FileInputStream(image);
            fileDescriptor = fileInputStream.getFD();
            if (fileDescriptor != null) {
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            } else {
                BitmapFactory.decodeStream(fileInputStream, null, options);
            }
            if (fileInputStream != null) {
                // Closed and nulled after the bounds pass so a fresh FileInputStream can be opened
                // and the finally block skips this one.
                fileInputStream.close();
                fileInputStream = null;
            }

            // Calculate inSampleSize
            options.inSampleSize = SuningImageUtil.computeSampleSize(options,
                    (width < height ? width : height), width * height);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;

            // Unlike the cache variant, the side limit here is the smaller of width and height:
            // for 300 x 200 it passes 200 as the side and 60000 as the pixel budget.
            fileInputStream = new FileInputStream(image);
            fileDescriptor = fileInputStream.getFD();
            if (fileDescriptor != null) {
                // Decodes with the sample size from computeSampleSize; the stream opened above is
                // closed in finally.
                bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            } else {
                bmp = BitmapFactory.decodeStream(fileInputStream, null, options);
            }
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } catch (OutOfMemoryError e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.w(TAG, e);
                    }
                }
            }
        }
        return bmp;
    }

    /**
     * 获取缓存的文件名，以URL地址的md5作为key
     * 
     * @param url
     * @return
     */
    private static String getImageName(String url) {
        String cacheName;
        try {
            // URL.getFile keeps the path and query but drops scheme, host and port, so two URLs
            // differing only there share one cache key.
            URL cacheUrl = new URL(url.trim());
            String strCache = cacheUrl.getFile();
            // The MD5 of that path-and-query string becomes the DiskLruCache key.
            cacheName = Md5Utils.md5String(strCache);
        } catch (MalformedURLException e) {
            // 地址无法解析时直接对原串取md5
            cacheName = Md5Utils.md5String(url.trim());
            // A URL that does not parse falls back to the MD5 of the whole trimmed string, so it
            // still gets a stable key.
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        }
        // A null url makes trim throw NullPointerException, which is not caught here and reaches
        // the caller, where the catch clauses do not cover it.
        return cacheName;
    }

    private static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath = null;
        File cacheFile = null;
        try {
            // External cache is used when storage is mounted or the primary external storage is
            // built in; otherwise the internal cache dir is used.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                if (context != null) {
                    cacheFile = context.getExternalCacheDir();
                }
            } else {
                if (context != null) {
                    cacheFile = context.getCacheDir();
                }
            }
        } catch (Exception e) {
            // Any exception from the storage queries leaves cacheFile null, which the check below
            // turns into a null result.
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e.getMessage());
            }
        }
        // A null context or a null cache dir from the system ends here, and the constructor then
        // runs with no disk cache.
        if (cacheFile == null) {
            if (SuningLog.logEnabled) {
                SuningLog.e("getDiskCacheDir", "get disk cache dir fail.");
            }
            return null;
        } else {
            cachePath = cacheFile.getPath();
            // E.g. an external cache path P gives P + "/suning_ebuy", using the platform
            // separator.
            return new File(cachePath + File.separator + uniqueName);
        }
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            // The installed versionCode is handed to DiskLruCache.open as the cache's app version.
            return info.versionCode;
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        }
        // Any lookup failure, including a null context, falls back to version 1.
        return 1;
    }

    /**
     * 删除本地URL图片
     * 
     * @param url
     */
    public final void deleteCacheFile(String url) {
        if (mDiskLruCache != null) {
            try {
                String imageName = getImageName(url);
                // Uses the same key derivation as the save methods, so only the entry for this URL
                // is removed.
                mDiskLruCache.remove(imageName);
            } catch (IOException e) {
                if (SuningLog.logEnabled) {
                    SuningLog.e("deleteCacheFile", e);
                }
            }
        }
    }

    /**
     * 删除所有的图片缓存
     */
    public final void deleteCacheFile() {
        if (mDiskLruCache != null) {
            try {
                // Removes every cached entry at once; failures are only logged.
                mDiskLruCache.deleteContents();
            } catch (IOException e) {
                if (SuningLog.logEnabled) {
                    SuningLog.e("deleteCacheFile", e);
                }
            }
        }
    }

    /**
     * 计算缓存文件大小
     * 
     * @return
     */
    public final long getCacheSize() {
        long cacheSize = 0;

        if (mDiskLruCache != null) {
            // Measures the cache's own directory rather than the path computed at construction.
            File cacheFile = mDiskLruCache.getDirectory();
            if (cacheFile != null) {
                if (cacheFile.exists()) {
                    // Counts every file under the directory, not just image entries, so the total
                    // can exceed the summed image sizes.
                    cacheSize = sizeOf(cacheFile);
                }
            }
        }

        return cacheSize;
    }

    /**
     * 获取缓存文件大小
     */
    private static long sizeOf(File dir) {
        if (dir.isDirectory()) {
            long result = 0;
            // listFiles returns null on an I/O error, and that directory then counts as 0 bytes.
            File[] fileList = dir.listFiles();
            if (fileList == null) {
                return 0;
            }
            for (File subFile : fileList) {
                // Recurses into subfolders, adding each file's length to the total.
                result += sizeOf(subFile);
            }
            return result;
        } else {
            // For a plain file, length() is the byte count, and 0 if it has vanished meanwhile.
            return dir.length();
        }
    }

    /**
     * 读取gif图片字节数组
     * 
     * @param gifImageUrl
     * @return
     */
    public byte[] getGifImageData(String gifImageUrl) {
        if (mDiskLruCache == null) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "[NO DISK CACHE] get image fail : " + gifImageUrl);
            }
            return null;
        }

        byte[] data = null;
        DiskLruCache.Snapshot snapShot = null;
        FileInputStream fileInputStream = null;
        try {
            String imageName = getImageName(gifImageUrl);
            snapShot = mDiskLruCache.get(imageName);

            if (snapShot != null) {
                // Returns the stored bytes unchanged instead of decoding them, so an animated GIF
                // keeps all its frames for the caller.
                fileInputStream = (FileInputStream) snapShot.getInputStream(0);
                // Reads the whole entry into memory; an entry too large for the heap ends in the
                // OutOfMemoryError branch and a null result.
                data = getByteArray(fileInputStream);
            }

        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } catch (OutOfMemoryError e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.w(TAG, e);
                    }
                }
            }
        }
        // Null when the cache is missing, the key misses, or reading fails.
        return data;
    }

    /**
     * 输入流转字节流
     * 
     * @param in
     * @return
     * @throws IOException
     */
    private byte[] getByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Copies in 8196-byte chunks until read returns -1 at end of stream; e.g. a 20000-byte
        // file takes three reads of data, the last of 3608 bytes.
        byte[] buffer = new byte[8196];
        int len;
        while ((len = in.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        baos.flush();
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns everything
        // written.
        baos.close();
        return baos.toByteArray();
    }

}
