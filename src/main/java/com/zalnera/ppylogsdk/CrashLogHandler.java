/*
 * Singleton that, on init, installs itself as the process-wide default uncaught exception handler
 * and keeps the handler it replaces. On a crash it posts a BaseLog of type 9 with the stack trace
 * through PPYLog, then passes the exception on to that earlier handler.
 */
package com.zalnera.ppylogsdk;

import android.content.Context;
import android.util.Log;

import com.zalnera.ppylogsdk.mode.BaseLog;

/**
 * 推流过程中的崩溃：上报一条崩溃日志后交还原处理器
 */
public final class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    /** 崩溃日志类型 */
    public static final int LOG_TYPE_CRASH = 9;
    private static CrashLogHandler instance;
    private Thread.UncaughtExceptionHandler previous;
    private Context context;

    private CrashLogHandler() {
    }

    public static synchronized CrashLogHandler getInstance() {
        if (instance == null) {
            instance = new CrashLogHandler();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        // Installs the handler only once; later init calls just replace the stored context.
        if (previous == null && Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            BaseLog log = new BaseLog();
            log.setLog_type(LOG_TYPE_CRASH);
            log.addExtParam("crash", Log.getStackTraceString(e));
            PPYLog.getInstance().post(log);
        } catch (Throwable ignore) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
