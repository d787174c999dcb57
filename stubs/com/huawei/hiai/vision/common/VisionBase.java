/*
 * Stand-in for the Huawei HiAI vision SDK (not served). There is no HiAI service here: the
 * stand-in's engine runs in process, so init reports the connection at once.
 */
package com.huawei.hiai.vision.common;

import android.content.Context;

public class VisionBase {

    private static volatile boolean sConnected;

    public static void init(Context context, ConnectionCallback callback) {
        sConnected = true;
        if (callback != null) {
            callback.onServiceConnect();
        }
    }

    public static boolean isConnected() {
        return sConnected;
    }
}
