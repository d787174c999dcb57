/*
 * Reads a text file from the app's assets as UTF-8 and returns its lines, each followed by a
 * newline. If opening or reading throws, it returns an empty string. A null context falls back to
 * the application instance.
 */
package com.mivaro.fwplus.memberlogin.myebuy.utils;

import android.content.Context;

import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 获取assets资源类
 *
 */

public class GoodsDetailGetSourceTool {
    public static String readTextFile(Context context,String fileName) {

        if (context == null) {
            context = MyebuyApplication.getInstance().getAppInstance();
        }

        StringBuilder sb = new StringBuilder();
        InputStream is;
        String text = "";
        try {
            is = context.getAssets().open(fileName);
            if (is != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "utf-8"));
                String line = null;
                // Each line read is appended with a trailing newline, so the lines a and b come
                // back as "a\nb\n".
                while (reader.ready()) {
                    line = reader.readLine();
                    sb.append(line).append("\n");
                }
                text = sb.toString();
                is.close();
            }
        } catch (IOException e) {
            // Failures are only logged. The caller receives an empty string and cannot tell a
            // missing file from an empty one.
            SuningLog.e("error = " + e);
        }
        return text;
    }
}
