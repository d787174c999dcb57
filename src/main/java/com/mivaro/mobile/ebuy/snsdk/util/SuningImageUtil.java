package com.mivaro.mobile.ebuy.snsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivaro.mobile.ebuy.snsdk.statistics.HttpUrlConnectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SuningImageUtil {

    private static final String TAG = "SuningImageUtil";

    /**
     * The power-of-two sample size that keeps a decoded picture within minSideLength (-1 for no limit) and
     * maxNumOfPixels (-1 for no limit).
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initial = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int size;
        if (initial <= 8) {
            size = 1;
            while (size < initial) {
                size <<= 1;
            }
        } else {
            size = (initial + 7) / 8 * 8;
        }
        return size;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lower = maxNumOfPixels <= 0 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upper = minSideLength <= 0 ? 128
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upper < lower) {
            return lower;
        }
        if (maxNumOfPixels <= 0 && minSideLength <= 0) {
            return 1;
        }
        return minSideLength <= 0 ? lower : upper;
    }

    /** Decodes the picture scaled down to about reqWidth x reqHeight (no limit when either is not positive). */
    public static Bitmap getOptionsBitmap(byte[] data, int reqWidth, int reqHeight) {
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = computeSampleSize(options, -1, reqWidth * reqHeight);
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Downloads the picture into the temp directory and answers its local path, or null when it cannot be
     * fetched. Network work: call it off the main thread.
     */
    public static String cacheImage(String url) {
        if (url == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = HttpUrlConnectionUtils.openConnection(new URL(url.startsWith("//") ? "http:" + url : url));
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            File file = File.createTempFile("share_", ".img");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            SuningLog.e(TAG, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
