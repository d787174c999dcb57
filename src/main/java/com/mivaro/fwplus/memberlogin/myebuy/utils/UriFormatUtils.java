/*
 * Turns a picker Uri into a file path. A file Uri gives its path directly, and every other Uri is
 * handed to GetImagePath.getPath.
 */
package com.mivaro.fwplus.memberlogin.myebuy.utils;

import android.content.Context;
import android.net.Uri;

/**
 * 将图库返回的content/file Uri转成文件路径.
 */
public class UriFormatUtils {

    /**
     * Returns null for a null Uri, and whatever GetImagePath returns (possibly null) for others.
     */
    public static String formatUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return GetImagePath.getPath(context, uri);
    }
}
