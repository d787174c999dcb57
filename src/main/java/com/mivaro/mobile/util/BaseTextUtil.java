package com.mivaro.mobile.util;

import android.text.TextUtils;

/**
 * Text helpers for urls.
 */
public class BaseTextUtil {

    /**
     * Turns an http:// url (or a scheme-less //host url) into https; loopback urls and other text
     * are returned as is.
     */
    public static String toHttps(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // local stand-in servers speak plain http
        if (url.startsWith("http://127.0.0.1") || url.startsWith("http://localhost")) {
            return url;
        }
        if (url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
