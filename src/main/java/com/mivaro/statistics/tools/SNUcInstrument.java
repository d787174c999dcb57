/*
 * Installs clients on a com.uc.webview WebView and removes the script bridge when the view is
 * finished with.
 */
package com.mivaro.statistics.tools;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
 * UC内核WebView插桩
 */
public final class SNUcInstrument {

    private SNUcInstrument() {
    }

    public static void setWebViewListener(WebView webView, Object source, WebViewClient client, WebChromeClient chromeClient) {
        if (webView == null) {
            return;
        }
        if (client != null) {
            webView.setWebViewClient(client);
            // Only JSUCWebViewClient subclasses get a source id: a null source uses the WebView's
            // class name, and any other source uses its string form.
            if (client instanceof JSUCWebViewClient) {
                ((JSUCWebViewClient) client).initBridge(webView, source == null ? webView.getClass().getName() : String.valueOf(source));
            }
        }
        if (chromeClient != null) {
            webView.setWebChromeClient(chromeClient);
        }
    }

    public static void quitWebView(WebView webView) {
        if (webView != null) {
            // Removes the interface registered under snJsBridge; a null WebView is ignored.
            webView.removeJavascriptInterface("snJsBridge");
        }
    }
}
