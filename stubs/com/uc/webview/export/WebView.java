// Stand-in for the UC WebView SDK (com.uc.webview.export), which is not served: hands on to Android's own WebView.
package com.uc.webview.export;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * The UC web view: a frame holding Android's WebView (the "core view"), to which every call is
 * handed on. The UC clients get the page events with this view as the source.
 */
public class WebView extends FrameLayout {

    public static final int CORE_TYPE_ANDROID = 2;

    private final android.webkit.WebView mCoreView;
    private final WebSettings mSettings;
    private WebViewClient mClient;
    private WebChromeClient mChromeClient;
    private boolean mCoreDestroyed;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The core view gets only the context, so XML attributes and the style apply to the
        // surrounding frame, not to Android's WebView.
        mCoreView = new android.webkit.WebView(context);
        addView(mCoreView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mCoreView.getSettings());
        // The core clients are fixed here; setWebViewClient and setWebChromeClient only change
        // where their events go, and a null client makes each event fall back to the default reply
        // below.
        mCoreView.setWebViewClient(new CoreClient());
        mCoreView.setWebChromeClient(new CoreChromeClient());
    }

    /** Which engine renders: always Android's own here. */
    public static int getCoreType() {
        return CORE_TYPE_ANDROID;
    }

    public View getCoreView() {
        return mCoreView;
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void setWebViewClient(WebViewClient client) {
        mClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        mChromeClient = client;
    }

    public void setDownloadListener(DownloadListener listener) {
        mCoreView.setDownloadListener(listener);
    }

    public void loadUrl(String url) {
        mCoreView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mCoreView.loadUrl(url, additionalHttpHeaders);
    }

    public void postUrl(String url, byte[] postData) {
        mCoreView.postUrl(url, postData);
    }

    public void loadData(String data, String mimeType, String encoding) {
        mCoreView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mCoreView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // Android's WebView has evaluateJavascript only from API level 19; the annotation silences
        // lint but does not guard older devices.
        mCoreView.evaluateJavascript(script, resultCallback);
    }

    public void reload() {
        mCoreView.reload();
    }

    public void stopLoading() {
        mCoreView.stopLoading();
    }

    public boolean canGoBack() {
        return mCoreView.canGoBack();
    }

    public void goBack() {
        mCoreView.goBack();
    }

    public boolean canGoForward() {
        return mCoreView.canGoForward();
    }

    public void goForward() {
        mCoreView.goForward();
    }

    public void clearHistory() {
        mCoreView.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        mCoreView.clearCache(includeDiskFiles);
    }

    public String getUrl() {
        return mCoreView.getUrl();
    }

    public String getOriginalUrl() {
        return mCoreView.getOriginalUrl();
    }

    public String getTitle() {
        return mCoreView.getTitle();
    }

    public int getProgress() {
        return mCoreView.getProgress();
    }

    public int getContentHeight() {
        return mCoreView.getContentHeight();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        mCoreView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        mCoreView.removeJavascriptInterface(name);
    }

    public void onResume() {
        mCoreView.onResume();
    }

    public void onPause() {
        mCoreView.onPause();
    }

    public void pauseTimers() {
        mCoreView.pauseTimers();
    }

    public void resumeTimers() {
        mCoreView.resumeTimers();
    }

    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardList(mCoreView.copyBackForwardList());
    }

    /**
     * Android's saveState gives null when no state was saved, yet this always wraps the result, so
     * callers get a list whose getters report -1, 0 and null rather than null itself.
     */
    public WebBackForwardList saveState(Bundle outState) {
        return new WebBackForwardList(mCoreView.saveState(outState));
    }

    public WebBackForwardList restoreState(Bundle inState) {
        android.webkit.WebBackForwardList list = mCoreView.restoreState(inState);
        return list == null ? null : new WebBackForwardList(list);
    }

    /** Destroys the engine's view; called by destroy(). */
    public void coreDestroy() {
        if (!mCoreDestroyed) {
            mCoreDestroyed = true;
            // Android expects a WebView to be taken out of the view hierarchy before destroy,
            // hence the removal first; once destroyed, Android's WebView must get no further
            // calls, though the methods above still hand them on.
            removeView(mCoreView);
            mCoreView.destroy();
        }
    }

    public void destroy() {
        coreDestroy();
    }

    private class CoreClient extends android.webkit.WebViewClient {

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // Only the String form is overridden; on newer Android the request form's default
            // calls this one, so every URL load reaches the UC client here.
            return mClient != null && mClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            if (mClient != null) {
                mClient.onPageStarted(WebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if (mClient != null) {
                mClient.onPageFinished(WebView.this, url);
            }
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            if (mClient != null) {
                mClient.onLoadResource(WebView.this, url);
            }
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            if (mClient != null) {
                mClient.doUpdateVisitedHistory(WebView.this, url, isReload);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
            WebResourceResponse r = mClient == null ? null : mClient.shouldInterceptRequest(WebView.this, url);
            return r == null ? null : r.toAndroid();
        }

        @Override
        @TargetApi(21)
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                         android.webkit.WebResourceRequest request) {
            // On API 21 and later Android calls this form, so the String form above is no longer
            // used for those devices.
            WebResourceResponse r = mClient == null ? null
                    : mClient.shouldInterceptRequest(WebView.this, wrap(request));
            return r == null ? null : r.toAndroid();
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            // On API 23 and later Android's default request-based onReceivedError calls this form
            // only for main-frame requests, so errors of subresources do not reach the UC client.
            if (mClient != null) {
                mClient.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        }

        @Override
        @TargetApi(23)
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                        android.webkit.WebResourceResponse errorResponse) {
            if (mClient != null) {
                WebResourceResponse response = errorResponse == null ? null : new WebResourceResponse(
                        errorResponse.getMimeType(), errorResponse.getEncoding(), errorResponse.getStatusCode(),
                        errorResponse.getReasonPhrase(), errorResponse.getResponseHeaders(), errorResponse.getData());
                mClient.onReceivedHttpError(WebView.this, wrap(request), response);
            }
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            if (mClient != null) {
                mClient.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
            } else {
                handler.cancel();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, android.webkit.HttpAuthHandler handler,
                                              String host, String realm) {
            if (mClient != null) {
                mClient.onReceivedHttpAuthRequest(WebView.this, new HttpAuthHandler(handler), host, realm);
            } else {
                handler.cancel();
            }
        }
    }

    @TargetApi(21)
    private static WebResourceRequest wrap(android.webkit.WebResourceRequest request) {
        return new WebResourceRequest(request.getUrl(), request.isForMainFrame(), request.getMethod(),
                request.getRequestHeaders());
    }

    private class CoreChromeClient extends android.webkit.WebChromeClient {

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return mChromeClient != null && mChromeClient.onJsAlert(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return mChromeClient != null && mChromeClient.onJsConfirm(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                  android.webkit.JsPromptResult result) {
            return mChromeClient != null && mChromeClient.onJsPrompt(WebView.this, url, message, defaultValue,
                    new JsPromptResult(result));
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return mChromeClient != null && mChromeClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       final android.webkit.GeolocationPermissions.Callback callback) {
            if (mChromeClient != null) {
                mChromeClient.onGeolocationPermissionsShowPrompt(origin, new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String o, boolean allow, boolean retain) {
                        callback.invoke(o, allow, retain);
                    }
                });
            }
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (mChromeClient != null) {
                mChromeClient.onProgressChanged(WebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (mChromeClient != null) {
                mChromeClient.onReceivedTitle(WebView.this, title);
            }
        }

        @Override
        public void onShowCustomView(View view, final android.webkit.WebChromeClient.CustomViewCallback callback) {
            if (mChromeClient != null) {
                mChromeClient.onShowCustomView(view, new WebChromeClient.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }
        }

        @Override
        public void onHideCustomView() {
            if (mChromeClient != null) {
                mChromeClient.onHideCustomView();
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            return mChromeClient == null ? null : mChromeClient.getVideoLoadingProgressView();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return mChromeClient == null ? null : mChromeClient.getDefaultVideoPoster();
        }

        @Override
        @TargetApi(21)
        public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         final android.webkit.WebChromeClient.FileChooserParams params) {
            if (mChromeClient == null) {
                return false;
            }
            // Android's callback is handed over as is; if the UC client returns true it must call
            // filePathCallback, with null to cancel, or Android opens no further file chooser.
            return mChromeClient.onShowFileChooser(WebView.this, filePathCallback, new WebChromeClient.FileChooserParams() {
                @Override
                public int getMode() {
                    return params.getMode();
                }

                @Override
                public String[] getAcceptTypes() {
                    return params.getAcceptTypes();
                }

                @Override
                public boolean isCaptureEnabled() {
                    return params.isCaptureEnabled();
                }

                @Override
                public android.content.Intent createIntent() {
                    return params.createIntent();
                }
            });
        }
    }
}
