/*
 * Holds a per-instance random key used to obscure event values, plus the form of that key to send
 * alongside them. The constructor creates an 8-character key, and encrypt adds its bytes
 * cyclically to each value's UTF-8 bytes before encoding the result with ByteCodec. When the
 * config enables encryption and supplies a usable public key, updateConfig RSA-encrypts that same
 * random key and records the key's version. Otherwise the key is exposed as is, with version "-1",
 * and the getters report whatever state the last updateConfig call left.
 */
package com.mivaro.sastatistics.encrypt;

import android.text.TextUtils;

import com.mivaro.sastatistics.entity.Config;
import com.mivaro.sastatistics.tools.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;

public final class Encryptor {

    /** 是否加密数据 */
    private boolean encryptEnabled = true;
    /** 未加密随机数key  */
    private String randomKey;
    /** 加密之后随机数key */
    private String encryptedKey;
    /** 加密key版本 */
    private String keyVersion = "-1";

    /**
     * Until updateConfig succeeds with a public key, getEncryptedKey returns the plain random key.
     */
    Encryptor() {
        randomKey = generateRandomKey();
        encryptedKey = randomKey;
    }

    /**
     * Picks 8 characters, each drawn by SecureRandom from the 62 letters and digits, so there are
     * 62^8 possible keys.
     */
    private static String generateRandomKey() {
        Random random = new SecureRandom();
        StringBuffer buffer = new StringBuffer();
        String resultRange = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int range = resultRange.length();
        for (int i = 0; i < 8; i++) {
            buffer.append(resultRange.charAt(random.nextInt(range)));
        }
        return buffer.toString();
    }

    /** 加密*/
    public final String encrypt(String value) {
        /*
         * 1.user string->byte array
           2.encrypt byte array
           3.byte array->encrypted string
         */
        try {
            String key = randomKey;
            // An empty or null value, or an empty key, gives null rather than an encoded string.
            if(TextUtils.isEmpty(randomKey) || TextUtils.isEmpty(value)) {
                return null;
            }

            byte[] keyBytes = key.trim().getBytes("UTF-8");
            byte[] valueBytes = value.trim().getBytes("UTF-8");
            int keyLen = keyBytes.length;

            byte[] encryptBytes = new byte[valueBytes.length];

            // Byte addition wraps at 256: value byte 'A' (65) plus key byte 'k' (107) is 172,
            // stored as -84. Because of i % keyLen, the 9th value byte starts again at key byte 0.
            for(int i=0;i < valueBytes.length; i++) {
                encryptBytes[i] = (byte)(valueBytes[i] + keyBytes[i % keyLen]);
            }
            return ByteCodec.encode(encryptBytes);
        } catch (Exception e) {
            Logger.debug("Encrypt", "value encrypt error ", e);
            // On any failure the value is logged and returned without encoding.
            return value;
        }
    }

    /** 更新配置，加密key */
    public final synchronized void updateConfig(Config.EncryptConfig config) {
        // When encryption is disabled, the earlier encryptedKey and keyVersion are kept as they
        // were.
        encryptEnabled = config.encrypt;
        if(encryptEnabled) {
            boolean result = false;
            if(!TextUtils.isEmpty(config.pubKey) && !TextUtils.isEmpty(config.pubVersion) &&
                    !TextUtils.equals("-1", config.pubVersion)) {
                try {
                    // 用RSA公钥加密随机数key
                    byte[] publicKeyBytes = ByteCodec.decode(config.pubKey);
                    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
                    PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
                    // Wraps randomKey itself, so repeated calls all wrap the same key that encrypt
                    // uses.
                    byte[] randomKeyBytes = randomKey.getBytes("UTF-8");
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    String encryptedKey = ByteCodec.encode(cipher.doFinal(randomKeyBytes));
                    if(!TextUtils.isEmpty(encryptedKey)) {
                        this.encryptedKey = encryptedKey;
                        keyVersion = config.pubVersion;
                        result = true;
                    }
                } catch (Exception e) {
                    Logger.debug("Encrypt", "nativeKey RSA encrypt error ", e);
                }
            }
            // A missing key, a version of "-1" or an RSA failure all fall back to the plain key
            // with version "-1".
            if(!result) {
                keyVersion = "-1";
                encryptedKey = randomKey;
            }
        }
    }

    public final boolean isEncryptEnabled() {return encryptEnabled; }
    public final String getKeyVersion() { return keyVersion; }
    public final String getEncryptedKey() { return encryptedKey; }
}
