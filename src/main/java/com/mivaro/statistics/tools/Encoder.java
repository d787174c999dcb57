/*
 * Hashes text with the reporter's MD5 helper, for signing.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.http.StatisticsReporter;

/**
 * 签名盐值编码
 */
public final class Encoder {

    private Encoder() {
    }

    public static String encode(String text) {
        String md5 = StatisticsReporter.md5(text);
        // A null hash becomes an empty string, so callers never get null.
        return md5 == null ? "" : md5;
    }
}
