/*
 * Hashes text with MD5 and writes the 16-byte digest as 32 lower-case hex characters.
 */
package com.mivaro.service.msop.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /** Lower-case hex MD5 of the UTF-8 text ("" for null). */
    public static String MD5(String text) throws NoSuchAlgorithmException {
        if (text == null) {
            return "";
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff turns a negative byte into 0..255, and %02x pads it to two digits.
            // For example, byte -1 becomes "ff" and byte 5 becomes "05".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
