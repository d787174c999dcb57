// Stand-in for the UC WebView SDK (com.uc.webview.export), which is not served: hands on to Android's own WebView.
package com.uc.webview.export;

/** Answer to an http authentication request. */
public class HttpAuthHandler {
    private final android.webkit.HttpAuthHandler mHandler;

    public HttpAuthHandler(android.webkit.HttpAuthHandler handler) {
        mHandler = handler;
    }

    public boolean useHttpAuthUsernamePassword() {
        return mHandler != null && mHandler.useHttpAuthUsernamePassword();
    }

    public void proceed(String username, String password) {
        if (mHandler != null) {
            mHandler.proceed(username, password);
        }
    }

    public void cancel() {
        if (mHandler != null) {
            mHandler.cancel();
        }
    }
}
