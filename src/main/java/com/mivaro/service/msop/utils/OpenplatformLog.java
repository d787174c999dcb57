/*
 * Forwards each log call to the SDK log class and prefixes the tag with "Openplatform:". For
 * example, the tag "AESOperator" is logged as "Openplatform:AESOperator".
 */
package com.mivaro.service.msop.utils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Open-platform log; written only when the SDK log is on.
 */
public class OpenplatformLog {

    private static final String PREFIX = "Openplatform:";

    public static void d(String tag, String msg) {
        SuningLog.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        SuningLog.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        SuningLog.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        SuningLog.e(PREFIX + tag, msg);
    }

    /**
     * Passes the Throwable itself instead of a message, so the SDK log class decides how to format
     * it.
     */
    public static void e(String tag, Throwable tr) {
        SuningLog.e(PREFIX + tag, tr);
    }
}
