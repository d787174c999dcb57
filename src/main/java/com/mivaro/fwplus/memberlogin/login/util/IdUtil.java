/*
 * Validates ID numbers. A 15-digit number only needs a real, non-future birth date; an 18-digit
 * one also needs a matching check character, and a trailing lowercase x is accepted after
 * upper-casing.
 */
package com.mivaro.fwplus.memberlogin.login.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 居民身份证号校验（GB 11643：18 位带校验位，或 15 位旧号）
 */
public class IdUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isIDCardValidate(String id) {
        if (id == null) {
            return false;
        }
        id = id.trim().toUpperCase();
        if (Pattern.matches("^\\d{15}$", id)) {
            // A 15-digit number holds a two-digit year at positions 6 to 11, so "19" is prefixed
            // to make yyyyMMdd. These numbers carry no check digit.
            return isDate("19" + id.substring(6, 12));
        }
        if (!Pattern.matches("^\\d{17}[\\dX]$", id)) {
            return false;
        }
        if (!isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 indexes CHECK_CODES: remainder 0 needs '1', 2 needs 'X', and
        // 10 needs '2'.
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March. A
        // new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
