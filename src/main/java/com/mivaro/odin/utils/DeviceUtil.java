package com.mivaro.odin.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts sent to the binding service. The MAC address and IMEI cannot be read by apps any more; the
 * Android id stands in for both, as the system does.
 */
public class DeviceUtil {

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getWLANMACAddress(Context context) {
        return "02:00:00:00:00:00";
    }

    public static String getIMEI(Context context) {
        return getAndroidID(context);
    }

    /** "brand|model|release|sdk". */
    public static String getDeviceInfo(Context context) {
        return Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
    }
}
