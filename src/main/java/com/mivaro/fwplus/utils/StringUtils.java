package com.mivaro.fwplus.utils;

public class StringUtils {

    /** True for null, "" and "null". */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
