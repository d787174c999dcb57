/*
 * Checks whether the app holds a runtime permission. Each of the five public check methods passes
 * one fixed manifest permission to checkPerminion, which reads the grant through the application
 * context. Private helpers sit alongside: one compares the device manufacturer against a small
 * exclusion list, one maps the same five permissions to numeric strings, and one queries the
 * app-ops service by reflection with such a string. The only state is that list, so calls need no
 * order.
 */
package com.mivaro.fwplus.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 权限验证工具类
 */

public class ComPermisionUtils {
    private static String[] manufacturerList = {"xiaomi"};//isNeedCheck 中排除的厂商

    /**
     * 检查权限
     *
     * @param permName 如Manifest.permission.CAMERA
     */
    private static boolean checkPerminion(Context context, String permName) {
        // Returns false for a null context or an empty permission name; below API 23 the
        // install-time grant from the manifest is reported.
        boolean isAllow = false;
        if (context != null && !TextUtils.isEmpty(permName)) {
            Context appContext = context.getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above the path depends on the app's target SDK. Targets of 23 or
                // higher ask the context directly; older targets go through PermissionChecker,
                // which also takes app-op state into account.
                if (appContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (appContext.checkSelfPermission(permName) == PackageManager.PERMISSION_GRANTED) {
                        isAllow = true;
                    } else {
                        isAllow = false;
                    }
                } else {
                    int state = PermissionChecker.checkSelfPermission(appContext, permName);
                    if (state != PackageManager.PERMISSION_GRANTED) {
                        isAllow = false;
                    } else {
                        isAllow = true;
                    }
                }
            } else {
                isAllow = PermissionChecker.checkSelfPermission(appContext, permName) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return isAllow;
    }

    /**
     * 判断当前系统是否需要验证
     */
    private static boolean isNeedCheck() {
        boolean isNeedCheck = true;
        for (String buildMod : manufacturerList) {
            // Matching ignores case, so a manufacturer reported as "Xiaomi" or "XIAOMI" clears the
            // flag. An empty manufacturer never matches and leaves the result true.
            if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.equalsIgnoreCase(buildMod)) {
                isNeedCheck = false;
                break;
            }

        }
        return isNeedCheck;
    }

    /**
     * Returns a numeric string for five permissions and "" for any other name, null included,
     * because equals is called on the constant and not on the argument.
     */
    private static String obtinPermissionCode(String permName) {
        String code = "";
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permName)) {
            code = "1";
        } else if (Manifest.permission.CAMERA.equals(permName)) {
            code = "26";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permName)) {
            code = "27";
        } else if (Manifest.permission.READ_CONTACTS.equals(permName)) {
            code = "4";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permName)) {
            code = "60";
        }
        return code;
    }

    /**
     * 检测定位
     */
    public static boolean checkLocationPermision(Context context) {
        return checkPerminion(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 检测照相机
     */
    public static boolean checkCameraPermision(Context context) {
        return checkPerminion(context, Manifest.permission.CAMERA);
    }

    /**
     * 检测录音
     */
    public static boolean checkRecordAudioPermision(Context context) {
        return checkPerminion(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 检测通讯录
     */
    public static boolean checkReadContactsPermision(Context context) {
        return checkPerminion(context, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 检测相册
     */
    public static boolean checkAlbumPermision(Context context) {
        return checkPerminion(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * 是否打开了系统应用权限
     *
     * @return false表示未开启权限 true表示开启了权限
     */
    private static boolean isPermissionGranted(Context context, String permissionCode) {
        boolean isGranted = false;
        try {
            Object serivceObj = context.getSystemService(Context.APP_OPS_SERVICE);
            if (serivceObj != null) {
                Class serviceClazz = serivceObj.getClass();
                Class[] mParams = new Class[]{int.class, int.class, String.class};
                // checkOp is looked up by its (int, int, String) signature and invoked with the
                // parsed code, the calling uid and this package name. A result of 0 counts as
                // granted.
                Method method = serviceClazz.getMethod("checkOp", mParams);
                if (method != null) {
                    // Integer.valueOf throws on "", so a permission with no code from
                    // obtinPermissionCode lands in the catch below and yields false.
                    Object[] objects = new Object[]{Integer.valueOf(permissionCode), Binder.getCallingUid(), context.getPackageName()};
                    int code = (Integer) method.invoke(serivceObj, objects);
                    isGranted = (code == 0);
                }
            }
        } catch (Exception ex) {
            // Any failure, from a missing service method through parsing to invocation, is logged
            // and leaves the result false.
            FWPlusLog.e("WebViewFunctionUtils", ex);
        }
        return isGranted;
    }
}
