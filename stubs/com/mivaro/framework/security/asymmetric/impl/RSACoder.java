// Stands in for the maker's com.mivaro.framework.security RSACoder; hands on to the JDK's RSA
// (keys are Base64 X.509 public / PKCS#8 private keys, PKCS#1 padding, SHA1withRSA signatures).
package com.mivaro.framework.security.asymmetric.impl;

import com.mivaro.framework.security.digest.impl.Base64Coder;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSACoder {
    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    private static PublicKey publicKey(String key) throws Exception {
        return KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(Base64Coder.decryptBase64(key)));
    }

    private static PrivateKey privateKey(String key) throws Exception {
        return KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(Base64Coder.decryptBase64(key)));
    }

    private static byte[] doFinal(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return out.toByteArray();
    }

    public byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, publicKey(key), data);
    }

    public byte[] decryptByPrivateKey(byte[] data, String key) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, privateKey(key), data);
    }

    public byte[] encryptByPrivateKey(byte[] data, String key) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, privateKey(key), data);
    }

    public byte[] decryptByPublicKey(byte[] data, String key) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, publicKey(key), data);
    }

    public String sign(byte[] data, String privateKey) throws Exception {
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateKey(privateKey));
        signature.update(data);
        return Base64Coder.encryptBase64String(signature.sign());
    }

    public boolean verify(byte[] data, String publicKey, String sign) throws Exception {
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(publicKey(publicKey));
        signature.update(data);
        return signature.verify(Base64Coder.decryptBase64(sign));
    }
}
