// Stand-in for the maker's plugin loader (com.mivaro.dl.ebuy.dynamicload, not available): plugin
// APKs cannot be loaded here, so it only records what was asked for and starts nothing.
package com.mivaro.dl.ebuy.dynamicload.internal;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DLPluginManager {
    public static final int START_RESULT_NO_PKG = 1;
    private static DLPluginManager instance;
    private final Context context;
    private final List<String> loaded = new ArrayList<>();

    private DLPluginManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager(context);
        }
        return instance;
    }

    public String soToApk(Context context, String apkName) {
        return new File(context.getDir("plugins", Context.MODE_PRIVATE), apkName + ".apk").getAbsolutePath();
    }

    public void loadApk(String path) {
        if (path != null && new File(path).exists() && !loaded.contains(path)) {
            loaded.add(path);
        }
    }

    /**
     * Nothing is started here. Both launch methods only log and return START_RESULT_NO_PKG, so
     * callers always take their no-plugin path.
     */
    public int launchPlugin(Activity activity, DLIntent intent, String apkName) {
        Log.w("DLPluginManager", "plugin not available: " + apkName);
        return START_RESULT_NO_PKG;
    }

    public int startPluginActivityForResult(Activity activity, DLIntent intent, int requestCode) {
        Log.w("DLPluginManager", "plugin not available: " + (intent == null ? null : intent.getPluginClass()));
        return START_RESULT_NO_PKG;
    }
}
