/*
 * Forwards to android.util.Log only while the static logEnabled flag is true. Each message passes
 * through String.valueOf, so null logs as "null", and the overloads without a tag use "YunTai".
 */
package com.mivaro.yunxin.fwchat.utils;

import android.util.Log;

/**
 * 云台聊天日志工具，logEnabled 为 false 时不输出。
 */
public class YunTaiLog {

    private static final String TAG = "YunTai";

    /**
     * Public and mutable; false by default, so nothing is logged until code sets it.
     */
    public static boolean logEnabled = false;

    public static void v(String tag, String msg) {
        if (logEnabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (logEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (logEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, Throwable tr) {
        if (logEnabled) {
            Log.e(tag, String.valueOf(tr), tr);
        }
    }

    /**
     * Uses the simple class name of the given object as the tag, or the default tag when the
     * object is null.
     */
    public static void e(Object tag, Throwable tr) {
        e(tag == null ? TAG : tag.getClass().getSimpleName(), tr);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
