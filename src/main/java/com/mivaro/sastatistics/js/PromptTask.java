/*
 * Runnable that hands one prompt message to JsMessageHandler.handleMessage when the executor runs
 * it, off the WebView callback.
 */
package com.mivaro.sastatistics.js;

final class PromptTask implements java.lang.Runnable {

    final JsBridgeChromeClient client;
    final String message;

    PromptTask(JsBridgeChromeClient jsBridgeChromeClient, String str) {
        this.client = jsBridgeChromeClient;
        this.message = str;
    }

    @Override
    public final void run() {
        JsMessageHandler.handleMessage(this.message);
    }
}
