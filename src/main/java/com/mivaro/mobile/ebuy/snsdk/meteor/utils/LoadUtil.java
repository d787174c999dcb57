/*
 * Static helpers the loader uses to normalise addresses, classify them as local files or GIFs,
 * decode GIF bytes with a fallback decoder, and read a file or raw resource into a byte array.
 * Resource ids travel as strings: resIdToUrl turns an id into its decimal text, and
 * drawableToByteArray parses that text back to open the raw resource.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoaderUtil;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.SnGifDrawable;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class LoadUtil {
    /**
     * 协议过滤
     */
    public static String httpFilter(String url) {
        // Only protocol-relative addresses that start with // get http: prefixed; null, empty and
        // all other strings pass through unchanged.
        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }

    /**
     * 判断是否GIF
     */
    public static boolean isGif(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // Local paths compare the whole string case-insensitively, so /sdcard/a.GIF counts as
            // a GIF.
            if (isFile(imageUrl)) {
                return imageUrl.toLowerCase(Locale.ENGLISH).endsWith(".gif");
            } else {
                try {
                    URL aURL = new URL(imageUrl);
                    // Only the URL path is checked. A query string after .gif does not hide it,
                    // and a name like a.gif that appears only in the query does not count.
                    return aURL.getPath().toLowerCase(Locale.ENGLISH).endsWith(".gif");
                } catch (MalformedURLException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.e("LoadUtil : isGif", e);
                    }
                }
            }

        }
        return false;
    }

    /**
     * 判断是否file地址
     */
    public static boolean isFile(String imageUrl) {
        // A protocol-relative address also starts with a slash, so it counts as a file unless
        // httpFilter has already prefixed it.
        return !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("/");
    }

    /**
     * 加载GIF
     */
    public static Drawable getGifDrawable(Resources res, byte[] data) {
        // Tags the drawable with an empty address.
        return getGifDrawable(res, data, "");
    }

    /**
     * 加载GIF
     */
    public static Drawable getGifDrawable(Resources res, byte[] data, String imageUrl) {
        Drawable gifDrawable;
        if (SuningLog.logEnabled) {
            SuningLog.e("getGifDrawable image url == " + imageUrl);
        }
        try {
            // UnsatisfiedLinkError is an Error rather than an Exception, so it needs its own
            // catch. Either failure falls back to ImageLoaderUtil's decoder with the same bytes
            // and address.
            gifDrawable = new SnGifDrawable(data);
            ((SnGifDrawable) gifDrawable).setImageUrl(imageUrl);
        } catch (UnsatisfiedLinkError e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(e.getMessage());
            }
            gifDrawable = ImageLoaderUtil.getGifDrawable(res, data, imageUrl);
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(e.getMessage());
            }
            gifDrawable = ImageLoaderUtil.getGifDrawable(res, data, imageUrl);
        }

        return gifDrawable;
    }

    /**
     * resId 转 url
     */
    public static String resIdToUrl(int resId) {
        // For example, 123 becomes "123", the form drawableToByteArray expects.
        return resId + "";
    }

    /**
     * file 转数组
     */
    public static byte[] fileToByteArray(String filePath) {
        File file = new File(filePath);
        // A missing path returns null. A failure opening the stream also returns null, because the
        // output buffer is created only after the file opens.
        if (!file.exists()) {
            return null;
        }
        byte[] data = null;
        ByteArrayOutputStream byteOutStream = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byteOutStream = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read signals end of stream with -1.
            byte[] temp = new byte[8192];
            int len;
            while ((len = inputStream.read(temp)) != -1) {
                byteOutStream.write(temp, 0, len);
            }
            byteOutStream.flush();
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e("LoadUtil : fileToByteArray", e);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (byteOutStream != null) {
                try {
                    byteOutStream.close();
                } catch (IOException e) {
                }
            }
        }
        // 读取中途出错时返回已读到的部分
        if (byteOutStream != null) {
            data = byteOutStream.toByteArray();
        }
        return data;
    }

    public static byte[] drawableToByteArray(Resources res, String resId) {
        byte[] data = null;
        ByteArrayOutputStream byteOutStream = null;
        InputStream inputStream = null;
        try {
            // A non-numeric string throws NumberFormatException, and an unknown id throws
            // Resources.NotFoundException. Both are caught before the buffer exists, so null is
            // returned.
            inputStream = res.openRawResource(Integer.parseInt(resId));
            byteOutStream = new ByteArrayOutputStream();
            byte[] temp = new byte[8192];
            int len;
            while ((len = inputStream.read(temp)) != -1) {
                byteOutStream.write(temp, 0, len);
            }
            byteOutStream.flush();
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e("LoadUtil : drawableToByteArray", e);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (byteOutStream != null) {
                try {
                    byteOutStream.close();
                } catch (IOException e) {
                }
            }
        }
        // 读取中途出错时返回已读到的部分
        if (byteOutStream != null) {
            data = byteOutStream.toByteArray();
        }

        return data;
    }
}
