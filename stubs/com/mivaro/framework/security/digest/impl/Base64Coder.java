// Stands in for the maker's com.mivaro.framework.security Base64Coder; hands on to android.util.Base64.
package com.mivaro.framework.security.digest.impl;

import android.util.Base64;

public class Base64Coder {

    public static String encryptBase64String(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] encryptBase64(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decryptBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
