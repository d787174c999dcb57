// Small working replacement for xlog 1.x (com.elvishew.xlog, not served): hands each message to
// every printer given to init.
package com.elvishew.xlog;

import android.util.Log;

import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;

public class XLog {
    /**
     * Logging before init goes to logcat with these defaults in this stub, whereas xlog 1.x throws
     * IllegalStateException when it is used before XLog.init.
     */
    private static LogConfiguration config = new LogConfiguration.Builder().build();
    private static Printer[] printers = {new AndroidPrinter()};

    public static void init(LogConfiguration configuration, Printer... ps) {
        config = configuration == null ? new LogConfiguration.Builder().build() : configuration;
        printers = ps == null ? new Printer[0] : ps;
    }

    private static void print(int level, String msg) {
        if (level < config.logLevel) {
            return;
        }
        for (Printer p : printers) {
            if (p != null) p.println(level, config.tag, msg);
        }
    }

    public static void v(String msg) {
        print(Log.VERBOSE, msg);
    }

    public static void d(String msg) {
        print(Log.DEBUG, msg);
    }

    public static void i(String msg) {
        print(Log.INFO, msg);
    }

    public static void w(String msg) {
        print(Log.WARN, msg);
    }

    public static void w(String msg, Throwable tr) {
        print(Log.WARN, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void e(String msg) {
        print(Log.ERROR, msg);
    }

    public static void e(String msg, Throwable tr) {
        print(Log.ERROR, msg + "\n" + Log.getStackTraceString(tr));
    }
}
