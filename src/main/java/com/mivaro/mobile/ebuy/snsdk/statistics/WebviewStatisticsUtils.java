/*
 * A static shortcut that loads a URL in a WebView through the SNStatistics singleton.
 */
package com.mivaro.mobile.ebuy.snsdk.statistics;

import android.webkit.WebView;

public class WebviewStatisticsUtils {

    public static void loadUrl(WebView webView, String url){
        SNStatistics.getInstance().loadUrl(webView,url);
    }
}
