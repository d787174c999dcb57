/*
 * Decides from the device's build properties whether the alternate image handling path is needed,
 * logging model, device and brand first. Three separate checks can each set the flag: a set of
 * model or brand substrings, any model containing one vendor substring from API 22 except one
 * excluded model, and every device from API 24.
 */
package com.mivaro.fwplus.memberlogin.myebuy.utils;

import android.os.Build;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.RomTypeUtil;

import java.util.Locale;

public class CutImageUriUtils {
    public static boolean isShouldDealKITKAT() {
        boolean isShouldDealKITKAT = false;
        SuningLog.i("Build.MODEL: " + Build.MODEL + " ;Build.device: " + Build.DEVICE + " ;BRAND= " + Build.BRAND);
        // && binds tighter than ||, so only the first three tests require API 19. The two later
        // model tests and the two brand tests match at any API level. All names are lowercased
        // before matching, which makes the matching case-insensitive.
        if (android.os.Build.VERSION.SDK_INT >= 19
                && (android.os.Build.MODEL.toLowerCase(Locale.getDefault()).contains("nexus") || Build.MODEL.toLowerCase(Locale.getDefault()).contains("huawei") || RomTypeUtil.isEMUI())
                || Build.MODEL.toLowerCase(Locale.getDefault()).contains("oppo r9") || Build.MODEL.toLowerCase(Locale.getDefault()).contains("oppo r11")
                || Build.BRAND.toLowerCase(Locale.getDefault()).contains("meizu") ||  Build.BRAND.toLowerCase(Locale.getDefault()).contains("360")) {
            isShouldDealKITKAT = true;
        }
        if (android.os.Build.VERSION.SDK_INT >= 22
                && Build.MODEL.toLowerCase(Locale.getDefault()).contains("oppo")
                && !Build.MODEL.toLowerCase(Locale.getDefault()).contains("oppo a33")) {
            isShouldDealKITKAT = true;
        }

        // From API 24 the result is true on every device, so the earlier checks only matter below
        // that level.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            isShouldDealKITKAT = true;
        }
        return isShouldDealKITKAT;
    }
}
