/*
 * Object exposed to page scripts through JavascriptInterface methods; each non-null payload is
 * prefixed with the bridge's source id and a pipe, then appended to the matching shared list in
 * SNInstrumentation.
 */
package com.mivaro.statistics.tools;

import android.webkit.JavascriptInterface;

/**
 * 页面采集脚本回传数据的桥
 */
public final class SNJavaScriptBridge {
    private final String sourceId;

    public SNJavaScriptBridge(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    /** 页面首次加载耗时 */
    @JavascriptInterface
    public void sendWebViewData(String data) {
        if (data != null) {
            // Example: source id "Main" and data "120" are stored as "Main|120"; null payloads are
            // dropped.
            SNInstrumentation.mWebViewInfoList.add(sourceId + "|" + data);
        }
    }

    /** JS错误 */
    @JavascriptInterface
    public void sendJsError(String data) {
        if (data != null) {
            SNInstrumentation.mJsErrorList.add(sourceId + "|" + data);
        }
    }

    /** Ajax请求错误 */
    @JavascriptInterface
    public void sendAjaxError(String data) {
        if (data != null) {
            SNInstrumentation.mAjaxErrorData.add(sourceId + "|" + data);
        }
    }
}
