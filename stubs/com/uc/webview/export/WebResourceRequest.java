// Stand-in for the UC WebView SDK (com.uc.webview.export), which is not served: hands on to Android's own WebView.
package com.uc.webview.export;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/** A request the page makes. */
public class WebResourceRequest {
    private final Uri mUrl;
    private final boolean mForMainFrame;
    private final String mMethod;
    private final Map<String, String> mHeaders;

    public WebResourceRequest(Uri url, boolean forMainFrame, String method, Map<String, String> headers) {
        mUrl = url;
        mForMainFrame = forMainFrame;
        mMethod = method;
        mHeaders = headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    public Uri getUrl() {
        return mUrl;
    }

    public boolean isForMainFrame() {
        return mForMainFrame;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getRequestHeaders() {
        return mHeaders;
    }
}
