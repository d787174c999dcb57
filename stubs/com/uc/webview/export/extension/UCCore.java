// Stand-in for the UC WebView SDK (com.uc.webview.export), which is not served: hands on to Android's own WebView.
package com.uc.webview.export.extension;

import android.content.Context;

import com.uc.webview.export.utility.SetupTask;

import java.util.concurrent.Callable;

/** Set-up entry of the UC engine. With Android's WebView there is nothing to load or update. */
public class UCCore {

    private static boolean sPrintLog;
    private static String sParam = "";

    public static SetupTask setup(String key, Object value) {
        return new SetupTask().setup(key, value);
    }

    public static void setPrintLog(boolean print) {
        sPrintLog = print;
    }

    public static boolean isPrintLog() {
        return sPrintLog;
    }

    public static void setParam(String param) {
        sParam = param == null ? "" : param;
    }

    public static String getParam() {
        return sParam;
    }

    /**
     * Engine updates do not apply to Android's WebView: nothing is fetched.
     */
    public static void update(Context context, String url, Callable<Boolean> startCondition) {
    }
}
