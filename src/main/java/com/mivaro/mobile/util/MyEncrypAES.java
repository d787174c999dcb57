/*
 * Wraps an AES cipher pair, one for encryption and one for decryption, built from a text key and
 * shared through one static instance. getInstance rebuilds that instance only when the requested
 * key differs from the last one. The byte methods then pass data straight to Cipher.doFinal, and
 * GBK turns strings into bytes both for the key and in Encrytor.
 */
package com.mivaro.mobile.util;

import android.text.TextUtils;

import com.sun.crypto.provider.SunJCE;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class MyEncrypAES {
	private Cipher encryptCipher = null;// 加密
	private Cipher decryptCipher = null;// 解密
	/**
	 * Key of the current instance. It is still null when the static instance below is first
	 * created.
	 */
	private static String aesKey;

	/**
	 * 根据key来构造一个加密算法类
	 * 
	 * @param keyvalue
	 *            密钥
	 */
	private MyEncrypAES(String keyvalue) {
		Security.addProvider(new SunJCE());
		// A null or empty key falls back to the built-in key string.
		if (TextUtils.isEmpty(keyvalue))
			keyvalue = "YOUR_AES_KEY";

		Key key = null;

		byte[] arrB = null;
		byte[] arrBTmp = null;
		try {
			arrBTmp = keyvalue.getBytes("GBK");
		} catch (UnsupportedEncodingException e2) {
		}

		// The key is always 16 bytes (AES-128). Longer keys are cut to their first 16 GBK bytes
		// and shorter ones are zero-filled; for example, "abc" gives 3 key bytes followed by 13
		// zero bytes.
		arrB = new byte[16];
		// AES密钥取前16位
		if (arrBTmp != null) {
			for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
				arrB[i] = arrBTmp[i];
			}

			key = new SecretKeySpec(arrB, "AES");
			// 创建一个加密算法类
			try {
				// Plain "AES" lets the provider choose its default mode and padding. Both ciphers
				// share one key, so Decryptor reverses Encrytor.
				encryptCipher = Cipher.getInstance("AES"); // 加密
				encryptCipher.init(Cipher.ENCRYPT_MODE, key);
				decryptCipher = Cipher.getInstance("AES"); // 解密
				decryptCipher.init(Cipher.DECRYPT_MODE, key);
			} catch (NoSuchAlgorithmException e) {
			} catch (NoSuchPaddingException e) {
			} catch (InvalidKeyException e) {
			}
		}
	}

	/**
	 * 加密
	 * 
	 * @param str
	 *            明文
	 * @return 密文
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public byte[] Encrytor(String str) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		byte[] src = null;
		try {
			src = str.getBytes("GBK");
		} catch (UnsupportedEncodingException e1) {
		}
		if (src == null)
			return null;
		return encryptCipher.doFinal(src);
	}

	/**
	 * Encrypts the bytes as given, so the caller does the charset conversion.
	 */
	public byte[] EncrytorUTF8(byte[] src) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		return encryptCipher.doFinal(src);
	}

	/**
	 * 解密
	 * 
	 * @param buff
	 *            密文
	 * @return 明文
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public byte[] Decryptor(byte[] buff) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		// Returns the raw plaintext bytes; decode them with the charset used before encryption.
		return decryptCipher.doFinal(buff);
	}

	/**
	 * Static fields initialize in declaration order, so this runs while aesKey is still null and
	 * builds the instance with the fallback key.
	 */
	private static MyEncrypAES instance = new MyEncrypAES(aesKey);

	public static synchronized MyEncrypAES getInstance(String _aesKey) {
		// TextUtils.equals treats two nulls as equal, so passing null before any key is set
		// returns the fallback-key instance unchanged.
		if (!TextUtils.equals(aesKey, _aesKey)) {
			instance = new MyEncrypAES(_aesKey);
			aesKey = _aesKey;
		}
		return instance;
	}
}
