/*
 * Exposes three methods to page JavaScript, marked for both the platform WebView and the
 * com.uc.webview.export engine, each forwarding its arguments unchanged to the WebviewBridge given
 * at construction and returning its result; every call carries bridgeSecret through so the bridge
 * decides whether to accept it.
 */
package com.mivaro.mobile.ucwv;

import android.webkit.JavascriptInterface;

import org.json.JSONException;

class ExposedJsApi {
    private WebviewBridge bridge;

    public ExposedJsApi(WebviewBridge bridge) {
        this.bridge = bridge;
    }
    
    @JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
    public String exec(int bridgeSecret, String service, String action, String callbackId, String arguments) throws JSONException, IllegalAccessException {
        return bridge.jsExec(bridgeSecret, service, action, callbackId, arguments);
    }

    @JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
    public void setNativeToJsBridgeMode(int bridgeSecret, int value) throws IllegalAccessException {
        bridge.jsSetNativeToJsBridgeMode(bridgeSecret, value);
    }

    @JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
    public String retrieveJsMessages(int bridgeSecret, boolean fromOnlineEvent) throws IllegalAccessException {
        return bridge.jsRetrieveJsMessages(bridgeSecret, fromOnlineEvent);
    }
}
