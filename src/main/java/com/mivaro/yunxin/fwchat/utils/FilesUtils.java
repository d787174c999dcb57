/*
 * Helpers for locating local image files. They cover checking that a file exists with content,
 * rewriting a file-scheme URI under the sdcard paths onto the external storage directory,
 * resolving a document or media URI to a file path through the media store's images table, and
 * testing whether external storage is mounted. Each method is static and independent, with no
 * shared state.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class FilesUtils {
    private static final String TAG = "FilesUtils";

    /**
     * Both prefixes are matched inside decoded file-scheme URI strings by
     * getAbsolutePathFromNoStandardUri.
     */
    private static final String SDCARD = "/sdcard";

    private static final String SDCARD_MNT = "/mnt/sdcard";

    /**
     * 检测图片地址对应的图片是否存在
     */
    public static boolean isExsitPic(String filePath) {
        // A zero-length file is deleted and reported as missing, so after this call an empty file
        // no longer exists. A failed delete is only logged.
        boolean isExists = false;
        File f = new File(filePath);
        if (f.exists()) {
            long fSize = f.length();
            if (fSize == 0) {
                boolean delResult = f.delete();
                if (!delResult) {
                    YunTaiLog.e("isExists", "文件删除失败");
                }
            } else {
                isExists = true;
            }
        }
        return isExists;
    }

    /**
     * Get Absolute Path from NO standard uri [eg file:///sdcard/...]
     */
    public static String getAbsolutePathFromNoStandardUri(Uri mUri) {
        String filePath = null;

        String mUriString = mUri.toString();
        // The string is decoded first, so percent-escaped characters are compared and copied as
        // plain characters.
        mUriString = Uri.decode(mUriString);

        String pre1 = "file://" + SDCARD + File.separator;
        String pre2 = "file://" + SDCARD_MNT + File.separator;

        // The remainder after the prefix, such as DCIM/a.jpg, is appended to the external storage
        // directory path. Any other URI returns null.
        if (mUriString.startsWith(pre1)) {
            filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + mUriString.substring(pre1.length());
        } else if (mUriString.startsWith(pre2)) {
            filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + mUriString.substring(pre2.length());
        }
        return filePath;
    }

    /**
     * Get absolute file path from uri
     */
    public static String getAbsoluteImagePathAPIabove19(Uri uri, Context context) {
        String id;

        String uripath = uri.getPath();
        // The id is taken from after the last colon when there is one, else from after the last
        // slash; both "/document/image:42" and "/media/42" give "42".
        if (uripath.contains(":")) {
            id = uripath.substring(uripath.lastIndexOf(":") + 1);
        } else {
            id = uripath.substring(uripath.lastIndexOf("/") + 1);
        }

        String path = null;
        String selection = MediaStore.Images.Media._ID + " = ?";
        Uri mUri = Uri.parse("content://media/external/images/media");
        ContentResolver mContentResolver = context.getContentResolver();
        Cursor mCursor = mContentResolver.query(mUri, null, selection, new String[]{id}, null);
        // Only the first row's DATA column is read, and null is returned when no image has that id
        // or the query returned no cursor.
        if (mCursor != null && mCursor.getCount() > 0 && mCursor.moveToFirst()) {
            path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return path;
    }

    /**
     * 看看当前设备是否插入 SD 卡
     */
    public static boolean isSDCardMounted() {
        // True only when the state equals MEDIA_MOUNTED, so a read-only mount reports false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true : false;
    }
}
