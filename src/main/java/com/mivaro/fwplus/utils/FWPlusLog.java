/*
 * Wraps the platform log with one switch, logEnabled, that silences every level at once, and a
 * helper that turns the tag argument into a text tag.
 */
package com.mivaro.fwplus.utils;

import android.util.Log;

/**
 * App log. The tag is a string or, for an object, its simple class name.
 */
public class FWPlusLog {

    public static boolean logEnabled = true;

    private static String tag(Object tag) {
        if (tag == null) {
            // A null tag falls back to the fixed tag FWPlus rather than failing.
            return "FWPlus";
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void d(Object tag, String msg) {
        if (logEnabled) {
            // String.valueOf writes a null message as the text null.
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void i(Object tag, String msg) {
        if (logEnabled) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void w(Object tag, String msg) {
        if (logEnabled) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(Object tag, String msg) {
        if (logEnabled) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(Object tag, Throwable e) {
        if (logEnabled) {
            Log.e(tag(tag), "", e);
        }
    }
}
