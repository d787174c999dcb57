// Stand-in for the maker's MAA network-acceleration library (com.mivaro.maa, not available): it
// keeps the state the statistics SDK hands it; no proxying is done.
package com.mivaro.maa;

import android.content.Context;

public class GlobalContext {
    public static String lastValidConnectType = "";
    public static String curValidConnectType = "";
    private static Context context;
    private static boolean debug;
    private static boolean dnsFastest;
    private static boolean httpFastest;
    private static boolean httpsFastest;
    private static String maaKey;
    private static boolean foreground;

    public static void setContext(Context ctx, boolean isDebug, boolean isDnsFastest, boolean isHttpFastest,
                                  boolean isHttpsFastest, String key) {
        context = ctx == null ? null : ctx.getApplicationContext();
        debug = isDebug;
        dnsFastest = isDnsFastest;
        httpFastest = isHttpFastest;
        httpsFastest = isHttpsFastest;
        maaKey = key;
    }

    public static void networkChange(String connectType) {
        lastValidConnectType = curValidConnectType;
        curValidConnectType = connectType == null ? "" : connectType;
    }

    public static void Resume() {
        foreground = true;
    }

    public static void Pause() {
        foreground = false;
    }

    public static boolean isForeground() {
        return foreground;
    }
}
