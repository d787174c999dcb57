/*
 * Every showMessage overload leads to the six-argument one. That one checks the context, replaces
 * an empty message with "" and wraps making and showing the toast in a Runnable. The Runnable runs
 * at once on the main thread and is otherwise posted to a Handler on the main looper. A caller on
 * a worker thread therefore returns before the toast appears.
 */
package com.mivaro.mobile.components.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Toast helper; messages may be requested from any thread and are shown on the main thread.
 */
public class SuningToaster {

    /**
     * Bound to the main looper when the class loads, so it posts to the main thread whichever
     * thread first uses the class.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showMessage(Context context, int resId) {
        if (context == null) {
            SuningLog.d("SuningToaster", "show message error : context is null.");
            return;
        }
        // getText keeps any styled spans of the resource string, since the text travels as a
        // CharSequence.
        showMessage(context, context.getResources().getText(resId));
    }

    public static void showMessage(Context context, CharSequence msg) {
        showMessage(context, msg, Gravity.NO_GRAVITY, 0, 0, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence msg, int duration) {
        showMessage(context, msg, Gravity.NO_GRAVITY, 0, 0, duration);
    }

    public static void showMessage(final Context context, final CharSequence msg, final int gravity,
                                   final int xOffset, final int yOffset, final int duration) {
        if (context == null) {
            SuningLog.d("SuningToaster", "show message error : context is null.");
            return;
        }
        // TextUtils.isEmpty is true for null as well, so a null message also becomes "".
        final CharSequence text = TextUtils.isEmpty(msg) ? "" : msg;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // The application context is preferred, with the given context used when it is
                // null. Any duration other than LENGTH_LONG, such as a count like 5000, becomes
                // LENGTH_SHORT.
                Toast toast = Toast.makeText(context.getApplicationContext() != null
                        ? context.getApplicationContext() : context, text,
                        duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                // NO_GRAVITY keeps the system's default placement, and the offsets are then
                // ignored.
                if (gravity != Gravity.NO_GRAVITY) {
                    toast.setGravity(gravity, xOffset, yOffset);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            sHandler.post(show);
        }
    }
}
