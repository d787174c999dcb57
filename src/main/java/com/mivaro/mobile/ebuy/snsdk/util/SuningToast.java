/*
 * Shows short toasts by posting the Toast creation to a handler bound to the main looper, so
 * callers on any thread can use it. Null or empty text becomes an empty string, and a null context
 * is logged instead of shown.
 */
package com.mivaro.mobile.ebuy.snsdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 描述：toast工具类
 *
 */
@Deprecated
public class SuningToast {
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last toast created; each post overwrites it, and nothing here cancels it.
     */
    private static Toast toast = null;

    
    public static void showMessage(Context context, int resId) {
        showMessage(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    
    public static void showMessage(Context context, CharSequence msg) {
    	showMessage(context, TextUtils.isEmpty(msg) ? "" : msg , Toast.LENGTH_SHORT);
    }

    
    private static void showMessage(final Context context, final CharSequence msg, final int duration) {
        if (context == null) {
            if (SuningLog.logEnabled) {
                SuningLog.d("showMessage", "show Message error : context is null.");
            }
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    toast = Toast.makeText(context, msg, duration);
                    toast.show();
                }

            });
        }

    }

}
