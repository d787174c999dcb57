/*
 * Tracks connectivity, battery and signal strength through a static receiver and a telephony
 * listener. It writes the results into StatisticsState and CacheDatabase and sends
 * StatisticsService messages when a connectivity change leaves the network available. register
 * installs both once and arms EnableTask, so connectivity changes are ignored for the first
 * second; unregister removes both. The sub-process methods work as a pair: the main process
 * registers SubProgressReceiver, and a sub-process sends it a broadcast limited to this package
 * that carries the sub-process pid.
 */
package com.mivaro.statistics.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.mivaro.maa.GlobalContext;
import com.mivaro.statistics.tools.CacheDatabase;
import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.StatisticsService;

import java.text.DecimalFormat;

/**
 * 网络监听对象，监听网络状态、电量和信号强度。
 */
public final class NetworkMonitor {

    private static ConnectBroadcastReceiver connectReceiver;
    private static TelephonyManager telephonyManager;
    private static PhoneStateListener signalListener;

    /**
     * Reset to false by each new registration and set to true when EnableTask runs one second
     * later on the main handler. Only connectivity broadcasts check it; battery broadcasts are
     * always handled.
     */
    static boolean ready = false;

    /**
     * 注册网络状态和电量改变时调用的接收器，以及信号强度的监听。
     *
     * @param context 上下文环境。
     */
    public static void register(Context context) {
        try {
            // The null check keeps the receiver from being registered twice. unregister sets it
            // back to null, so a later register installs a new one.
            if (connectReceiver == null) {
                ready = false;
                // 过滤监听内容。
                connectReceiver = new ConnectBroadcastReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                context.registerReceiver(connectReceiver, filter);
                StatisticsService.getInstance().getMainHandler().postDelayed(new EnableTask(), 1000L);
            }
        } catch (Exception ignore) {
        }
        try {
            // Listening starts only when both fields are null, and unregister clears both, so at
            // most one listener is active at a time.
            if (signalListener == null && telephonyManager == null) {
                signalListener = new SignalStrengthListener();
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 删除注册的接收器。
     *
     * @param context 上下文环境。
     */
    public static void unregister(Context context) {
        try {
            if (connectReceiver != null) {
                context.unregisterReceiver(connectReceiver);
                connectReceiver = null;
            }
        } catch (Exception ignore) {
        }
        if (signalListener != null && telephonyManager != null) {
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
            signalListener = null;
            telephonyManager = null;
        }
    }

    /**
     * 注册接收子进程广播的接收器。
     *
     * @param context 上下文环境。
     */
    public static void registerSubProgressReceiver(Context context) {
        // Only the main process registers. Each call adds another SubProgressReceiver, so repeated
        // calls make each broadcast handled once per registration.
        if (context == null || StatisticsState.processStat == null
                || StatisticsState.processStat.isSubProcess()) {
            return;
        }

        try {
            Logger.info("registerSubProgressReceiver");
            IntentFilter filter = new IntentFilter();
            filter.addAction("statistic.action.sendinfo.background");
            context.registerReceiver(new SubProgressReceiver(), filter);
        } catch (Exception e) {
            Logger.exception("registerSubProgressReceiver", e);
        }
    }

    /**
     * 在子进程中发送广播。
     *
     * @param context 上下文环境。
     */
    public static void sendSubProgressBroadcast(Context context) {
        // Only a sub-process sends. setPackage limits delivery to this app, and the pid lets a
        // receiver ignore a broadcast from its own process.
        if (context == null || StatisticsState.processStat == null
                || !StatisticsState.processStat.isSubProcess()) {
            return;
        }

        try {
            Logger.info("sendSubProgressBroadcast...");
            Intent intent = new Intent("statistic.action.sendinfo.background");
            intent.setPackage(context.getPackageName());
            intent.putExtra("process_pid", StatisticsState.processStat.getPid());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.exception("sendSubProgressBroadcast", e);
        }
    }

    /**
     * 网络状态和电量改变的广播接收类，收到广播后执行相应的操作来对统计进行处理。
     */
    private static final class ConnectBroadcastReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                String act = intent.getAction();
                if (act.equals(ConnectivityManager.CONNECTIVITY_ACTION) && ready) {
                    // 更新网络状况
                    String type = NetworkUtil2.getConnectType(context);
                    CacheDatabase.getInstance().put("connectType", type);
                    GlobalContext.networkChange(type);
                    // processCount receives the network class, and SignalStrengthListener reads it
                    // to choose which strength value to store.
                    StatisticsState.processCount = NetworkUtil2.getNetworkClass(context);
                    if (NetworkUtil2.isNetworkAvailable(type)) {
                        StatisticsService statService = StatisticsService.getInstance();
                        if (statService.isInitialized()) {
                            statService.sendMessageDelayed(8, 1500L);
                        }
                        statService.sendMessageDelayed(11, 1500L);
                    }
                } else if (act.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // 获取电池电量，并转换成百分比。
                    int rawLevel = intent.getIntExtra("level", -1);
                    int scale = intent.getIntExtra("scale", -1);
                    double level = -1.0F;
                    // Percentage example: level 1 on scale 3 gives 33.33 and is formatted as
                    // '33.3'. Missing or invalid extras keep -1.0, formatted as '-1.0'.
                    if (rawLevel >= 0 && scale > 0) {
                        level = rawLevel * 100.0F / scale;
                    }
                    // 保留一位小数。
                    DecimalFormat df = new DecimalFormat("0.0");
                    // memoryRate holds the battery percentage string. sampleIndex becomes 1 while
                    // charging and 0 for any other status, unknown included.
                    StatisticsState.memoryRate = df.format(level);
                    if (intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)
                            == BatteryManager.BATTERY_STATUS_CHARGING) {
                        StatisticsState.sampleIndex = 1;
                    } else {
                        StatisticsState.sampleIndex = 0;
                    }
                }
            } catch (Throwable e) {
                Logger.exception("ConnectBroadcastReceiver", e);
            }
        }
    }

    /**
     * 网络信号查询器。
     */
    private static final class SignalStrengthListener extends PhoneStateListener {

        @Override
        public final void onSignalStrengthsChanged(SignalStrength signal) {
            // For non-GSM signals, a processCount of 2 selects the CDMA dBm and 3 selects the EVDO
            // dBm. Every other case, GSM included, stores the GSM strength value. The result goes
            // into StatisticsState.networkType as a decimal string.
            if (!signal.isGsm()) {
                if (StatisticsState.processCount == 2) {
                    StatisticsState.networkType = Integer.toString(signal.getCdmaDbm());
                    return;
                }
                if (StatisticsState.processCount == 3) {
                    StatisticsState.networkType = Integer.toString(signal.getEvdoDbm());
                    return;
                }
            }
            StatisticsState.networkType = Integer.toString(signal.getGsmSignalStrength());
        }
    }
}
