/*
 * Opens another installed app by launching a named activity with an explicit launcher intent, and
 * shows a toast when that fails. The constants are package and activity-class pairs that callers
 * pass to jumpTo3rdApp.
 */
package com.mivaro.mobile.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.R;
import com.mivaro.mobile.components.toast.SuningToaster;

/**
 * Intent 打开第三方任意App
 */

public class JumpTo3rdAppUtil {

    public static final String WEIXIN_PACKAGE = "com.tencent.mm";
    public static final String WEIXIN_CLASS = "com.tencent.mm.ui.LauncherUI";
    public static final String SINA_PACKAGE = "com.sina.weibo";
    public static final String SINA_CLASS = "com.sina.weibo.EditActivity";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String QQ_CLASS = "com.tencent.mobileqq.activity.SplashActivity";

    /**
     * 跳转到第三方应用
     *
     * @param context
     */
    public static void jumpTo3rdApp(Context context, String package_name, String class_name) {
        try {
            Intent intent = new Intent();
            // Naming the component makes the intent explicit, so this exact activity opens instead
            // of one resolved from the action alone.
            ComponentName cmp = new ComponentName(package_name, class_name);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Needed when context is not an Activity; starting an activity from such a context
            // without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);

        } catch (Exception e) {
            // Catches any failure, such as ActivityNotFoundException when the target app is not
            // installed, and shows a toast instead of propagating it.
            SuningToaster.showMessage(context, R.string.jump_2_3rd_app_fail);
        }
    }
}
