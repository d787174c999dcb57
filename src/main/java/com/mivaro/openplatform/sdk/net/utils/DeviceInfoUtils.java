/*
 * Gathers values for request headers: app version name, Android id as device id, OS release,
 * brand, model, connection type and operator name. Each method returns "" rather than null when
 * the context or the value is missing, so results can go straight into a header.
 */
package com.mivaro.openplatform.sdk.net.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device values sent in the open-platform request headers. The device id is the Android id (the IMEI needs a
 * permission that the app does not ask for).
 */
public class DeviceInfoUtils {

    public static String getAppVer(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Any lookup failure, such as NameNotFoundException, also gives "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getClientOsVer(Context context) {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getClientBrand(Context context) {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getClientModel(Context context) {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** "WIFI", "MOBILE" (with the sub-type name when known) or "" when not connected. */
    public static String getNetType(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any non-Wi-Fi connection reports its subtype name, such as "LTE", or "MOBILE" when that
        // name is empty.
        String sub = info.getSubtypeName();
        return sub == null || sub.length() == 0 ? "MOBILE" : sub;
    }

    public static String getIsp(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name can be "" or null, for example with no SIM; null becomes "".
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
