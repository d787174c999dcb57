package com.mivaro.mobile.share.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures for sharing.
 */
public class ImageUtil {

    private static final int SHARE_THUMB_MAX = 150;

    /**
     * Downloads a picture (call off the main thread); null on failure.
     *
     * @param fullSize false scales it down to a share thumbnail (longest side 150 px)
     */
    public static Bitmap returnBitmap(String url, boolean fullSize) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null || fullSize) {
                return bitmap;
            }
            return thumbnail(bitmap);
        } catch (Exception e) {
            SuningLog.e("ImageUtil", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The app icon as the default share picture.
     */
    public static Bitmap getBitmap(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            Drawable icon = context.getPackageManager().getApplicationIcon(info);
            if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            }
        } catch (Exception e) {
            SuningLog.e("ImageUtil", e);
        }
        return null;
    }

    private static Bitmap thumbnail(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= SHARE_THUMB_MAX) {
            return bitmap;
        }
        float scale = SHARE_THUMB_MAX / (float) longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
