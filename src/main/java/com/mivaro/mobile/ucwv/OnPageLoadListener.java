package com.mivaro.mobile.ucwv;

import com.uc.webview.export.WebView;

/**
 * Page load events of a SuningWebView; returning true means the listener handled the event.
 */
public interface OnPageLoadListener {

    boolean onBeforePageLoad(WebView view, String url);

    boolean onAfterPageLoad(WebView view, String url);

    boolean handleRedirect(WebView view, String url);

    boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
