/*
 * Shows a standard Toast and cancels it from a main-thread Handler after the requested
 * milliseconds. Toast offers only a short and a long length, so durations over 2000 pick the long
 * one. The cancel can end the toast earlier than the system would, but not keep it longer.
 */
package com.mivaro.fwplus.custome.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast that stays for a given number of milliseconds.
 */
public class SuningToast {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Toast mToast;
    private final int mDuration;

    private SuningToast(Context context, CharSequence text, int durationMs) {
        // For example, 3000 gives LENGTH_LONG and 1500 gives LENGTH_SHORT; show then cancels the
        // toast at that many milliseconds.
        mToast = Toast.makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mDuration = durationMs;
    }

    public static SuningToast create(Context context, CharSequence text, int durationMs) {
        return new SuningToast(context, text, durationMs);
    }

    public void show() {
        mToast.show();
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToast.cancel();
            }
        }, mDuration);
    }
}
