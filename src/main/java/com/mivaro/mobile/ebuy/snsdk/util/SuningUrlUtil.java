package com.mivaro.mobile.ebuy.snsdk.util;

import android.net.Uri;

public class SuningUrlUtil {

    /** The host of a URL, or null when it has none. */
    public static String obtainHost(String url) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url.startsWith("//") ? "http:" + url : url).getHost();
    }
}
