package com.mivaro.mobile.ucwv;

import android.app.Activity;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.plugin.PluginResult;

import java.util.LinkedList;

/**
 * Holds the plugin answers on their way to the page. Each answer becomes one javascript
 * statement, {@code snapp.callbackFromNative(id, success, status, [message], keepCallback);}.
 * The page either pulls them (the statements are the return value of the bridge's exec and
 * retrieveJsMessages calls) or, in LOAD_URL and EVAL_JS mode, they are pushed into the page.
 */
public class NativeToJsMessageQueue {
    private static final String TAG = "NativeToJsMessageQueue";

    /** The page polls for messages. */
    public static final int MODE_POLLING = 0;
    /** Messages are run through loadUrl("javascript:..."). */
    public static final int MODE_LOAD_URL = 1;
    /** Messages are run through evaluateJavascript. */
    public static final int MODE_EVAL_JS = 2;

    private final SuningWebView webView;
    private final WebviewInterface webviewInterface;
    private final LinkedList<String> queue = new LinkedList<String>();
    private int bridgeMode = MODE_LOAD_URL;
    private boolean paused;

    public NativeToJsMessageQueue(SuningWebView webView, WebviewInterface webviewInterface) {
        this.webView = webView;
        this.webviewInterface = webviewInterface;
    }

    public void setBridgeMode(int mode) {
        if (mode < MODE_POLLING || mode > MODE_EVAL_JS) {
            SuningLog.d(TAG, "Invalid NativeToJsBridgeMode: " + mode);
            return;
        }
        synchronized (this) {
            bridgeMode = mode;
        }
        flush();
    }

    public int getBridgeMode() {
        return bridgeMode;
    }

    /**
     * While paused (during a call from the page) answers are only queued, and the call returns
     * them.
     */
    public void setPaused(boolean value) {
        synchronized (this) {
            paused = value;
        }
        if (!value) {
            flush();
        }
    }

    public boolean isEmpty() {
        synchronized (this) {
            return queue.isEmpty();
        }
    }

    public void reset() {
        synchronized (this) {
            queue.clear();
        }
    }

    public void addPluginResult(PluginResult result, String callbackId) {
        if (callbackId == null) {
            SuningLog.e(TAG, "Got plugin result with no callbackId");
            return;
        }
        boolean noResult = result.getStatus() == PluginResult.Status.NO_RESULT.ordinal();
        if (noResult && result.getKeepCallback()) {
            return;
        }
        String js = "snapp.callbackFromNative(" + org.json.JSONObject.quote(callbackId) + ","
                + result.isSuccess() + "," + result.getStatus() + ",[" + result.getMessage() + "],"
                + result.getKeepCallback() + ");";
        addJavaScript(js);
    }

    /** Queues any statement for the page. */
    public void addJavaScript(String statement) {
        synchronized (this) {
            queue.add(statement);
        }
        flush();
    }

    /**
     * Takes every queued statement, joined into one script; null when nothing is queued.
     */
    public String popAndEncode(boolean fromOnlineEvent) {
        synchronized (this) {
            if (queue.isEmpty()) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            while (!queue.isEmpty()) {
                sb.append(queue.removeFirst());
            }
            return sb.toString();
        }
    }

    private void flush() {
        final String script;
        synchronized (this) {
            if (paused || bridgeMode == MODE_POLLING || queue.isEmpty()) {
                return;
            }
            script = popAndEncode(false);
        }
        final int mode = bridgeMode;
        Runnable push = new Runnable() {
            @Override
            public void run() {
                if (webView.hasDestroyed()) {
                    return;
                }
                if (mode == MODE_EVAL_JS && android.os.Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.loadUrl("javascript:" + script);
                }
            }
        };
        Activity activity = webviewInterface == null ? null : webviewInterface.getActivity();
        if (activity != null) {
            activity.runOnUiThread(push);
        } else {
            webView.post(push);
        }
    }
}
