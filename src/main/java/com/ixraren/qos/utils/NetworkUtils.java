/*
 * Reports the active network as a one-character code from ConnectivityManager: no connection or
 * any failure gives 0, wifi gives 1, any other connected type 2.
 */
package com.ixraren.qos.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型：1 wifi，2 移动网络，0 无网络
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static String getNT(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is still connecting counts as none.
            if (info == null || !info.isConnected()) {
                return "0";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "2";
        } catch (Exception e) {
            // Any exception also maps to 0, so callers only ever see one of the three codes.
            return "0";
        }
    }
}
