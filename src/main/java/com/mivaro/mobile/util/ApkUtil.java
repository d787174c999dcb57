/*
 * Reads the app's own package info to report its version name and code, checks whether another
 * package is installed, and compares dotted version strings part by part as numbers. The version
 * getters share one private lookup that logs any failure and returns null, so they fall back to ""
 * or 0 instead of throwing.
 */
package com.mivaro.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Package and version helpers.
 */
public class ApkUtil {

    /**
     * Asks the package manager about the app's own package with no extra flags; any exception is
     * logged and turned into null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            SuningLog.e("ApkUtil", e);
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isAppInstall(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only NameNotFoundException is caught, and it is read as "not installed"; a
            // successful lookup means the package exists.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Compares dotted versions part by part as numbers: -1 if version1 is older, 1 if newer, 0 if
     * equal. Missing parts count as 0 ("1.2" equals "1.2.0"); parts that are no number count as 0.
     */
    public static int compareVersion(String version1, String version2) {
        // A null version becomes an empty part list, so compareVersion(null, "0") gives 0 and
        // compareVersion(null, "1") gives -1.
        String[] a = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] b = version2 == null ? new String[0] : version2.trim().split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                // Numeric parts order "1.10" after "1.9" (10 > 9 gives 1), unlike a plain string
                // comparison.
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String part) {
        try {
            // Trimming lets " 2" parse as 2; a part such as "2a" or "" fails and counts as 0, so
            // "1.2a" equals "1.0".
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
