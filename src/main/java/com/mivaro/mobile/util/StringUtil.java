package com.mivaro.mobile.util;

import java.util.regex.Pattern;

/**
 * Text checks.
 */
public class StringUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * True for an 11-digit mainland mobile number starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Keeps only the digits of a number taken from the contacts and drops a leading 86 / +86
     * country code: "+86 138-0013-8000" gives "13800138000".
     */
    public static String filterPurePhoneNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }
}
