/*
 * Reads and writes named switch strings directly in a private preferences file of its own,
 * separate from the switch configuration file. It works through one lazily created instance built
 * on the application context.
 */
package com.mivaro.service.ebuy.service.switchs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The feature switches: named string values kept in the app's preferences; a switch never stored answers
 * with the default its caller gives.
 */
public class SwitchManager {

    private static final String PREFS = "switch_values";

    private static volatile SwitchManager sInstance;

    private final SharedPreferences mPrefs;

    private SwitchManager(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mPrefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SwitchManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SwitchManager.class) {
                if (sInstance == null) {
                    sInstance = new SwitchManager(context);
                }
            }
        }
        return sInstance;
    }

    public String getSwitchValue(String key, String defaultValue) {
        // A null key never reaches the preferences: reads give defaultValue and writes are
        // skipped.
        if (key == null) {
            return defaultValue;
        }
        return mPrefs.getString(key, defaultValue);
    }

    public void putSwitchValue(String key, String value) {
        if (key != null) {
            // apply makes the value visible to the next read at once; the disk write follows
            // later.
            mPrefs.edit().putString(key, value).apply();
        }
    }

    public void clear() {
        // Removes every stored switch, after which each read gives its caller's default.
        mPrefs.edit().clear().apply();
    }
}
