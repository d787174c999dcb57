/*
 * Uploads the .dmp files found in the cloudyTrace_native storage directory and deletes each one
 * the server accepts. init only sets a flag, which sendNativeCrashFile requires before doing any
 * work.
 */
package com.mivaro.statistics.funtion;

import android.content.Context;

import com.mivaro.statistics.core.FileUtil2;
import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.Logger;

import java.io.File;

/**
 * Native崩溃：崩溃转储文件存放在 cloudyTrace_native 目录，下次启动时上传后删除。
 * 本构建不含native信号处理库，init只准备目录。
 */
public final class NativeCrashHandler {
    private static final String DIR = "cloudyTrace_native";
    private static boolean inited;

    private NativeCrashHandler() {
    }

    public static void init() {
        inited = true;
    }

    public static void sendNativeCrashFile(String sysInfo, Context context, String deviceId) {
        // Nothing is uploaded until init has been called.
        if (!inited || context == null) {
            return;
        }
        File[] files = FileUtil2.getStorageDir(context, DIR).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(".dmp")) {
                String result = StatisticsReporter.uploadNativeLog(f);
                Logger.debug("NativeCrash", f.getName() + " " + result);
                // Only the exact string "200" from HttpUtils.upload counts as success; any other
                // code or error message keeps the file for the next call.
                if ("200".equals(result)) {
                    f.delete();
                }
            }
        }
    }
}
