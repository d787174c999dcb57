// Small working replacement for xlog 1.x (com.elvishew.xlog, not served).
package com.elvishew.xlog.printer;

public interface Printer {
    void println(int logLevel, String tag, String msg);
}
