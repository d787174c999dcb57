/*
 * Converts bytes to Base64 text and back, with NO_WRAP so the text has no line breaks.
 */
package com.mivaro.sastatistics.encrypt;

import android.util.Base64;

/**
 * 字节与文本互转（Base64）
 */
final class ByteCodec {

    private ByteCodec() {
    }

    static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
