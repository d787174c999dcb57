/*
 * WebView client that, after every visited-history update, runs a JavaScript URL on the WebView
 * given at construction, which sets navigator.sakey to a fixed value.
 */
package com.mivaro.sastatistics;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.sastatistics.tools.Logger;

final class SakeyWebViewClient extends WebViewClient {
    final WebView webView;

    SakeyWebViewClient(final WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        Logger.info("StatisticsProcessor", "doUpdateVisitedHistory");
        // Runs on reloads too, so the property is set again after each navigation.
        webView.loadUrl("javascript:navigator.sakey = 2001;");
    }
}
