/*
 * Builds a WebView inside a new FrameLayout, optionally with a thin progress bar across its top,
 * and adds that frame to the parent given to the builder. AgentBuilder gathers the options, and
 * createAgentWeb applies all of them in the constructor. go then loads a URL with the collected
 * headers, and destroy ends the page. TitleChromeClient sits between the WebView and any
 * WebChromeClient the caller supplies: it drives the progress bar, passes titles to the title
 * callback and hands other events to the caller's client, or to the default handling when there is
 * none. The three small public inner classes give access to the same WebView.
 */
package com.mivaro.fwplus.custome.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page placed in a parent view: a WebView with JavaScript on, a progress line while it
 * loads, extra request headers (the session cookie) and the page title handed to a callback.
 * Built with AgentWeb.with(activity)...createAgentWeb().ready().go(url).
 */
public class AgentWeb {

    /**
     * strict turns off file access in the WebView settings; default_check leaves the settings as
     * they are.
     */
    public enum SecurityType {
        default_check, strict
    }

    private final Activity mActivity;
    private final WebView mWebView;
    private final ProgressBar mProgressBar;
    /**
     * This is the builder's map itself; go sends it whenever it holds at least one header.
     */
    private final Map<String, String> mHeaders;
    private final WebCreator mWebCreator;
    private final JsInterfaceHolder mJsInterfaceHolder;
    private final JsEntraceAccess mJsEntraceAccess;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /**
     * All setup happens here, once: settings, the frame, the clients and attachment to the parent.
     * With no parent set, the frame stays detached and nothing is shown.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb(AgentBuilder builder) {
        mActivity = builder.mActivity;
        mHeaders = builder.mHeaders;
        mWebView = new WebView(mActivity);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (builder.mSecurityType == SecurityType.strict) {
            settings.setAllowFileAccess(false);
        }
        FrameLayout frame = new FrameLayout(mActivity);
        // -1 is MATCH_PARENT: the WebView fills the frame, and the progress bar, added after it,
        // draws on top at full width and 6 pixels high.
        frame.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        if (builder.mIndicator) {
            mProgressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setMax(100);
            frame.addView(mProgressBar, new FrameLayout.LayoutParams(-1, 6));
        } else {
            mProgressBar = null;
        }
        // Without a caller's WebViewClient a plain one is set, so followed links load inside this
        // WebView.
        mWebView.setWebViewClient(builder.mWebViewClient != null ? builder.mWebViewClient : new WebViewClient());
        mWebView.setWebChromeClient(new TitleChromeClient(builder.mWebChromeClient, builder.mTitleCallback));
        if (builder.mParent != null) {
            // Null layout params add the frame with the parent's default params.
            if (builder.mLayoutParams != null) {
                builder.mParent.addView(frame, builder.mLayoutParams);
            } else {
                builder.mParent.addView(frame);
            }
        }
        mWebCreator = new WebCreator();
        mJsInterfaceHolder = new JsInterfaceHolder();
        mJsEntraceAccess = new JsEntraceAccess();
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        // A null or empty URL loads nothing. The header form of loadUrl is used only when
        // additionalHttpHeader stored at least one header.
        if (!TextUtils.isEmpty(url)) {
            if (mHeaders.isEmpty()) {
                mWebView.loadUrl(url);
            } else {
                mWebView.loadUrl(url, mHeaders);
            }
        }
        return this;
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return mJsInterfaceHolder;
    }

    public JsEntraceAccess getJsEntraceAccess() {
        return mJsEntraceAccess;
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void destroy() {
        // Stops the load and takes the WebView out of its parent before destroy; the WebView must
        // not be used afterwards.
        mWebView.stopLoading();
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.destroy();
    }

    /**
     * Gives callers the WebView itself, for work that this class does not wrap.
     */
    public class WebCreator {
        public WebView get() {
            return mWebView;
        }
    }

