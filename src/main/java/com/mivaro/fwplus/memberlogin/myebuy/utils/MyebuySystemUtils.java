/*
 * Formats display text and prices. split shortens long text with an ellipsis, formatePrice rounds
 * a price string to two decimals, and formatePrice2 rounds and then strips trailing zeros.
 */
package com.mivaro.fwplus.memberlogin.myebuy.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 我的易购文字和价格格式化.
 */
public class MyebuySystemUtils {

    /**
     * 超过len个字符时截断，末尾加省略号.
     */
    public static String split(String text, int len) {
        // Empty or null text is returned unchanged. len must not be negative, because substring
        // would throw for a negative end once the length check passes.
        if (TextUtils.isEmpty(text) || text.length() <= len) {
            return text;
        }
        // For example, split("abcdef", 4) gives "abcd...", which is longer than len because the
        // ellipsis is added after the cut.
        return text.substring(0, len) + "...";
    }

    /**
     * 价格保留两位小数，无法解析时原样返回.
     */
    public static String formatePrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        try {
            // Half-up rounding to two places. For example, " 12.345 " gives "12.35" and "7" gives
            // "7.00".
            return new BigDecimal(price.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * 价格保留两位小数并去掉末尾多余的0，如 12.50 -> 12.5，12.00 -> 12.
     */
    public static String formatePrice2(String price) {
        // Unparseable input comes back unchanged from formatePrice, so the second parse below can
        // also fail.
        String formatted = formatePrice(price);
        if (formatted.contains(".")) {
            try {
                // toPlainString keeps whole numbers out of exponent form. For example, "100.00"
                // strips to 1E+2 but prints "100".
                formatted = new BigDecimal(formatted).stripTrailingZeros().toPlainString();
            } catch (NumberFormatException e) {
                return formatted;
            }
        }
        return formatted;
    }
}
