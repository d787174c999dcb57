/*
 * Sends instrumentation messages through Logger under a fixed tag; both methods print only when
 * Logger's debug switches are on.
 */
package com.mivaro.statistics.tools;

/**
 * 网络插桩的调试日志
 */
public final class InstrumentationLog {

    private InstrumentationLog() {
    }

    public static void debug(String msg) {
        Logger.debug("Instrumentation", msg);
    }

    public static void warn(String msg) {
        Logger.warn("Instrumentation", msg);
    }
}
