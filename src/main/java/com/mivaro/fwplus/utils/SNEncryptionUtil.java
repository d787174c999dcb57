/*
 * String helpers around an RSA coder and MD5. encryptRSA encrypts UTF-8 bytes with a public key
 * and Base64-encodes the ciphertext, and decryptRSA reverses that with the private key. sign signs
 * UTF-8 bytes with a private key. getMD5Str returns a lowercase hex digest. The RSA methods pass
 * any exception to the caller, while getMD5Str logs its failures.
 */
package com.mivaro.fwplus.utils;

import com.mivaro.framework.security.asymmetric.impl.RSACoder;
import com.mivaro.framework.security.digest.impl.Base64Coder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SNEncryptionUtil {

    private static final int CONVERTSPARM = 0xFF;

    /**
     * RSA加密，字符串类型
     * @param clementarr 要加密的String
     * @param clientPublicKey RSA公钥
     * @return 加密后的String
     */
    public static String encryptRSA(String clementarr, String clientPublicKey) throws Exception {
        RSACoder rsa = new RSACoder();
        // 客户端加密
        String Str = new String(clementarr.getBytes("UTF-8"),"UTF-8");
        byte[] clientPublicStr = rsa.encryptByPublicKey(Str.getBytes("UTF-8"), clientPublicKey);
        // The Base64 text returned here is the form decryptRSA expects as input.
        return Base64Coder.encryptBase64String(clientPublicStr);
    }

    /**
     * RSA签名，字符串类型
     * @param signature 要签名的String
     * @param clientPrivateKey RSA私钥
     * @return 签名后的String
     */
    public static String sign(String signature, String clientPrivateKey) throws Exception {
        RSACoder rsa = new RSACoder();
        String Str = new String(signature.getBytes("UTF-8"),"UTF-8");
        return rsa.sign(Str.getBytes("UTF-8"), clientPrivateKey);
    }

    /**
     * RSA解密，字符串类型
     * @param clement 要解密的String
     * @param clientPrivateKey RSA私钥
     * @return 解密后的String
     */
    public static String decryptRSA(String clement, String clientPrivateKey) throws Exception {
        RSACoder rsa = new RSACoder();
        //客户端解密
        byte[] clientPrivateStr = rsa.decryptByPrivateKey(Base64Coder.decryptBase64(clement),clientPrivateKey);

        return new String(clientPrivateStr, "UTF-8");
    }

    /**
     * MD5加密
     */
    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();

            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            FWPlusLog.e("getMD5Str", e);
        } catch (UnsupportedEncodingException e) {
            FWPlusLog.e("getMD5Str", e);
        }

        // The digest is null only when MD5 could not be obtained, and an empty string is returned
        // in that case.
        if (messageDigest == null) {
            return "";
        }

        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            // Each byte is masked to 0..255 and padded to two hex digits, so the 16-byte digest
            // always gives 32 characters. For example, byte 0x0A prints as "a" and is padded to
            // "0a", and byte -1 masks to 255 and prints as "ff".
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }

        return md5StrBuff.toString();
    }
}
