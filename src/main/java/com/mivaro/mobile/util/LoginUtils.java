/*
 * Expires the "snxd" cookie in the WebView cookie store for two configured site urls, then flushes
 * the store; any failure is only logged.
 */
package com.mivaro.mobile.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * Login helpers.
 */
public class LoginUtils {

    private static final String SNXD_COOKIE = "snxd";

    /**
     * Drops the web pages' "snxd" login cookie, so a new login starts clean.
     */
    public static void clearSnxdCookie(Context context) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            String[] urls = {SuningUrl.PASSPORT_SUNING_COM, SuningUrl.M_SUNING_COM};
            for (String url : urls) {
                // A url that is not configured is skipped.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                String cookies = cookieManager.getCookie(url);
                if (cookies != null && cookies.contains(SNXD_COOKIE + "=")) {
                    // Setting an empty value with Max-Age=0 replaces the cookie with an already
                    // expired one, which the store then drops.
                    cookieManager.setCookie(url, SNXD_COOKIE + "=; Max-Age=0; path=/");
                }
            }
            // Writes the change to persistent storage right away.
            cookieManager.flush();
        } catch (Exception e) {
            SuningLog.e("LoginUtils", e);
        }
    }
}