    public class JsInterfaceHolder {
        @SuppressLint("JavascriptInterface")
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            // Exposes the object to the page's JavaScript under name; the page can reach it from
            // its next load onwards.
            mWebView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class JsEntraceAccess {
        /** Calls a JavaScript function of the page, e.g. quickCallJs("paper.SubmitExam"). */
        public void quickCallJs(String method, String... params) {
            // Builds a javascript: URL with each argument in single quotes. quickCallJs("show",
            // "a", "b") loads javascript:show('a','b'), and no arguments give javascript:show().
            StringBuilder sb = new StringBuilder("javascript:").append(method).append("(");
            for (int i = 0; params != null && i < params.length; i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append("'").append(params[i]).append("'");
            }
            sb.append(")");
            mWebView.loadUrl(sb.toString());
        }
    }

    private class TitleChromeClient extends WebChromeClient {
        private final WebChromeClient mDelegate;
        private final ChromeClientCallbackManager.ReceivedTitleCallback mTitleCallback;

        TitleChromeClient(WebChromeClient delegate, ChromeClientCallbackManager.ReceivedTitleCallback titleCallback) {
            mDelegate = delegate;
            mTitleCallback = titleCallback;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
                // The bar follows the page's progress and hides at 100; a new load that reports
                // less shows it again.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
            // The caller's client still receives each progress step, after the bar has been
            // updated.
            if (mDelegate != null) {
                mDelegate.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles go to both receivers: the caller's client first, then the title callback.
            if (mDelegate != null) {
                mDelegate.onReceivedTitle(view, title);
            }
            if (mTitleCallback != null) {
                mTitleCallback.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (mDelegate != null) {
                mDelegate.onReceivedIcon(view, icon);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Each JavaScript dialog goes to the caller's client when there is one, and its return
            // value (true when it handles the dialog) goes back to the WebView. Otherwise the
            // default handling answers.
            return mDelegate != null ? mDelegate.onJsAlert(view, url, message, result) : super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return mDelegate != null ? mDelegate.onJsConfirm(view, url, message, result) : super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return mDelegate != null ? mDelegate.onJsPrompt(view, url, message, defaultValue, result) : super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return mDelegate != null ? mDelegate.onJsBeforeUnload(view, url, message, result) : super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Without a caller's client, the default handling returns false, so the page gets no
            // file chooser.
            return mDelegate != null ? mDelegate.onShowFileChooser(webView, filePathCallback, fileChooserParams) : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Permission and location prompts follow the same rule: the caller's client decides,
            // or else the default handling does.
            if (mDelegate != null) {
                mDelegate.onPermissionRequest(request);
            } else {
                super.onPermissionRequest(request);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            if (mDelegate != null) {
                mDelegate.onPermissionRequestCanceled(request);
            } else {
                super.onPermissionRequestCanceled(request);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (mDelegate != null) {
                mDelegate.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (mDelegate != null) {
                mDelegate.onGeolocationPermissionsHidePrompt();
            } else {
                super.onGeolocationPermissionsHidePrompt();
            }
        }
    }

    /**
     * Collects options for createAgentWeb, with each setter returning the builder for chaining.
     * Nothing is created until createAgentWeb is called.
     */
    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        /**
         * Off unless useDefaultIndicator is called, so by default no progress bar is shown.
         */
        private boolean mIndicator;
        private WebChromeClient mWebChromeClient;
        private WebViewClient mWebViewClient;
        private ChromeClientCallbackManager.ReceivedTitleCallback mTitleCallback;
        private SecurityType mSecurityType = SecurityType.default_check;
        private final Map<String, String> mHeaders = new HashMap<>();

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        /**
         * The frame is added to parent in the constructor; lp may be null.
         */
        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            mParent = parent;
            mLayoutParams = lp;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            mIndicator = true;
            return this;
        }

        public AgentBuilder defaultProgressBarColor() {
            return this;
        }

        public AgentBuilder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            mTitleCallback = callback;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        /** A header with no value is left out. */
        public AgentBuilder additionalHttpHeader(String key, String value) {
            if (key != null && value != null) {
                mHeaders.put(key, value);
            }
            return this;
        }

        public AgentBuilder setSecutityType(SecurityType type) {
            mSecurityType = type;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
