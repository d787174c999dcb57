package com.galvedor.lib.utils;

import android.util.Log;

import com.galvedor.lib.GalveDorManager;

/**
 * Every method drops output unless GalveDorManager.getLogDebug() is true. The flag is read on each
 * call, so toggling it takes effect at once. Callers still build the message string even when
 * logging is off.
 */
public class YXLogUtils {

    private static final String TAG = "GalveDor:[YXLogUtils]"; // 日志标签

    public static void v(String msg) {
        if (GalveDorManager.getLogDebug()) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (GalveDorManager.getLogDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (GalveDorManager.getLogDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (GalveDorManager.getLogDebug()) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (GalveDorManager.getLogDebug()) {
            Log.e(TAG, msg);
        }
    }
    /**
     * Tagged variants wrap the tag, so "YXDeviceUtils" logs as "GalveDor:[YXDeviceUtils]".
     */
    public static void v(String tag, String msg) {
        if (GalveDorManager.getLogDebug()) {
            Log.v("GalveDor:[" + tag + "]", msg);
        }
    }

    public static void d(String tag, String msg) {
        if (GalveDorManager.getLogDebug()) {
            Log.d("GalveDor:[" + tag + "]", msg);
        }
    }

    public static void w(String tag, String msg) {
        if (GalveDorManager.getLogDebug()) {
            Log.w("GalveDor:[" + tag + "]", msg);
        }
    }

    public static void i(String tag, String msg) {
        if (GalveDorManager.getLogDebug()) {
            Log.i("GalveDor:[" + tag + "]", msg);
        }
    }

    public static void e(String tag, String msg) {
        if (GalveDorManager.getLogDebug()) {
            Log.e("GalveDor:[" + tag + "]", msg);
        }
    }
}
