/*
 * Answers the "App" plugin's actions by name. Each known action calls success and returns true; an
 * unknown action returns false. Actions that change the web view's url or history are posted to
 * the UI thread, so the page may get its success answer before the change is made. Closing only
 * posts a "close" message to the web view.
 */
package com.mivaro.mobile.ucwv.plugin;

import android.app.Activity;
import android.view.KeyEvent;

import com.mivaro.mobile.util.ApkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "App" plugin every page has: app information, history, title, closing the page and
 * passing the back key to the page.
 */
public class Snapp extends Plugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("getAppInfo".equals(action)) {
            // Without an activity, only the platform is reported.
            Activity activity = webviewInterface == null ? null : webviewInterface.getActivity();
            JSONObject info = new JSONObject();
            info.put("platform", "android");
            if (activity != null) {
                info.put("packageName", activity.getPackageName());
                info.put("appVersion", ApkUtil.getVersionName(activity));
                info.put("versionCode", ApkUtil.getVersionCode(activity));
            }
            callbackContext.success(info);
            return true;
        } else if ("show".equals(action)) {
            callbackContext.success();
            return true;
        } else if ("setTitle".equals(action)) {
            if (pluginInterface != null) {
                // optString gives "" when the title argument is missing.
                pluginInterface.showTitle(args.optString(0));
            }
            callbackContext.success();
            return true;
        } else if ("loadUrl".equals(action)) {
            // getString throws JSONException when the url argument is missing, so no success is
            // sent in that case.
            final String url = args.getString(0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
            callbackContext.success();
            return true;
        } else if ("clearHistory".equals(action)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                }
            });
            callbackContext.success();
            return true;
        } else if ("backHistory".equals(action)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.backHistory();
                }
            });
            callbackContext.success();
            return true;
        } else if ("overrideBackbutton".equals(action)) {
            // A missing argument reads as false.
            webView.setButtonPlumbedToJs(KeyEvent.KEYCODE_BACK, args.optBoolean(0));
            callbackContext.success();
            return true;
        } else if ("exitApp".equals(action) || "close".equals(action)) {
            // Both action names post the same "close" message with null data.
            webView.postMessage("close", null);
            callbackContext.success();
            return true;
        }
        return false;
    }

    /**
     * Uses the hosting activity's UI thread when there is one; otherwise the runnable is posted to
     * the web view.
     */
    private void runOnUiThread(Runnable r) {
        Activity activity = webviewInterface == null ? null : webviewInterface.getActivity();
        if (activity != null) {
            activity.runOnUiThread(r);
        } else {
            webView.post(r);
        }
    }
}
