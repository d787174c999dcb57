/*
 * Static helpers that read package metadata and thread state from the Android framework. Most of
 * them turn lookup failures into empty strings instead of exceptions.
 */
package com.mivaro.statistics.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 应用信息
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper(), so the result is false there.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 request only the basic fields; a NameNotFoundException or any other failure
            // gives null, which the two version getters turn into "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Converts the int versionCode field, so 42 becomes "42"; a failed lookup gives "", not
        // "0".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getPackageName(Context context) {
        // Unlike the other helpers, nothing is caught here, so a null context throws.
        return context.getPackageName();
    }

    /**
     * 渠道：manifest meta-data 的 CHANNEL 或 UMENG_CHANNEL
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null) {
                // CHANNEL wins, and the fallback key is read only when CHANNEL is absent.
                // Bundle.get returns an Object, so a numeric meta-data value such as 1001 becomes
                // "1001" through String.valueOf.
                Object channel = meta.get("CHANNEL");
                if (channel == null) {
                    channel = meta.get("UMENG_CHANNEL");
                }
                if (channel != null) {
                    return String.valueOf(channel);
                }
            }
        } catch (Exception ignore) {
        }
        return "";
    }
}
