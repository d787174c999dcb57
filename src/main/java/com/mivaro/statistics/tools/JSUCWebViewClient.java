/*
 * WebViewClient base that keeps the source id handed to initBridge; only the id is stored, not the
 * WebView, and getSourceId returns it.
 */
package com.mivaro.statistics.tools;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

/**
 * UC内核WebView的采集客户端：登记页面来源，加载错误由子类上报
 */
public class JSUCWebViewClient extends WebViewClient {
    private String sourceId;

    protected void initBridge(WebView webView, String source) {
        sourceId = source;
    }

    public final String getSourceId() {
        return sourceId;
    }
}
