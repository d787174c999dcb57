/*
 * Wraps XLog. init sets up a logger tagged "YunXin" that prints to logcat and to date-named files
 * in a log directory under external storage, rotated by size. Every logging method does nothing
 * unless logEnabled is true, and each prefixes the message with "[tag:method] ". The Object-tag
 * overloads take the tag from the object's class name, or use the text itself when the object is a
 * String.
 */
package com.mivaro.yunxin.fwchat.utils.log;

import android.app.Application;
import android.os.Environment;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

/**
 * Log日志管理类
 */
public class YXLog {

    private static final String TAG = "YunXin";

    /**
     * False by default, so calling init alone produces no output until this is set to true.
     */
    public static boolean logEnabled = false;

    public static void init(Application app) {
        LogConfiguration config = new LogConfiguration.Builder()
                .tag(TAG)
                .build();

        // The directory hangs off the external storage root, so file logging depends on that
        // storage being writable.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.mivaro.fwplus/log";
        // The backup strategy rotates each file once it reaches 5 MB, which is 1024*1024*5 =
        // 5,242,880 bytes.
        Printer filePrinter = new FilePrinter
                .Builder(dir)
                .fileNameGenerator(new DateFileNameGenerator())
                .backupStrategy(new FileSizeBackupStrategy(1024 * 1024 * 5))
                .logFlattener(new ClassicFlattener())
                .build();

        // Every log line goes to both printers, logcat and file.
        XLog.init(config, new AndroidPrinter(), filePrinter);
    }

    /**
     * The opening bracket comes from getClassName, so object tags normally give the same
     * "[Name:method] msg" shape as string tags.
     */
    public static void v(Object tag, String method, String message) {
        if (logEnabled)
            XLog.v(getClassName(tag) + ":" + method + "] " + message);
    }

    public static void v(String tag, String method, String message) {
        if (logEnabled)
            XLog.v("[" + tag + ":" + method + "] " + message);
    }

    public static void d(Object tag, String method, String message) {
        if (logEnabled)
            XLog.d(getClassName(tag) + ":" + method + "] " + message);
    }

    public static void d(String tag, String method, String message) {
        if (logEnabled)
            XLog.d("[" + tag + ":" + method + "] " + message);
    }

    public static void i(Object tag, String method, String message) {
        if (logEnabled)
            XLog.i(getClassName(tag) + ":" + method + "] " + message);
    }

    public static void i(String tag, String method, String message) {
        if (logEnabled)
            XLog.i("[" + tag + ":" + method + "] " + message);
    }

    public static void i(String tag, String method) {
        if (logEnabled)
            XLog.i("[" + tag + ":" + method + "] ");
    }

    public static void w(Object tag, String method, String message) {
        if (logEnabled)
            XLog.w(getClassName(tag) + ":" + method + "] " + message);
    }

    public static void w(String tag, String method, String message) {
        if (logEnabled)
            XLog.w("[" + tag + ":" + method + "] " + message);
    }

    public static void w(String tag, String method) {
        if (logEnabled)
            XLog.w("[" + tag + ":" + method + "] ");
    }

    /**
     * The throwable is appended through string concatenation, so only its toString text is logged,
     * with no stack trace.
     */
    public static void w(String tag, String method, Throwable tr) {
        if (logEnabled)
            XLog.w("[" + tag + ":" + method + "] " + tr);
    }

    public static void e(Object tag, String method, String message) {
        if (logEnabled)
            XLog.e(getClassName(tag) + ":" + method + "] " + message);
    }

    public static void e(String tag, String method, String message) {
        if (logEnabled)
            XLog.e("[" + tag + ":" + method + "] " + message);
    }

    public static void e(String tag, String method, Throwable tr) {
        if (logEnabled)
            XLog.e("[" + tag + ":" + method + "] " + tr);
    }

    /**
     * Example: a MainActivity instance gives "[MainActivity", a String held as Object with value
     * "Chat" gives "Chat" with no bracket, and null gives "YunXin" with no bracket.
     */
    private static String getClassName(Object o) {
        String tag = TAG;
        if (o != null) {
            Class cs = o.getClass();
            tag = cs.getSimpleName();
            if ("String".equals(tag)) {
                tag = o.toString();
            } else {
                tag = "[" + tag;
            }
        }
        return tag;
    }

}
