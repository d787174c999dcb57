/*
 * Reads and writes string settings in the private SharedPreferences file "ppylog_settings". With a
 * null context, reads return the default and writes are skipped.
 */
package com.zalnera.ppylogsdk.utils;

import android.content.Context;

/**
 * 日志SDK的本地设置（SharedPreferences）
 */
public final class AppSettingMode {
    private static final String PREF = "ppylog_settings";

    private AppSettingMode() {
    }

    public static String getSetting(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setSetting(Context context, String key, String value) {
        if (context != null) {
            // apply updates memory at once and writes to disk in the background.
            context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
