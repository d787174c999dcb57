/*
 * Keeps switch configuration strings in two layers: an in-memory map of pending writes over a
 * private preferences file. Reads look at the pending map first and putString only fills that map.
 * saveSwitchConfigPreference copies the map into the file and empties it. All three are
 * synchronized on the single instance, so a read never sees the map halfway through a save.
 */
package com.mivaro.service.ebuy.service.switchs.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Switch configurations (JSON texts kept by name). putString changes the value at once for readers of this
 * manager; saveSwitchConfigPreference writes the pending values to the preferences.
 */
public class SwitchConfigManager {

    private static final String PREFS = "switch_config";

    private static volatile SwitchConfigManager sInstance;

    private final SharedPreferences mPrefs;
    private final Map<String, String> mPending = new HashMap<String, String>();

    private SwitchConfigManager(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mPrefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SwitchConfigManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SwitchConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new SwitchConfigManager(context);
                }
            }
        }
        return sInstance;
    }

    public synchronized String getSwitchValue(String key, String defaultValue) {
        // containsKey rather than a null check: a key put with null answers null, not
        // defaultValue.
        if (mPending.containsKey(key)) {
            return mPending.get(key);
        }
        return mPrefs.getString(key, defaultValue);
    }

    /** The value, or "" when none is stored. */
    public String getSwitchValue(String key) {
        return getSwitchValue(key, "");
    }

    public synchronized void putString(String key, String value) {
        mPending.put(key, value);
    }

    public synchronized void saveSwitchConfigPreference() {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Map.Entry<String, String> e : mPending.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        // apply updates the preferences in memory at once and writes to disk later, so reads right
        // after clear() already find the saved values; a null value removes its key.
        editor.apply();
        mPending.clear();
    }
}
