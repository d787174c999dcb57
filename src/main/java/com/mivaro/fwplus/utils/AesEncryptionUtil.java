package com.mivaro.fwplus.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5) on Base64 text for the personal fields the fwp server sends and the app stores
 * (account, card numbers, names, phone).
 */
public class AesEncryptionUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String KEY = "fwplus0123456789";

    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return plain;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF8), "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            FWPlusLog.e("AesEncryptionUtil", e);
            return plain;
        }
    }

    /**
     * Text that is not in the encrypted form (a value already in plain text) comes back as it is.
     */
    public static String decrypt(String encrypted) {
        if (!isEncrypted(encrypted)) {
            return encrypted;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF8), "AES"));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            return encrypted;
        }
    }

    public static boolean isEncrypted(String text) {
        if (TextUtils.isEmpty(text) || text.length() % 4 != 0 || !text.matches("[A-Za-z0-9+/]+={0,2}")) {
            return false;
        }
        try {
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            if (data.length == 0 || data.length % 16 != 0) {
                return false;
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF8), "AES"));
            cipher.doFinal(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
