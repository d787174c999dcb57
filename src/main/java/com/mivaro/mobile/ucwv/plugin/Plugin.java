package com.mivaro.mobile.ucwv.plugin;

import android.content.Intent;
import android.net.Uri;

import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.SuningWebView;
import com.mivaro.mobile.ucwv.WebviewInterface;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base of the native plugins that a page calls through the bridge. A plugin answers
 * execute(action, args, callbackContext) and may follow the page's life.
 */
public abstract class Plugin {

    protected WebviewInterface webviewInterface;
    protected SuningWebView webView;
    protected SNPluginInterface pluginInterface;

    public final void privateInitialize(WebviewInterface webviewInterface, SuningWebView webView) {
        this.webviewInterface = webviewInterface;
        this.webView = webView;
        initialize(webviewInterface, webView);
    }

    /** Called once after the plugin is made. */
    protected void initialize(WebviewInterface webviewInterface, SuningWebView webView) {
    }

    public void setPluginInterface(SNPluginInterface pluginInterface) {
        this.pluginInterface = pluginInterface;
    }

    /**
     * @param rawArgs the arguments as JSON array text
     * @return false when the action is unknown
     */
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        JSONArray args = rawArgs == null || rawArgs.length() == 0 ? new JSONArray() : new JSONArray(rawArgs);
        return execute(action, args, callbackContext);
    }

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onPause(boolean multitasking) {
    }

    public void onResume(boolean multitasking) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
    }

    public void onReset() {
    }

    public Object onMessage(String id, Object data) {
        return null;
    }

    public boolean onOverrideUrlLoading(String url) {
        return false;
    }

    public Uri remapUri(Uri uri) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
