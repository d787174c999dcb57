package com.mivaro.fwplus.custome.webview;

import android.webkit.WebView;

/**
 * Callbacks an AgentWeb page reports besides its WebChromeClient.
 */
public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
