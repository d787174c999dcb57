package com.mivaro.service.ebuy.service.user.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.utils.PBECoder;

/**
 * Keeps the login cookies (ids_r_me, TGC, authId, tradeMA, rolloutLdc) across restarts, encrypted in the
 * preferences, so a remembered login can be restored. "idrmeNewCookie" marks that a set is stored.
 */
public class CookieKeeper {

    private static final String TAG = "CookieKeeper";
    private static final String KEY = "SN_COOKIE_KEEPER";
    private static final String[] NAMES = {"idrme", "tgc", "authId", "tradeMA", "rolloutLdc"};
    private static final String[] PREFS = {"idrmeNewCookie", "tgcNewCookie", "authIdNewCookie",
            "tradeMACookie", "rolloutLdcCookie"};

    public static void saveCookiesNew(String idrme, String tgc, String authId, String tradeMA, String rolloutLdc) {
        String[] values = {idrme, tgc, authId, tradeMA, rolloutLdc};
        SuningSP sp = SuningSP.getInstance();
        for (int i = 0; i < values.length; i++) {
            String v = values[i];
            if (i >= 3) {
                // tradeMA and rolloutLdc are read back as plain values
                sp.putPreferencesVal(PREFS[i], v == null ? "" : v);
                continue;
            }
            try {
                sp.putPreferencesVal(PREFS[i], TextUtils.isEmpty(v) ? "" : PBECoder.encode(KEY, v));
            } catch (Exception e) {
                SuningLog.e(TAG, e);
                sp.putPreferencesVal(PREFS[i], "");
            }
        }
    }

    /** The stored set under the keys idrme, tgc, authId, tradeMA, rolloutLdc ("" where missing). */
    public static Bundle getCookiesNew() {
        Bundle bundle = new Bundle();
        SuningSP sp = SuningSP.getInstance();
        for (int i = 0; i < NAMES.length; i++) {
            String stored = sp.getPreferencesVal(PREFS[i], "");
            String value = stored;
            if (i < 3 && !TextUtils.isEmpty(stored)) {
                try {
                    value = PBECoder.decrypty(KEY, stored);
                } catch (Exception e) {
                    SuningLog.e(TAG, e);
                    value = "";
                }
            }
            bundle.putString(NAMES[i], value == null ? "" : value);
        }
        return bundle;
    }

    /** Forgets the stored login cookies (tradeMA and rolloutLdc are kept). */
    public static void clearCookies() {
        SuningSP sp = SuningSP.getInstance();
        for (int i = 0; i < 3; i++) {
            sp.putPreferencesVal(PREFS[i], "");
        }
    }
}
