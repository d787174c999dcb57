/*
 * Gathers device identifiers and keeps push tokens in a private SharedPreferences file named
 * "system_device_id". getMacAddr reads the wlan0 hardware address from the network interfaces, and
 * getDeviceIMEI asks TelephonyManager for the device id. Two token pairs,
 * saveHuaWeiTokenToPref/getHuaWeiTokenFromPref and saveSuningTokenToPref/getSuningTokenFromPref,
 * store and read the keys huawei_token and suning_token through the shared getSharedPref helper.
 * Each path logs and falls back to an empty string or an early return on a null context, a missing
 * preference file or an exception, rather than throwing.
 */
package com.galvedor.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class YXDeviceUtils {

    private static final String TAG = "YXDeviceUtils";

    /**
     * 获取设备的 MAC 地址
     */
    public static String getMacAddr() {
        YXLogUtils.d(TAG, "[getMacAddr] 获取设备的 MAC 地址");
        String macAddress = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // The name is matched case-insensitively, and only the first interface named wlan0
                // is used. If no such interface exists, the loop ends and the empty macAddress is
                // returned.
                if (!intf.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macSerial = intf.getHardwareAddress();
                // A wlan0 interface without a readable hardware address returns "" at once,
                // without the final log line.
                if (macSerial == null) {
                    return "";
                }
                StringBuilder macSerialBuilder = new StringBuilder();
                for (byte macByte : macSerial) {
                    // Masking with 0xFF turns a negative byte into 0 to 255. toHexString does not
                    // pad, so bytes 0x0A and 0xFF produce "a:ff" rather than "0a:ff".
                    macSerialBuilder.append(Integer.toHexString(macByte & 0xFF) + ":");
                }
                // Each byte appends a trailing colon, so the last one is removed. The length check
                // keeps an empty address from failing in deleteCharAt.
                if (macSerialBuilder.length() > 0) {
                    macSerialBuilder.deleteCharAt(macSerialBuilder.length() - 1);
                }
                YXLogUtils.d(TAG, "[getMacAddr] 设备的 MAC 地址 = " + macSerialBuilder.toString());
                return macSerialBuilder.toString();
            }
        } catch (Exception e) {
            YXLogUtils.e(TAG, "[getMacAddr] 获取设备的 MAC 地址发生错误：" + e);
        }
        YXLogUtils.d(TAG, "[getMacAddr] 设备的 MAC 地址 = " + macAddress);
        return macAddress;
    }

    /**
     * 获取设备的 IMEI 号
     */
    public static String getDeviceIMEI(Context context) {
        try {
            String deviceId = "";
            YXLogUtils.d("YXDeviceUtils", "[getDeviceIMEI] 获取设备的 IMEI");
            // input params check
            if (context == null) {
                YXLogUtils.w(TAG, "[getDeviceIMEI] context 为空");
                // A null context returns null, while an exception below returns "". Callers must
                // handle both values.
                return null;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId is called once for logging and again for the result, so the logged value
            // and the returned value come from separate calls.
            YXLogUtils.d("YXDeviceUtils", "[getDeviceIMEI] 设备的 IMEI = " + telephonyManager.getDeviceId());
            deviceId = telephonyManager.getDeviceId();
            return deviceId;
        } catch (Exception e) {
            YXLogUtils.d("YXDeviceUtils", "[getDeviceIMEI] 获取设备的 IMEI 异常：" + e.getMessage()
            );
        }
        // Any exception thrown inside the try, such as a SecurityException from getDeviceId when
        // phone-state permission is missing, ends here with an empty string.
        return "";
    }

    /**
     * 存储华为 Token
     *
     * @param huaWeiToken 华为 Token 值
     */
    public static void saveHuaWeiTokenToPref(final Context context, final String huaWeiToken) {
        YXLogUtils.d(TAG, "[saveHuaWeiTokenToPref] 设置 sharePreference 中的 HuaWeiToken");

        // context 检查
        if (context == null) {
            YXLogUtils.w(TAG, "[saveHuaWeiTokenToPref] context 为空");
            return;
        }

        // An empty or null token is rejected, so a previously stored token is never overwritten
        // with an empty value.
        if (TextUtils.isEmpty(huaWeiToken)) {
            YXLogUtils.w(TAG, "[saveHuaWeiTokenToPref] HuaWeiToken 为空");
            return;
        }

        SharedPreferences preferences = getSharedPref(context); // 创建 sharedPreferences 实例

        if (preferences == null) {
            YXLogUtils.w(TAG, "[saveHuaWeiTokenToPref] preferences 为空");
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("huawei_token", huaWeiToken);
        // apply writes to disk in the background but updates the in-memory values at once, so
        // getHuaWeiTokenFromPref sees the new token immediately.
        editor.apply();
        YXLogUtils.d(TAG, "[saveHuaWeiTokenToPref] 设置 sharePreference 中 key = " + "huawei_token" + " value = " + huaWeiToken);
    }

    /**
     * 读取华为 Token
     *
     * @return 返回华为 Token
     */
    public static String getHuaWeiTokenFromPref(final Context context) {
        String huaWeiToken = "";
        YXLogUtils.d(TAG, "[getHuaWeiTokenFromPref] 从 sharePreference 中读取 HuaWeiToken");

        // context 检查
        if (context == null) {
            YXLogUtils.w(TAG, "[getHuaWeiTokenFromPref] context 为空");
            return huaWeiToken;
        }

        SharedPreferences preferences = getSharedPref(context);
        if (preferences == null) {
            YXLogUtils.w(TAG, "[getHuaWeiTokenFromPref] preferences 为空");
            return huaWeiToken;
        }

        // The contains check only decides whether the "missing" message is logged; getString would
        // return the same "" default without it.
        if (preferences.contains("huawei_token")) {
            huaWeiToken = preferences.getString("huawei_token", "");
        } else {
            YXLogUtils.d(TAG, "[getHuaWeiTokenFromPref] sharePreference 中不存 HuaWeiToken");
        }
        return huaWeiToken;
    }

    /**
     * 获取 SharePreference 实例
     */
    private static SharedPreferences getSharedPref(final Context ctx) {
        SharedPreferences preferences = null;
        try {
            // The lock is on the class, so concurrent callers from any of the token methods open
            // the preference file one at a time.
            synchronized (YXDeviceUtils.class) {
                // The application context is used, so the returned preferences do not keep a
                // caller's Activity alive, and every method shares the same "system_device_id"
                // file.
                preferences = ctx.getApplicationContext().getSharedPreferences("system_device_id", Context.MODE_PRIVATE);
            }
        } catch (Exception ex) {
            YXLogUtils.w(TAG, "[getSharedPref] 创建 sharePreference 实例失败：" + ex);
        }
        // Null means lookup failed; every caller checks for null and skips the read or write.
        return preferences;
    }

    /**
     * 存储苏宁 Token
     *
     * @param suningToken 苏宁 Token 值
     */
    public static void saveSuningTokenToPref(final Context context, final String suningToken) {
        YXLogUtils.d(TAG, "[saveSuningTokenToPref] 设置 sharePreference 中的 SuningToken");

        // context 检查
        if (context == null) {
            YXLogUtils.w(TAG, "[saveSuningTokenToPref] context 为空");
            return;
        }

        // The suning_token pair works the same way as the huawei_token pair: empty values are not
        // stored, and a missing key reads back as "".
        if (TextUtils.isEmpty(suningToken)) {
            YXLogUtils.w(TAG, "[saveSuningTokenToPref] SuningToken 为空");
            return;
        }

        SharedPreferences preferences = getSharedPref(context); // 创建 sharedPreferences 实例

        if (preferences == null) {
            YXLogUtils.w(TAG, "[saveSuningTokenToPref] preferences 为空");
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("suning_token", suningToken);
        editor.apply();
        YXLogUtils.d(TAG, "[saveSuningTokenToPref] 设置 sharePreference 中 key = " + "suning_token" + " value = " + suningToken);
    }

    /**
     * 读取苏宁 Token
     *
     * @return 返回苏宁 Token
     */
    public static String getSuningTokenFromPref(final Context context) {
        String suningToken = "";
        YXLogUtils.d(TAG, "[getSuningTokenFromPref] 从 sharePreference 中读取 SuningToken");

        // context 检查
        if (context == null) {
            YXLogUtils.w(TAG, "[getSuningTokenFromPref] context 为空");
            return suningToken;
        }

        SharedPreferences preferences = getSharedPref(context);
        if (preferences == null) {
            YXLogUtils.w(TAG, "[getSuningTokenFromPref] preferences 为空");
            return suningToken;
        }

        // A value stored by saveSuningTokenToPref is never empty, so "" from this method always
        // means absent or unreadable.
        if (preferences.contains("suning_token")) {
            suningToken = preferences.getString("suning_token", "");
        } else {
            YXLogUtils.d(TAG, "[getSuningTokenFromPref] sharePreference 中不存在 SuningToken");
        }
        return suningToken;
    }

}
