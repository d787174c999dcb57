/*
 * Thin wrapper over the Android Base64 codec using NO_WRAP, so encoded output has no line breaks.
 */
package com.ixraren.qos.utils;

/**
 * Base64编码（标准字母表，不换行）
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
