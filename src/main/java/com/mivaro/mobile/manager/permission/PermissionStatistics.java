/*
 * Reports the overlay-window and internet permission states to BPSTools when the remote switch
 * key_perm_sta is "1". statistics runs both checks in turn. Each check opens a record for its page
 * label, asks PermissionHelper for a code, and then closes the record as success or failure.
 */
package com.mivaro.mobile.manager.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mivaro.mobile.ebuy.snsdk.statistics.BPSTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

@Deprecated
public class PermissionStatistics {
    public static void statistics(Context mContext) {
        // An absent switch falls back to "0", so nothing is reported unless the switch is
        // explicitly "1".
        String perm_sta = SwitchManager.getInstance(mContext).getSwitchValue("key_perm_sta", "0");
        if ("1".equals(perm_sta)) {
            toastStatistics(mContext);
            netPermission(mContext);
        }
    }

    private static void toastStatistics(Context mContext) {
        String page = "toast权限";
        BPSTools.start(mContext, page);
        // Each check starts its record before checking, so every started record is closed by
        // exactly one success or fail call.
        int permission = PermissionHelper.checkPermission(mContext, "android.permission.SYSTEM_ALERT_WINDOW");
        if (permission == PackageManager.PERMISSION_GRANTED) {
            BPSTools.success(mContext, page, 0L);
        } else {
            // Any code other than PERMISSION_GRANTED is a failure, e.g. -1 gives the message
            // "PermissionChecker Permission code is -1".
            String error = String.valueOf(permission);
            BPSTools.fail(mContext, page, "android.permission.SYSTEM_ALERT_WINDOW", error, "PermissionChecker Permission code is" + " " + error);
        }
    }

    private static void netPermission(Context mContext) {
        String page = "联网权限";
        BPSTools.start(mContext, page);
        int permission = PermissionHelper.checkPermission(mContext, "android.permission.INTERNET");
        if (permission == PackageManager.PERMISSION_GRANTED) {
            BPSTools.success(mContext, page, 0L);
        } else {
            String error = String.valueOf(permission);
            BPSTools.fail(mContext, page, "android.permission.INTERNET", error, "PermissionChecker Permission code is" + " " + error);
        }
    }
}
