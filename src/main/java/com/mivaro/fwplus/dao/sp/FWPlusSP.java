/*
 * Keeps key-value settings in one private SharedPreferences file named FWPlusPreferences behind a
 * single shared instance. init must run with the Application before any get, put, remove or clear
 * call, because until then mPreferences is null. Every write goes through apply, so it shows in
 * memory at once and reaches disk later. Each value type has its own put and get overload, and
 * reading a key as a different type than it was stored with makes SharedPreferences throw
 * ClassCastException.
 */
package com.mivaro.fwplus.dao.sp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preference store (cookies, session, switches), apart from the SDK's SuningSP.
 */
public class FWPlusSP {

    private static FWPlusSP mInstance;

    private SharedPreferences mPreferences;

    public static FWPlusSP getInstance() {
        if (mInstance == null) {
            synchronized (FWPlusSP.class) {
                // Checked again inside the lock so that two threads that both saw null create only
                // one instance.
                if (mInstance == null) {
                    mInstance = new FWPlusSP();
                }
            }
        }
        return mInstance;
    }

    public static void init(Application application) {
        getInstance().mPreferences = application.getSharedPreferences("FWPlusPreferences", Context.MODE_PRIVATE);
    }

    private FWPlusSP() {
    }

    public void putPreferencesVal(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getPreferencesVal(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putPreferencesVal(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getPreferencesVal(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putPreferencesVal(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getPreferencesVal(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putPreferencesVal(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getPreferencesVal(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void removeSP(String key) {
        mPreferences.edit().remove(key).apply();
    }

    public void clearAll() {
        mPreferences.edit().clear().apply();
    }
}
