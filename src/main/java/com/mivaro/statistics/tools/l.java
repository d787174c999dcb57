package com.mivaro.statistics.tools;

/**
 * 网络插桩的调试日志
 */
public final class l {

    private l() {
    }

    public static void a(String msg) {
        Logger.debug("Instrumentation", msg);
    }

    public static void c(String msg) {
        Logger.warn("Instrumentation", msg);
    }
}
