// Small working replacement for xlog 1.x (com.elvishew.xlog, not served): prints to logcat.
package com.elvishew.xlog.printer;

import android.util.Log;

public class AndroidPrinter implements Printer {
    @Override
    public void println(int logLevel, String tag, String msg) {
        Log.println(logLevel, tag, msg == null ? "null" : msg);
    }
}
