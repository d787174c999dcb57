// Stand-in for the UC WebView SDK (com.uc.webview.export), which is not served: hands on to Android's own WebView.
package com.uc.webview.export.utility;

import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Engine set-up: collects options and event callbacks; start() reports "success" at once, as
 * Android's own WebView needs no set-up.
 */
public class SetupTask {

    private final Map<String, Object> mOptions = new HashMap<String, Object>();
    private final Map<String, ValueCallback<SetupTask>> mCallbacks = new HashMap<String, ValueCallback<SetupTask>>();
    private Throwable mException;

    public SetupTask setup(String key, Object value) {
        mOptions.put(key, value);
        return this;
    }

    public Object getOption(String key) {
        return mOptions.get(key);
    }

    public SetupTask onEvent(String event, ValueCallback<SetupTask> callback) {
        mCallbacks.put(event, callback);
        return this;
    }

    public void start() {
        ValueCallback<SetupTask> success = mCallbacks.get("success");
        if (success != null) {
            success.onReceiveValue(this);
        }
    }

    public Throwable getException() {
        return mException;
    }
}
