package com.mivaro.odin.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device identifier (odin) that the binding service gave, kept in the preferences.
 */
public class DataUtil {

    private static final String PREFS = "odin";
    private static final String KEY_ODIN = "odin";

    public static String getLocalOdin(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ODIN, "");
    }

    /** Keeps the identifier of the binding answer {"odin":"..."} (or {"data":{"odin":"..."}}). */
    public static void saveNewOdin(Context context, String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        String odin = json.optString("odin");
        if (odin.isEmpty() && json.optJSONObject("data") != null) {
            odin = json.optJSONObject("data").optString("odin");
        }
        if (!odin.isEmpty()) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ODIN, odin).apply();
        }
    }
}
