// Stand-in for the PPTV player SDK's logger (com.zalnera.videoplayer.utils, not available).
package com.zalnera.videoplayer.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "PPTVPlayer";
    public static boolean enabled = false;

    public static void error(String msg) {
        if (enabled) Log.e(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        if (enabled) Log.d(TAG, String.valueOf(msg));
    }
}
