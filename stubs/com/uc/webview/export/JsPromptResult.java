// Stand-in for the UC WebView SDK (com.uc.webview.export), which is not served: hands on to Android's own WebView.
package com.uc.webview.export;

/** Answer to a javascript prompt dialog. */
public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult mPromptResult;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        mPromptResult = result;
    }

    public void confirm(String result) {
        if (mPromptResult != null) {
            mPromptResult.confirm(result);
        }
    }
}
