/*
 * Tints or clears an activity's status bar and reads the bar's height. Both setters do nothing
 * below API 21, which has no status bar colour API. setTransLucent lets the layout run under the
 * bar, and getStatusBarHeight gives the padding content needs to stay clear of it.
 */
package com.mivaro.fwplus.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // Without this flag the window does not draw the bar background, and the colour set
            // next has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /** Lays the content under a transparent status bar; dark icons when lightMode is set (API 23+). */
    public static void setTransLucent(Activity activity, boolean lightMode) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // The light-status-bar flag exists only from API 23, so on API 21 and 22 lightMode is
            // ignored and the icons keep their normal colour.
            if (lightMode && Build.VERSION.SDK_INT >= 23) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks the platform's own dimension up by name; getIdentifier returns 0 when it is not
        // found, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
