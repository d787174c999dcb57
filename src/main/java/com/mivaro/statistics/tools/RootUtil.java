/*
 * Reports whether the device looks rooted from two signals: build tags containing test-keys, or
 * any of the listed su or Superuser paths existing.
 */
package com.mivaro.statistics.tools;

import android.os.Build;

import java.io.File;

/**
 * 是否root
 */
final class RootUtil {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"};

    private RootUtil() {
    }

    static boolean isRooted() {
        // Build.TAGS can be null, hence the check; the first match returns true at once.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String p : SU_PATHS) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }
}
