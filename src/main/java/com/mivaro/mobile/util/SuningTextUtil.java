/*
 * Delegates to BaseTextUtil.toHttps, upgrading http and scheme-less urls to https.
 */
package com.mivaro.mobile.util;

/**
 * Text helpers.
 */
public class SuningTextUtil {

    public static String toHttps(String url) {
        return BaseTextUtil.toHttps(url);
    }
}
