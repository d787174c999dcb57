// Small working replacement for xlog 1.x (com.elvishew.xlog, not served): one file per day.
package com.elvishew.xlog.printer.file.naming;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFileNameGenerator {
    public String generateFileName(int logLevel, long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timestamp));
    }
}
