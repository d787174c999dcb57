package com.mivaro.mobile.manager.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;

/**
 * Whether the app holds a permission.
 */
public class PermissionHelper {

    /**
     * PackageManager.PERMISSION_GRANTED, or a denied code (PermissionChecker's). Drawing over
     * other apps is a special permission and is asked of the settings.
     */
    public static int checkPermission(Context context, String permission) {
        if ("android.permission.SYSTEM_ALERT_WINDOW".equals(permission) && Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context) ? PackageManager.PERMISSION_GRANTED
                    : PermissionChecker.PERMISSION_DENIED;
        }
        return PermissionChecker.checkSelfPermission(context, permission);
    }
}
