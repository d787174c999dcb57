/*
 * Reports web-view page loads to BusyStatistic under the "webview" module and one fixed tag. start
 * stamps the uptime into a static field that success reads to report elapsed milliseconds, so
 * success needs a preceding start. Both error methods report a failure with one fixed error code
 * plus the caller's message.
 */
package com.mivaro.mobile.ucwv.utils;

import android.os.SystemClock;

import com.mivaro.mobile.statistics.BusyStatistic;

public class WebViewErrorUtil {

    public static final String BUSY_TAG_WEBVIEW = "com.mivaro.mobile.ucwv.ui.WebViewActivity";

    private final static String DEFAULT_ERROR_CODE = "basic-webview-20001";

    private static long mRequestTimeTLS;

    public static void start() {
        mRequestTimeTLS = SystemClock.uptimeMillis();
        BusyStatistic.start(getModuleName(), BUSY_TAG_WEBVIEW);
    }

    public static void success() {
        // Start at 5000 ms and success at 5800 ms reports "800".
        long endTime = SystemClock.uptimeMillis() - mRequestTimeTLS;
        BusyStatistic.success(getModuleName(), BUSY_TAG_WEBVIEW, "", endTime + "", null);

    }

    public static void onReceivedError(String failingUrl, String description, String errorCodeMSG) {
        BusyStatistic.fail(getModuleName(), BUSY_TAG_WEBVIEW, failingUrl, DEFAULT_ERROR_CODE, errorCodeMSG, null);

    }

    public static void onReceivedHttpError(String failingUrl, String description, String errorCodeMSG) {
        BusyStatistic.fail(getModuleName(), BUSY_TAG_WEBVIEW, failingUrl, DEFAULT_ERROR_CODE, errorCodeMSG, null);

    }

    /**
     * 业务模块
     */
    private static String getModuleName() {
       return "webview";
    }

}
