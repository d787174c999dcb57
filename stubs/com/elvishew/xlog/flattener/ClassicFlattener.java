// Small working replacement for xlog 1.x (com.elvishew.xlog, not served): "time level/tag: msg".
package com.elvishew.xlog.flattener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicFlattener {
    private static final String LEVELS = "??VDIWEA";

    public CharSequence flatten(int logLevel, String tag, String message) {
        String level = logLevel >= 0 && logLevel < LEVELS.length() ? String.valueOf(LEVELS.charAt(logLevel)) : "?";
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level + "/" + tag + ": " + message;
    }
}
