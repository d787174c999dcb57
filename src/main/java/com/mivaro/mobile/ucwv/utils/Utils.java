/*
 * Static helpers for a web-view screen. They move images between bitmaps, the media store, Base64
 * text and cache folders, and they turn the network caller's cookies into one string. An image is
 * saved to the system gallery with saveBitmap, and getBitmapPath reads the file path behind a
 * media URI. Images are also encoded as JPEG bytes or Base64 text, which geBitmaptSrcStr wraps
 * into a data URI. getImageFilePath relies on getDiskCacheDir, which picks internal or external
 * cache storage and, in the second case, calls getExternalCacheDir. No method keeps state.
 */
package com.mivaro.mobile.ucwv.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpCookie;
import java.util.Iterator;
import java.util.List;

public class Utils {
    public static String getBitmapPath(Activity activity, Uri uri) {
        String path = null;

        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Asks only for the DATA column; the path stays null when the cursor is null or has no
        // rows, and getColumnIndexOrThrow throws if that column is absent.
        Cursor cursor = activity.managedQuery(
                uri, filePathColumn, null, null, null);
        if (cursor != null) {
            int columnIdx = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                path = cursor.getString(columnIdx);
            }
        }
        return path;
    }

    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        // insertImage returns the new entry's URI as a string, or null when the insert fails,
        // which becomes a null Uri below.
        String urlString = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
        SuningLog.d(" == SuningWebViewActivity saveBitmap == urlString ", urlString);
        return urlString == null ? null : Uri.parse(urlString);
    }

    public static String bitmap2Base64(Bitmap src) {
        String imageStr = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is the JPEG encoder's highest setting, and Base64.DEFAULT puts line
            // breaks in the text; any exception is logged and leaves the result null.
            src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            baos.close();
            byte[] imageBytes = baos.toByteArray();
            imageStr = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
            SuningLog.e(Utils.class.getName(), e);
        }
        return imageStr;
    }

    public static String geBitmaptSrcStr(Bitmap bitmap, String fileType) {
        String bmpInfo = Utils.bitmap2Base64(bitmap);
        StringBuilder temp = new StringBuilder();
        // Builds a data URI: fileType "png" gives "data:image/png;base64," followed by the Base64
        // text, with fileType inserted as given.
        temp.append("data:image/");
        temp.append(fileType);
        temp.append(";base64,");
        temp.append(bmpInfo);
        return temp.toString();
    }

    /**
     * 根据系统截图的链接获取图片类型
     */
    public static String getFileType(String bitmapUrl) {
        String fileType = "";
        if (bitmapUrl != null) {
            // Keeps the text after the last dot, lower-cased: ".../shot.PNG" gives "png"; null or
            // no dot gives an empty string.
            int index = bitmapUrl.lastIndexOf(".");
            if (index != -1) {
                fileType = bitmapUrl.substring(index + 1).toLowerCase();
            }
        }
        return fileType;
    }

    /**
     * 获取图片路径的文件名
     */
    public static String getBitmapName(String url) {
        String strTmp = null;
        if (TextUtils.isEmpty(url)) {
            return strTmp;
        }
        strTmp = url;
        // The query string is cut first; the check is > 0, so a "?" at index 0 is kept.
        int index_question = strTmp.indexOf("?");
        if (index_question > 0) {
            strTmp = strTmp.substring(0, index_question);
        }

        int index_diagonal = strTmp.lastIndexOf("/");
        if (index_diagonal < strTmp.length()) {
            strTmp = strTmp.substring(index_diagonal + 1, strTmp.length());
        }
        return strTmp;
    }

    /**
     * Bitmap 转 Byte[]; 图片大小没有压缩
     */
    public static byte[] bitmap2byteArr(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Same quality-100 JPEG encoding as bitmap2Base64, but exceptions are not caught here.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * webview 访问用到的cookie
     */
    public static String getCookieStr() {
        String cookieStr = null;
        // Each cookie becomes "name=value;" with no space, so two cookies give "a=1;b=2;"; an
        // empty list gives "" and a null list gives null.
        List<HttpCookie> cookies = SuningCaller.getInstance().getCookies();
        if (cookies != null) {
            Iterator<HttpCookie> iterator = cookies.iterator();
            if (iterator != null) {
                StringBuilder builder = new StringBuilder();
                while (iterator.hasNext()) {
                    HttpCookie cookie = iterator.next();
                    builder.append(cookie.getName()).
                            append("=").
                            append(cookie.getValue()).
                            append(";");
                }
                cookieStr = builder.toString();
            }
        }
        return cookieStr;
    }

    /**
     * 获取存储图片的目录文件夹
     */
    public static File getImageFilePath(Context context) {
        File filePath = getDiskCacheDir(context, "image");
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        return filePath;
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir;
        // The internal cache is used only when external storage is both unmounted and removable;
        // in every other case the external path is built.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            cacheDir = context.getCacheDir();
        } else {
            cacheDir = getExternalCacheDir(context);
        }

        if (cacheDir != null) {
            String path = cacheDir.getPath();
            StringBuilder builder = new StringBuilder(path);
            builder.append(File.separator).append(uniqueName);
            // Returns <cache>/<uniqueName>; null only when the chosen cache directory is null.
            return new File(builder.toString());
        }
        return null;
    }

    public static File getExternalCacheDir(Context ctx) {
        StringBuilder cacheDir = new StringBuilder();
        // Built by hand as <external root>/Android/data/<package>/cache/, so the result is never
        // null and no folder is created here.
        cacheDir.append("/Android/data/").append(ctx.getPackageName()).append("/cache/");
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir.toString());
    }

}
