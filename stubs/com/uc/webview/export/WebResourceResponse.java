// Stand-in for the UC WebView SDK (com.uc.webview.export), which is not served: hands on to Android's own WebView.
package com.uc.webview.export;

import java.io.InputStream;
import java.util.Map;

/** A response given to the page instead of loading from the network. */
public class WebResourceResponse {
    private String mMimeType;
    private String mEncoding;
    private InputStream mData;
    private int mStatusCode = 200;
    private String mReasonPhrase = "OK";
    private Map<String, String> mResponseHeaders;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mData = data;
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        this(mimeType, encoding, data);
        mStatusCode = statusCode;
        mReasonPhrase = reasonPhrase;
        mResponseHeaders = responseHeaders;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public InputStream getData() {
        return mData;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getReasonPhrase() {
        return mReasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    public void setResponseHeaders(Map<String, String> headers) {
        mResponseHeaders = headers;
    }

    android.webkit.WebResourceResponse toAndroid() {
        android.webkit.WebResourceResponse r = new android.webkit.WebResourceResponse(mMimeType, mEncoding, mData);
        if (mResponseHeaders != null) {
            r.setResponseHeaders(mResponseHeaders);
        }
        // With a null or empty reason phrase the status code is not passed on; Android's setter
        // throws for an empty phrase or a status code outside its allowed ranges, and nothing here
        // checks first.
        if (mReasonPhrase != null && mReasonPhrase.length() > 0) {
            r.setStatusCodeAndReasonPhrase(mStatusCode, mReasonPhrase);
        }
        return r;
    }
}
