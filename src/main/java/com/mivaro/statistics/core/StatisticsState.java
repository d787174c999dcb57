/*
 * Holds process and device status in static fields shared across the SDK. init builds the
 * ProcessStat once from a Context. buildSample snapshots the current string and int fields into an
 * immutable Sample, whose toString joins them with '|'. The fields are plain statics assigned
 * elsewhere, so a sample reflects whatever values were last written.
 */
package com.mivaro.statistics.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 进程与设备的实时状态
 */
public final class StatisticsState {
    /** 当前进程信息 */
    public static ProcessStat processStat;
    /** 网络类型代码（2G=2，3G=3 ...），信号监听据此选择dBm来源 */
    public static int processCount;
    /** 信号强度 */
    public static String networkType = "";
    /** 是否充电：1 充电，0 其他 */
    public static int sampleIndex;
    /** 网络状态 */
    public static String networkState = "";
    /** 电量百分比 */
    public static String memoryRate = "";

    private StatisticsState() {
    }

    /**
     * The synchronized null check means repeated or concurrent calls create one ProcessStat;
     * Contexts passed later are ignored.
     */
    public static synchronized void init(Context context) {
        if (processStat == null) {
            processStat = new ProcessStat(context);
        }
    }

    /**
     * 当前实时监控数据
     */
    public static Sample buildSample() {
        // Arguments fill the Sample slots in order: networkState becomes state, networkType
        // becomes signal, memoryRate becomes battery and sampleIndex becomes charging.
        return new Sample(networkState, networkType, memoryRate, sampleIndex);
    }

    public static void clearSamples() {
        // Only networkType is reset; the other fields keep their last values.
        networkType = "";
    }

    public static final class Sample {
        private final String state;
        private final String signal;
        private final String battery;
        private final int charging;

        Sample(String state, String signal, String battery, int charging) {
            this.state = state;
            this.signal = signal;
            this.battery = battery;
            this.charging = charging;
        }

        @Override
        public String toString() {
            // Example: state "wifi", signal "-70", battery "80", charging 1 gives "wifi|-70|80|1".
            return state + "|" + signal + "|" + battery + "|" + charging;
        }
    }

    public static final class ProcessStat {
        private final int pid;
        private final String processName;
        private final boolean mainProcess;

        /**
         * Finds this process's name by matching Process.myPid() against the running app processes.
         * If the lookup throws or finds nothing, the package name is used, which makes the process
         * count as main. A null Context throws at the package-name call outside the try.
         */
        ProcessStat(Context context) {
            pid = Process.myPid();
            String name = null;
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
                if (list != null) {
                    for (ActivityManager.RunningAppProcessInfo info : list) {
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            } catch (Exception ignore) {
            }
            processName = name == null ? context.getPackageName() : name;
            // A process named like "<package>:remote" differs from the package name and is
            // therefore a sub process.
            mainProcess = processName.equals(context.getPackageName());
        }

        public int getPid() {
            return pid;
        }

        public String getProcessName() {
            return processName;
        }

        public boolean isMainProcess() {
            return mainProcess;
        }

        public boolean isSubProcess() {
            return !mainProcess;
        }

        /** 统计是否在本进程启用 */
        public boolean isEnabled() {
            // Returns the same value as isMainProcess, so statistics run only in the main process.
            return mainProcess;
        }
    }
}
