/*
 * Injects timing scripts into fully loaded network pages and records WebView load failures and
 * HTTP errors as WebViewErrorEntry objects, which it hands to
 * SNInstrumentation.SyncWebViewErrorList. initBridge is meant to run before pages load: it stores
 * the source id that every error entry carries, enables JavaScript and DOM storage, and registers
 * the bridge object. onPageStarted clears scriptInjected and onPageFinished sets it, so scripts
 * are injected at most once between two page starts. Error capture depends on the sampling
 * config's error switch, not on the timing switch that gates injection and bridge setup.
 */
package com.mivaro.statistics.tools;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.statistics.beans.WebViewErrorEntry;
import com.mivaro.statistics.sampling.SamplingConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

public class JSWebViewClient extends WebViewClient {

    /**
     * Cleared in onPageStarted and set after the scripts are queued in onPageFinished, so a
     * repeated onPageFinished for the same load does not inject a second time.
     */
    private boolean scriptInjected;
    /**
     * Assigned by initBridge before its timing check, so error entries carry it even when timing
     * is off; null if initBridge was never called.
     */
    private String sourceId;
    /**
     * Stays null when timing is disabled or when initBridge throws before creating it.
     */
    private SNJavaScriptBridge bridge;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Navigation is not intercepted; the default handling decides.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        long time = StatisticsUtils.currentTimeMillis();
        // A new load must get the scripts again, so the guard is cleared here.
        scriptInjected = false;
        Logger.debug("onPageStarted... [" + time + "] url :" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        long time = StatisticsUtils.currentTimeMillis();
        Logger.debug("onPageFinished... time: " + time + ", getProgress: " + view.getProgress() + ", url: " + url);
        // Progress 100 keeps scripts out of partially loaded pages, and URLUtil.isNetworkUrl
        // limits injection to http and https URLs, so local or data pages get nothing.
        if (StatisticsUtils.isTimingEnabled() && view.getProgress() == 100 && !scriptInjected && URLUtil.isNetworkUrl(url)) {
            SamplingConfig samplingConfig = SamplingConfig.getInstance();
            if (samplingConfig != null) {
                // Declares two global page variables from the sampling config ahead of the scripts
                // loaded below; skipped when no config instance exists.
                view.loadUrl("javascript: var _sn_webviewLatency=" + samplingConfig.getWebviewLatency() + ",_sn_perfpercent=" + samplingConfig.getWebviewRatio() + ";");
            }

            // For 4.1 and lower , call the bridge
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Below API 17, initBridge registers no interface, so this bundled script is
                // loaded instead.
                String jsCode = StatisticsUtils.getJsCode(view.getContext(), "addJavascriptInterface.js");
                view.loadUrl(jsCode);
            }
            String jsCode = StatisticsUtils.getJsCode(view.getContext(), "sn_webview.js");
            view.loadUrl(jsCode);
            // Set only after every loadUrl call has been issued, so isScriptInjected reports true
            // only once all scripts were queued.
            scriptInjected = true;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This signature is deprecated from API 23; the super call at the end runs whether or not
        // an entry is recorded.
        Logger.debug("onReceivedError..."
                + "errorCode: " + errorCode + "\n"
                + " description: " + description + "\n"
                + " failingUrl: " + failingUrl);
        SamplingConfig samplingConfig = SamplingConfig.getInstance();
        if (samplingConfig.isWebviewErrorSamp()) {
            try {
                WebViewErrorEntry webViewErrorEntry = new WebViewErrorEntry();
                webViewErrorEntry.setTime(StatisticsUtils.formatNow());
                webViewErrorEntry.setSourceId(sourceId);
                webViewErrorEntry.setDeviceId(StatisticsUtils.getDeviceId());
                // The stored code goes through StatisticsUtils.mapErrorCode, while the raw WebView
                // code is kept in the detail text below.
                webViewErrorEntry.setErrorCode(String.valueOf(StatisticsUtils.mapErrorCode(errorCode)));
                webViewErrorEntry.setErrorMsg(description);
                // The labels read "error code" and "error name", so a -2 failure gives a detail
                // such as "错误码:-2, 错误名称:" followed by the description.
                webViewErrorEntry.setErrorDetail("错误码:" + errorCode + ", " + "错误名称:" + description);
                // Canonical class name of the view's context, for example the hosting activity
                // when the view was created with one.
                webViewErrorEntry.setPageClass(view.getContext().getClass().getCanonicalName());
                webViewErrorEntry.setUrl(failingUrl);

                if (webViewErrorEntry != null) {
                    SNInstrumentation.SyncWebViewErrorList(webViewErrorEntry);
                }
            } catch (Exception e) {
                // Any exception while building the entry is logged and swallowed, so the callback
                // still reaches super.
                Logger.error("JSWebViewClient onReceiveError happen Exception: ", e);
            }
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * WebView only provides this callback from API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        SamplingConfig samplingConfig = SamplingConfig.getInstance();
        if (samplingConfig.isWebviewErrorSamp()) {
            try {
                String url = request.getUrl().toString();
                String requestType = "";
                String resourceType = "";
                if (view.getOriginalUrl() != null && view.getUrl() != null && !view.getUrl().equals(url) && !view.getOriginalUrl().equals(url)) {
                    requestType = "resource";
                    resourceType = StatisticsUtils.getResourceType(StatisticsUtils.normalizeUrl(url));
                } else {
                    requestType = "page";
                }

                WebViewErrorEntry webViewErrorEntry = new WebViewErrorEntry();
                webViewErrorEntry.setTime(StatisticsUtils.formatNow());
                webViewErrorEntry.setSourceId(sourceId);
                webViewErrorEntry.setDeviceId(StatisticsUtils.getDeviceId());
                // Stores the view's current URL rather than the failing request URL; the request
                // URL survives only as encodedUrl, and only for resources.
                webViewErrorEntry.setUrl(view.getUrl());
                webViewErrorEntry.setPageClass(view.getContext().getClass().getCanonicalName());
                webViewErrorEntry.setMethod(request.getMethod());

                Map<String, String> requestHeaders = request.getRequestHeaders();
                // Header maps are serialized as JSON objects, e.g. {"Accept":"text/html"}.
                webViewErrorEntry.setRequestHeaders(new JSONObject(requestHeaders).toString());

                Map<String, String> responseHeaders = errorResponse.getResponseHeaders();
                webViewErrorEntry.setResponseHeaders(new JSONObject(responseHeaders).toString());

                webViewErrorEntry.setStatusCode(String.valueOf(errorResponse.getStatusCode()));
                webViewErrorEntry.setErrorMsg(errorResponse.getReasonPhrase());
                webViewErrorEntry.setMimeType(errorResponse.getMimeType());
                webViewErrorEntry.setRequestType(requestType);
                webViewErrorEntry.setResourceType(resourceType);
                // Left empty whenever resourceType is empty, which covers every page request.
                webViewErrorEntry.setEncodedUrl(TextUtils.isEmpty(resourceType) ? "" : StatisticsUtils.normalizeUrl(url));
                int contentLength = 0;
                try {
                    InputStream data = errorResponse.getData();
                    if (data != null) {
                        // InputStream.available gives the bytes readable without blocking, not a
                        // total length; it stays 0 for a null stream or an IOException.
                        contentLength = data.available();
                    }
                } catch (IOException e) {
                    Logger.error("JSWebViewClient get http content length happen exception: " + String.valueOf(e));
                }

                webViewErrorEntry.setContentLength(String.valueOf(contentLength));
                if (webViewErrorEntry != null) {
                    SNInstrumentation.SyncWebViewErrorList(webViewErrorEntry);
                }
            } catch (Exception e) {
                Logger.error("JSWebViewClient onReceiveHttpError happen Exception: " + String.valueOf(e));
            }
        }
        // Runs whether or not sampling is on or recording failed.
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected final void initBridge(WebView webView, String source) {
        // Stored before the timing check so error entries get the source even when collection is
        // off.
        sourceId = source;
        if (!StatisticsUtils.isTimingEnabled()) {
            Logger.debug("No need collect webview, so not execute init");
            return;
        }
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // Register Bridge
            bridge = new SNJavaScriptBridge(source);
            // The bridge object is created at every API level but exposed as "snJsBridge" only
            // from API 17; older versions rely on the injected script in onPageFinished.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.addJavascriptInterface(bridge, "snJsBridge");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Remove interfaces the system WebView may expose to scripts
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (Exception e) {
            Logger.error("JSWebViewClient init failure, ", e);
        }
    }

    /**
     * True from injection until the next onPageStarted.
     */
    public final boolean isScriptInjected() {
        return scriptInjected;
    }

    /**
     * Null before initBridge, when timing is disabled, or when initialization failed.
     */
    public final SNJavaScriptBridge getBridge() {
        return bridge;
    }
}
