/*
 * Reads connectivity and device details from Android system services, /proc and Java network
 * interfaces. getNetworkType and getConnectType both classify the active network: the first as
 * lower-case type strings refined by mobile generation through getNetworkClass, the second as
 * upper-case WIFI/MOBILE/NONE constants that isNetworkAvailable checks. Most lookups catch their
 * exceptions and fall back to "", 0 or "none". getDeviceId reads a stored CacheDatabase value
 * before querying the system.
 */
package com.mivaro.statistics.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.statistics.tools.CacheDatabase;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 网络与设备信息
 */
public final class NetworkUtil2 {

    /**
     * Lower-case values returned by getNetworkType; isConnected treats anything except none and
     * the empty string as connected.
     */
    public static class NetworkType {
        public static final String wifi = "wifi";
        public static final String mobile2g = "2g";
        public static final String mobile3g = "3g";
        public static final String mobile4g = "4g";
        public static final String unknown = "unknown";
        public static final String none = "none";
    }

    /**
     * An instance of a class with only static fields; the constants are also reachable through it,
     * as in networkTypes.wifi.
     */
    public static final NetworkType networkTypes = new NetworkType();

    public static final class ConnectType {
        public static final String DEFAULT = "UNKNOWN";
        public static final String WIFI = "WIFI";
        public static final String MOBILE = "MOBILE";
        public static final String NONE = "NONE";
    }

    private NetworkUtil2() {
    }

    private static NetworkInfo activeInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception, for example a SecurityException when network-state permission is
            // missing, gives null, which every caller treats as no network.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 网络类型：wifi / 2g / 3g / 4g / unknown / none
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return NetworkType.none;
        }
        NetworkInfo info = activeInfo(context);
        // Connectivity is checked before type, so a wifi network that is still connecting reports
        // none.
        if (info == null || !info.isConnected()) {
            return NetworkType.none;
        }
        // Any other connected type, such as ethernet, falls through to getNetworkClass, which
        // returns 0 for non-mobile types, so it is reported as unknown.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.wifi;
        }
        // For example, subtype LTE gives class 4 and so "4g"; a subtype not listed below, such as
        // NR, gives 0 and so "unknown".
        switch (getNetworkClass(context)) {
            case 2:
                return NetworkType.mobile2g;
            case 3:
                return NetworkType.mobile3g;
            case 4:
                return NetworkType.mobile4g;
            default:
                return NetworkType.unknown;
        }
    }

    /**
     * 移动网络代次：2、3、4，未知为0
     */
    public static int getNetworkClass(Context context) {
        NetworkInfo info = context == null ? null : activeInfo(context);
        // Unlike getNetworkType, this skips the isConnected check, so an active mobile network
        // that is not connected still reports its generation.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 0;
        }
    }

    public static boolean isConnected(String networkType) {
        // Null or "" counts as not connected, while "unknown" counts as connected.
        return !TextUtils.isEmpty(networkType) && !NetworkType.none.equals(networkType);
    }

    public static String getConnectType(Context context) {
        NetworkInfo info = context == null ? null : activeInfo(context);
        if (info == null || !info.isConnected()) {
            return ConnectType.NONE;
        }
        // Every connected non-wifi type is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectType.WIFI : ConnectType.MOBILE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkAvailable(getConnectType(context));
    }

    public static boolean isNetworkAvailable(String connectType) {
        // The comparison is case-sensitive, so isNetworkAvailable("wifi") with the lower-case type
        // string is false; only WIFI and MOBILE pass.
        return ConnectType.WIFI.equals(connectType) || ConnectType.MOBILE.equals(connectType);
    }

    public static String getNetworkState(Context context) {
        NetworkInfo info = context == null ? null : activeInfo(context);
        // The name of the NetworkInfo.State constant, such as CONNECTED; "" when there is no
        // active network.
        return info == null ? "" : String.valueOf(info.getState());
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks this process's pid and uid, so the answer covers the app's own grants; a null
        // context throws, since nothing is caught.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Skips loopback interfaces and those without a hardware address, and returns the
                // first remaining one in enumeration order.
                if (mac == null || mac.length == 0 || nif.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two upper-case hex digits, and a negative byte prints
                    // unsigned, so bytes 0x0A and -1 give "0A:FF".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    /**
     * 设备标识：ANDROID_ID，取不到时生成一个并保存
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context, CacheDatabase storage) {
        // A stored deviceID value takes precedence over every other source.
        String id = storage == null ? "" : storage.getValue("deviceID", "");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignore) {
        }
        // The generated id is only returned, and nothing here writes it to storage, so without a
        // stored value or an ANDROID_ID each call yields a new id.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        return id;
    }

    /**
     * Returns the first non-loopback IPv4 address across all interfaces in enumeration order; IPv6
     * addresses are skipped, and "" is returned when none is found or on any error.
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    public static String getProvidersName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager or a null operator name gives "".
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 本进程CPU占用（/proc/self/stat 的用户态+内核态时钟数）
     */
    public static String getCpuRate() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"));
            // Splits the stat line on spaces; indexes 13 and 14 are the process's user and kernel
            // CPU time in clock ticks, counted since the process started.
            String[] parts = reader.readLine().split(" ");
            reader.close();
            // For example, 120 user ticks and 30 kernel ticks give "150", a cumulative count
            // rather than a percentage; any read or parse failure gives "".
            return String.valueOf(Long.parseLong(parts[13]) + Long.parseLong(parts[14]));
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * [0] 已用内存(KB)，[1] 可用内存(KB)
     */
    public static String[] getMemoryInfo(Context context) {
        Runtime rt = Runtime.getRuntime();
        // Measures this VM's Java heap, not device RAM. For example, a total of 8388608 bytes with
        // 2097152 free gives 6144 KB used; integer division truncates.
        long used = (rt.totalMemory() - rt.freeMemory()) / 1024;
        // The unused part of the heap that is currently allocated, not the headroom up to
        // maxMemory.
        long free = rt.freeMemory() / 1024;
        return new String[]{String.valueOf(used), String.valueOf(free)};
    }
}
