// Stand-in for the servers' field encryption: the passport's role type travels AES-encrypted in
// Base64, as the app's AesEncryptionUtil reads it.
package com.mivaro.stubserver;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FieldCipher {

    private static final byte[] KEY = "fwplus0123456789".getBytes(StubServer.UTF8);

    public static String encrypt(String plain) {
        if (plain == null || plain.isEmpty()) {
            return plain;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StubServer.UTF8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StubServer.UTF8);
        } catch (Exception e) {
            return encrypted;
        }
    }
}
