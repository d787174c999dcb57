/*
 * Converts bytes to lowercase hex, two characters per byte with the high nibble first, and
 * converts hex back to bytes.
 */
package cn.lanriza.crypto.util;

/**
 * 十六进制编码
 */
public final class Hex {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private Hex() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return "null";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask is needed because >> keeps the sign: byte 0xA5 is -91, -91 >> 4 is -6, and
            // -6 & 0x0f is 10, giving "a"; -91 & 0x0f is 5, so the pair is "a5".
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }

    public static byte[] decode(String hex) {
        int len = hex.length();
        // Odd lengths are rejected before allocating; uppercase digits also decode, because
        // Character.digit accepts either case.
        if ((len & 1) != 0) {
            throw new IllegalArgumentException("odd hex length: " + len);
        }
        byte[] out = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // For example, "a5" gives 10 << 4 | 5 = 165, which the cast stores as byte -91.
            out[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) | Character.digit(hex.charAt(i + 1), 16));
        }
        return out;
    }
}
