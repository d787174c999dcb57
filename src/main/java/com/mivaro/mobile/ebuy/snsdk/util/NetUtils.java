package com.mivaro.mobile.ebuy.snsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /** The connected network, or null when there is none. */
    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getActiveNetwork(context) != null;
    }
}
