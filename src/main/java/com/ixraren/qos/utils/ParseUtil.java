/*
 * Small static helpers for lenient integer parsing and UTC timestamp formatting.
 */
package com.ixraren.qos.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 解析工具
 */
public final class ParseUtil {

    private ParseUtil() {
    }

    /** 无法解析时为0 */
    public static int parseInt(String value) {
        try {
            // trim allows surrounding spaces; null, empty, decimal or out-of-range text lands in
            // the catch and gives 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** UTC时间，如 2017-09-06 08:30:00 */
    public static String getUTCTimeString(long millis) {
        // A fresh formatter each call avoids sharing SimpleDateFormat state between threads, and
        // Locale.US keeps ASCII digits whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
