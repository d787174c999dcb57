package com.mivaro.mobile.ebuy.snsdk.util;

import android.util.Log;

/**
 * SDK log: every call is dropped unless {@link #logEnabled} is true. A tag may be a String or the calling
 * object (its simple class name is used).
 */
public class SuningLog {

    private static final String TAG = "SuningLog";

    public static boolean logEnabled = false;

    private static String tag(Object obj) {
        if (obj == null) {
            return TAG;
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Class) {
            return ((Class<?>) obj).getSimpleName();
        }
        return obj.getClass().getSimpleName();
    }

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void v(String msg) {
        if (logEnabled) {
            Log.v(TAG, text(msg));
        }
    }

    public static void v(Object tag, String msg) {
        if (logEnabled) {
            Log.v(tag(tag), text(msg));
        }
    }

    public static void d(String msg) {
        if (logEnabled) {
            Log.d(TAG, text(msg));
        }
    }

    public static void d(Object tag, String msg) {
        if (logEnabled) {
            Log.d(tag(tag), text(msg));
        }
    }

    public static void d(Object tag, Throwable tr) {
        if (logEnabled) {
            Log.d(tag(tag), "", tr);
        }
    }

    public static void i(String msg) {
        if (logEnabled) {
            Log.i(TAG, text(msg));
        }
    }

    public static void i(Object tag, String msg) {
        if (logEnabled) {
            Log.i(tag(tag), text(msg));
        }
    }

    public static void i(Object tag, Throwable tr) {
        if (logEnabled) {
            Log.i(tag(tag), "", tr);
        }
    }

    public static void w(String msg) {
        if (logEnabled) {
            Log.w(TAG, text(msg));
        }
    }

    public static void w(Object tag, String msg) {
        if (logEnabled) {
            Log.w(tag(tag), text(msg));
        }
    }

    public static void w(Object tag, Throwable tr) {
        if (logEnabled) {
            Log.w(tag(tag), tr);
        }
    }

    public static void e(String msg) {
        if (logEnabled) {
            Log.e(TAG, text(msg));
        }
    }

    public static void e(Throwable tr) {
        if (logEnabled) {
            Log.e(TAG, "", tr);
        }
    }

    public static void e(Object tag, String msg) {
        if (logEnabled) {
            Log.e(tag(tag), text(msg));
        }
    }

    public static void e(Object tag, Throwable tr) {
        if (logEnabled) {
            Log.e(tag(tag), "", tr);
        }
    }

    public static void e(Object tag, String msg, Throwable tr) {
        if (logEnabled) {
            Log.e(tag(tag), text(msg), tr);
        }
    }
}
