/*
 * Tracks whether and how the device is connected. onApplicationCreate stores the application
 * context, classifies the current network once, then registers a receiver so every connectivity
 * broadcast repeats update. onApplicationDestroy unregisters that receiver. update fills
 * networkType and a text label; the signal level is never measured here and changes only through
 * setSignalStrength.
 */
package com.mivaro.service.ebuy.service.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.BaseSuningService;

/**
 * Keeps the current connection state, refreshed by the connectivity broadcast. (The app's own
 * com.mivaro.fwplus.utils.NetConnectService is a receiver tied to MyApplication; this is the SDK service that
 * the module manager registers under "net_connect".)
 */
public class NetConnectService extends BaseSuningService {

    /**
     * Numbered from 1, so the field's initial 0 differs from TYPE_NONE.
     */
    public static final int TYPE_NONE = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_WIFI = 3;

    private int networkType;
    private String mobileNetType = "";
    private int signalStrength;
    private Context mContext;

    /**
     * A single field instance, so the receiver that was registered is the same one that gets
     * unregistered.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update(context);
        }
    };

    @Override
    public void onApplicationCreate(SNApplication application) {
        super.onApplicationCreate(application);
        mContext = application.getApplication();
        // Runs before registering so the state is filled even if no broadcast ever arrives.
        update(mContext);
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onApplicationDestroy(SNApplication application) {
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
    }

    public void update(Context context) {
        // A null context or a missing ConnectivityManager ends in the not-connected branch.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none, with an empty label.
        if (info == null || !info.isConnected()) {
            networkType = TYPE_NONE;
            mobileNetType = "";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = TYPE_WIFI;
            mobileNetType = "WIFI";
        } else {
            // Every other connected type, not only cellular, lands here and is labelled from its
            // subtype; an LTE subtype, for example, gives TYPE_MOBILE and "4G".
            networkType = TYPE_MOBILE;
            mobileNetType = networkClass(info.getSubtype());
        }
    }

    /** 0 before the first update (counted as available), then TYPE_NONE, TYPE_MOBILE or TYPE_WIFI. */
    public int getNetworkType() {
        return networkType;
    }

    public boolean isNetworkAvailable() {
        // Only an update that found no connected network makes this false.
        return networkType != TYPE_NONE;
    }

    /** "2G", "3G", "4G", "WIFI" or "" when not connected. */
    public String getMobileNetType() {
        return mobileNetType;
    }

    /** The last known signal level (0 when unknown). */
    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        // The only writer of the signal level in this class.
        this.signalStrength = signalStrength;
    }

    /**
     * Maps a telephony subtype to a generation label; any subtype not listed, such as
     * NETWORK_TYPE_UNKNOWN, gives "MOBILE".
     */
    private static String networkClass(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "MOBILE";
        }
    }
}
