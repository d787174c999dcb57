// Stand-in for the Weibo SDK's LogUtil (com.sina.weibo.sdk.utils), which is not served: only the
// logging the app calls, handed on to android.util.Log.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
