package com.mivaro.service.ebuy.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password-based encryption of short texts (PBE with MD5 and DES); the cipher text is Base64.
 */
public class PBECoder {

    private static final String ALGORITHM = "PBEWithMD5AndDES";
    private static final byte[] SALT = {0x12, 0x34, 0x56, 0x78, (byte) 0x9a, (byte) 0xbc, (byte) 0xde, (byte) 0xf0};
    private static final int ITERATIONS = 100;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static Cipher cipher(int mode, String password) throws Exception {
        SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(password.toCharArray()));
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, key, new PBEParameterSpec(SALT, ITERATIONS));
        return cipher;
    }

    public static String encode(String password, String data) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, password).doFinal(data.getBytes(UTF8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypty(String password, String data) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(out, UTF8);
    }
}
