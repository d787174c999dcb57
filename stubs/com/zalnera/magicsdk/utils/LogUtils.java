// Stand-in for the camera/beauty SDK's logger (com.zalnera.magicsdk.utils, not available).
package com.zalnera.magicsdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "PPMagic";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
