/*
 * Sends error-level messages to Android's log, tagging each with the class, method and line of the
 * code that called e.
 */
package com.ixraren.qos.utils;

import android.util.Log;

public class LogUtil {
    // Builds a log tag from the caller's simple class name, method name and line number
    private static String getCallerTag() {
        String tag = "***";
        try {
            Exception exp = new Exception();
            // Frame 0 is getCallerTag and frame 1 is e, so frame 2 is e's caller; shorter traces
            // keep the "***" tag.
            if (exp.getStackTrace() != null && exp.getStackTrace().length > 2) {
                StackTraceElement callerStack = exp.getStackTrace()[2];
                String className = callerStack.getClassName();
                int index = className.lastIndexOf(".");
                if (index > 0) {
                    className = className.substring(index + 1);
                }
                tag = className + "_" + callerStack.getMethodName() + "_" + callerStack.getLineNumber();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return tag;
    }

    public static void e(String msg) {
        // The tag names whoever calls e directly, so a wrapper around e would be tagged instead of
        // its own caller.
        Log.e(getCallerTag(), msg);
    }
}
