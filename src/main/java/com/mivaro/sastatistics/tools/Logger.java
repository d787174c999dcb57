/*
 * Writes statistics logs under one shared tag, with the caller's tag prefixed to each message.
 */
package com.mivaro.sastatistics.tools;

import android.util.Log;

/**
 * 统计SDK日志
 */
public final class Logger {
    private static final String TAG = "SAStatistics";
    /**
     * Set through ConfigManager2.setDebug. While it is false, info and debug messages are dropped,
     * but errors are always logged.
     */
    public static boolean isDebug = false;

    private Logger() {
    }

    public static void info(String tag, String msg) {
        if (isDebug) Log.i(TAG, tag + ": " + msg);
    }

    public static void debug(String tag, String msg) {
        if (isDebug) Log.d(TAG, tag + ": " + msg);
    }

    public static void debug(String tag, String msg, Throwable e) {
        if (isDebug) Log.d(TAG, tag + ": " + msg, e);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + ": " + msg, e);
    }
}
