// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: shares go to the Weibo app through a plain send intent.
package com.sina.weibo.sdk.utils;

import android.util.Log;

/** Log helper of the Weibo SDK. */
public class LogUtil {
    private static boolean sEnabled;

    public static void enableLog() {
        sEnabled = true;
    }

    public static void disableLog() {
        sEnabled = false;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
