/*
 * Builds the service base URL from a protocol saved in preferences and an ENV_SERVICE value in the
 * app's manifest metadata, reached through a lazily created singleton.
 */
package com.mivaro.service.msop.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.msop.config.BaseUrl;

public class MsopEnvConfig {

    /**
     * Marked volatile so the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile MsopEnvConfig ourInstance;

    private MsopEnvConfig() {
    }

    public static MsopEnvConfig getInstance() {
        if (ourInstance == null) {
            synchronized (MsopEnvConfig.class) {
                if (ourInstance == null) {
                    ourInstance = new MsopEnvConfig();
                }
            }
        }
        return ourInstance;
    }

    public String getBaseUrl(Context context) {
        String protocol = PreferenceUtil.getValue(context, "node", "http_protocol", "http://");
        String configBase = protocol + BaseUrl.BASE_URL_PRD;

        String env = null;
        ApplicationInfo appInfo = null;
        // A failed lookup is only logged; env stays null and the production base is chosen below.
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ContentValues", "fun#networkCacheDirectory :" + e);
        }
        if (appInfo != null && appInfo.metaData != null) {
            env = appInfo.metaData.getString("ENV_SERVICE");
        }

        if ("prd".equalsIgnoreCase(env)) {
            configBase = protocol + BaseUrl.BASE_URL_PRD;
        } else if ("pre".equalsIgnoreCase(env)) {
            configBase = protocol + BaseUrl.BASE_URL_PRE;
        } else if ("sit".equalsIgnoreCase(env)) {
            configBase = protocol + BaseUrl.BASE_URL_SIT;
        } else if (SuningUrl.ENV_LOCAL.equalsIgnoreCase(env)) {
            // The local base is used without the saved protocol prefix, and "msopweb/" is appended
            // to it.
            configBase = SuningUrl.LOCAL_BASE + "msopweb/";
        } else {
            configBase = protocol + BaseUrl.BASE_URL_PRD;
        }

        return configBase;
    }
}
