/*
 * Downloads a picture url into a "share" subfolder of the app cache and returns the local path. A
 * non-empty file already saved for the same url is returned without touching the network. Any
 * failure logs the error, removes the partial file and returns null.
 */
package com.mivaro.mobile.share.util;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.Module;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps shared pictures as local files.
 */
public class SuningImageUtil {

    /**
     * Downloads a picture into the app's cache folder (call off the main thread) and returns the
     * file path; null on failure.
     */
    public static String cacheImage(String picUrl) {
        // With no url, or no application to supply a cache folder, nothing is fetched.
        if (TextUtils.isEmpty(picUrl) || Module.getApplication() == null) {
            return null;
        }
        File dir = new File(Module.getApplication().getCacheDir(), "share");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the url's String hash code in hex, so two urls with equal hash codes
        // share one file and the first saved picture wins.
        File file = new File(dir, Integer.toHexString(picUrl.hashCode()) + ".jpg");
        // A zero-length file is treated as missing and fetched again.
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(picUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            SuningLog.e("SuningImageUtil", e);
            // The partial file is removed so that the length check above cannot return it later.
            file.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
