/*
 * Converts UTF-8 text to and from Base64 without line breaks; null input yields an empty string in
 * both directions.
 */
package com.zalnera.ppylogsdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 日志上报内容编码
 */
public final class Base64Code {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Base64Code() {
    }

    public static String base64_encode(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String base64_decode(String text) {
        // Malformed Base64 makes decode throw IllegalArgumentException.
        return text == null ? "" : new String(Base64.decode(text, Base64.NO_WRAP), UTF8);
    }
}
