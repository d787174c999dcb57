/*
 * Installs itself as the process default uncaught-exception handler the first time getInstance is
 * called, keeping the handler that was there before. On a crash it appends a record to the
 * crash_data value in the service's storage, but only when the service has started and sampling is
 * enabled. It then always hands the throwable on to the previous handler.
 */
package com.mivaro.statistics.tools;

import android.util.Log;

import com.mivaro.statistics.core.PageTracker;

/**
 * 闪退收集：接管默认未捕获异常处理，把崩溃信息写入 crash_data，下次发送时上传，然后交还原处理器
 */
final class ServiceInitializer implements Thread.UncaughtExceptionHandler {
    private static ServiceInitializer instance;
    private final Thread.UncaughtExceptionHandler previous;

    private ServiceInitializer() {
        // The previous handler is read before this one replaces it, so the two can be chained.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    static synchronized ServiceInitializer getInstance() {
        if (instance == null) {
            instance = new ServiceInitializer();
        }
        return instance;
    }

    /**
     * 记录一次崩溃（与已有记录以#@#相连）
     */
    static void recordCrash(Thread thread, Throwable e) {
        StatisticsService service = StatisticsService.getInstance();
        CacheDatabase storage = service.getStorage();
        // Fields are time, thread name, exception class, encoded stack trace and the first
        // page-trace entry, joined by pipes; the Base64 alphabet has no pipe, so the trace cannot
        // split fields.
        String record = StatisticsUtils.formatDateTime() + "|" + (thread == null ? "" : thread.getName()) + "|"
                + e.getClass().getName() + "|" + StatisticsUtils.base64Encode(Log.getStackTraceString(e)) + "|"
                + PageTracker.getInstance().getPageTrace()[0];
        String old = storage.getValue("crash_data", "");
        // Example: an existing value "A" and a new record "B" are stored as "A#@#B"; an empty
        // value stores just "B".
        storage.commitValue("crash_data", old.isEmpty() ? record : old + "#@#" + record);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Any failure while recording is swallowed so that the previous handler still runs.
        try {
            if (StatisticsService.getAppContext() != null && StatisticsService.getInstance().isSampleEnabled()) {
                recordCrash(thread, e);
            }
        } catch (Throwable ignore) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
