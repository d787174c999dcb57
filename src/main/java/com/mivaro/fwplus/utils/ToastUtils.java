/*
 * Shows short toasts from a resource id or from text. Resource-id calls use the platform Toast on
 * devices matched by isSpecialDevice and SuningToast with a 1500 duration elsewhere, while text
 * calls always use the platform Toast. Calls without a context use the MyApplication instance, and
 * calls given a null context show nothing.
 */
package com.mivaro.fwplus.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.fwplus.MyApplication;
import com.mivaro.mobile.manager.compatible.XiaoMi;
import com.mivaro.fwplus.custome.toast.SuningToast;

/**
 * Toast工具
 */
public class ToastUtils {
    /**
     * 弹出Toast消息
     *
     * @param resID
     */
    public static void showMessage(int resID) {
        MyApplication application = MyApplication.getInstance();
        if (isSpecialDevice()) {
            Toast.makeText(application, resID, Toast.LENGTH_SHORT).show();
        } else {
            // getText resolves the id to text, because SuningToast is given a CharSequence.
            SuningToast.create(application, application.getText(resID), 1500).show();
        }
    }

    /**
     * 弹出Toast消息
     *
     * @param resID
     */
    public static void showMessage(int resID, TOAST_MODULE module) {
        MyApplication application = MyApplication.getInstance();
        if (isSpecialDevice()) {
            Toast.makeText(application, resID, Toast.LENGTH_SHORT).show();
        } else {
            SuningToast.create(application, application.getText(resID), 1500).show();
        }
    }

    @Deprecated
    public static void showMessage(CharSequence msg, TOAST_MODULE module) {
        MyApplication application = MyApplication.getInstance();
        Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出Toast消息
     *
     * @param resID
     */
    public static void showMessage(Context context, int resID) {
        // A null context shows nothing, with no fallback to the application.
        if (null != context) {
            if (isSpecialDevice()) {
                Toast.makeText(context, resID, Toast.LENGTH_SHORT).show();
            } else {
                SuningToast.create(context, context.getText(resID), 1500).show();
            }
        }

    }

    /**
     * 弹出Toast消息
     *
     * @param msg
     */
    public static void showMessage(CharSequence msg) {
        // Null or empty text is skipped here, while showMessage(Context, CharSequence) has no such
        // check.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出Toast消息
     *
     * @param msg
     */
    public static void showMessage(Context context, CharSequence msg) {
        if (null != context) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断设备是否特殊设备
     *
     * @return true 为特殊设备，false 为普通设备
     */
    private static boolean isSpecialDevice() {

        // && binds tighter than ||, so the result is true for either that exact model and device
        // pair, or any Xiaomi device that passes the MIUI version check.
        return Build.MODEL.equals("GT-I9500") && Build.DEVICE.equals("ja3g")
                || (XiaoMi.isXiaomi() && XiaoMi.isMiuiVersionMoreThan8());
    }

    public enum TOAST_MODULE {
        NONE, CART,
    }
}
