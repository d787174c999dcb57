/*
 * Makes an activity's content extend under a transparent status bar, or turns that off, and
 * reports the bar height so content can be padded clear of it. Both calls do nothing below KitKat,
 * so the offset is 0 wherever drawing under the bar cannot be switched on.
 */
package com.mivaro.mobile.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a page draw under a transparent status bar, and tells how much room the bar takes.
 */
public class TranslucentBarUtil {

    public static boolean isTranslucentSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void setTranslucentBar(Activity activity, boolean translucent) {
        if (activity == null || !isTranslucentSupported()) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (translucent) {
                // From Lollipop on, the status bar colour is only applied when the translucent
                // flag is cleared and system bar backgrounds are drawn; the layout flags then
                // place content under the bar.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // Turning it off only resets the UI visibility flags; the transparent colour and
                // window flags stay set.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else if (translucent) {
            // On KitKat the translucent status flag is the only way to draw under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Height of the status bar in px when pages can draw under it, else 0.
     */
    public static int getStatusBarOffsetPx(android.content.Context context) {
        if (context == null || !isTranslucentSupported()) {
            return 0;
        }
        // Looks up the framework's status_bar_height dimension by name; when it is not found the
        // id is 0 and the offset is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
