/*
 * Reads a whole text file into a String, either from the app's assets or from a filesystem path,
 * and returns null when it cannot. Both methods copy the stream in 1024-byte chunks into a
 * ByteArrayOutputStream. Both decode the result with the platform default charset and close their
 * streams in a finally block.
 */
package com.mivaro.service.ebuy.service.system.chanelUtil;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 功能描述 :获取Assets 目录下、/data/data/包名/下的文件内容
 */
public class TxtUtils {

    private static final String TAG = "TxtUtils";

    /**
     * 获取Assets目录下文件内容
     *
     * @param context
     * @param filePath
     * @return
     */
    public static String getAssetsFileContent(Context context, String filePath) {
        // Remains null when the asset is missing or any read fails; an existing empty asset gives
        // "".
        String json = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        InputStream is = null;
        try {
            is = context.getAssets().open(filePath);
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // ByteArrayOutputStream.toString() decodes with the default charset.
            json = out.toString();
        } catch (IOException e) {
            SuningLog.e(TAG, e);
        } finally {
            // Closing happens in finally so the asset stream is released on both success and
            // failure; a close error is only logged.
            try {
                out.close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                SuningLog.e(TAG, e);
            }
        }
        return json;
    }

    /**
     * 获取/data/data/包名/下的文件内容
     *
     * @param context
     * @param filePath
     * @return
     */
    public static String getTxtFileContent(Context context, String filePath) {
        // Null for a missing file or a read failure; an existing empty file yields "".
        String json = null;
        File srcfile = new File(filePath);
        // A missing file returns null before any stream is created, so no cleanup is needed on
        // that path.
        if (!srcfile.exists()) {
            return json;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        InputStream is = null;
        try {
            is = new FileInputStream(srcfile);
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            json = out.toString();
        } catch (IOException e) {
            // Read errors are logged at debug level, with only the exception message.
            SuningLog.d(TAG, e.getMessage());
        } finally {
            try {
                out.close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                SuningLog.d(TAG, e.getMessage());
            }
        }
        return json;
    }
}
