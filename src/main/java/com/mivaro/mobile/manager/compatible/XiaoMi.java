/*
 * Static helpers that check the device manufacturer and read a system UI version property. The
 * property comes from running getprop in a child process, and its first output line is compared
 * against "V8".
 */
package com.mivaro.mobile.manager.compatible;

import android.os.Build;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @decribe 小米兼容性类
 */
@Deprecated
public class XiaoMi {

    private final static String TAG = "XiaoMi compatible";

    /** 获取miui版本号 */
    private static String getMiuiVersionName() {
        // Stays "UNKNOWN" only if starting the process or reading throws; an empty output makes
        // readLine return null instead.
        String miuiVersion = "UNKNOWN";
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            miuiVersion = reader.readLine();
        } catch (IOException e) {
            SuningLog.e(TAG, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    SuningLog.e(TAG, e);
                }
            }
        }
        return miuiVersion;
    }

    public static boolean isXiaomi() {
        // Case-insensitive, so any capitalisation of the manufacturer literal matches.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    public static boolean isMiuiVersionMoreThan8() {
        String version = getMiuiVersionName();
        // Only an exact, case-insensitive match on "V8" returns true; "UNKNOWN", null or any other
        // string returns false.
        if ( "V8".equalsIgnoreCase(version) ) {
            return true;
        }
        return false;
    }
}
