/*
 * Reads and writes single string values in a named private SharedPreferences file.
 */
package com.mivaro.service.msop.utils;

import android.content.Context;

public class PreferenceUtil {

    public static String getValue(Context context, String fileName, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveValue(Context context, String fileName, String key, String value) {
        if (context != null) {
            // apply updates the in-memory values at once and writes to disk in the background. A
            // null context turns the save into a silent no-op.
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
