/*
 * Thin wrapper over android.util.Log that writes everything under one fixed tag. Verbose, debug,
 * info, warn, log and logException print only when isDebug or debug is true; error, exception and
 * logError always print. Two-argument string forms put the given tag and a colon in front of the
 * message, so the system tag stays the same for every line.
 */
package com.mivaro.statistics.tools;

import android.util.Log;

/**
 * 统计SDK日志
 */
public final class Logger {
    private static final String TAG = "Cloudytrace";
    /** 是否输出到控制台 */
    public static boolean isDebug = false;
    /** 与isDebug同义，供CloudytraceLog读取 */
    public static boolean debug = false;
    /** H5采集脚本是否输出日志 */
    public static boolean logEnable = false;

    /**
     * Either flag turns output on, so code that sets only one of them still gets logs.
     */
    private static boolean on() {
        return isDebug || debug;
    }

    public static void verbose(String msg) {
        // String.valueOf turns a null message into the text null instead of passing null to Log.
        if (on()) Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        if (on()) Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (on()) Log.d(TAG, tag + ": " + msg);
    }

    public static void info(String msg) {
        if (on()) Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (on()) Log.i(TAG, tag + ": " + msg);
    }

    public static void log(String msg) {
        if (on()) Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        if (on()) Log.i(TAG, tag + ": " + msg);
    }

    public static void log(Throwable e) {
        if (on()) Log.w(TAG, e);
    }

    public static void warn(String msg) {
        if (on()) Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (on()) Log.w(TAG, tag + ": " + msg);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void error(String tag, Throwable e) {
        // The tag argument becomes the message, and Log appends the throwable's stack trace.
        Log.e(TAG, tag, e);
    }

    public static void exception(String tag, Throwable e) {
        Log.e(TAG, tag, e);
    }

    public static void logException(String tag, Throwable e) {
        if (on()) Log.w(TAG, tag, e);
    }

    public static void logError(String tag, Throwable e) {
        Log.e(TAG, tag, e);
    }
}
