package com.mivaro.mobile.ucwv;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.plugin.PluginManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.security.SecureRandom;

/**
 * The page's calls into native code. A page first asks for a secret (prompt "gap_init:");
 * every later call must carry it, so that only the page the app loaded can reach the plugins.
 * Calls come through the "_snappNative" javascript interface (ExposedJsApi) or, as fallback,
 * through javascript prompts.
 */
public class WebviewBridge {
    private static final String TAG = "WebviewBridge";

    private final PluginManager pluginManager;
    private final NativeToJsMessageQueue jsMessageQueue;
    private volatile int expectedBridgeSecret = -1;
    private final SecureRandom random = new SecureRandom();

    public WebviewBridge(PluginManager pluginManager, NativeToJsMessageQueue jsMessageQueue) {
        this.pluginManager = pluginManager;
        this.jsMessageQueue = jsMessageQueue;
    }

    public NativeToJsMessageQueue getMessageQueue() {
        return jsMessageQueue;
    }

    /**
     * Runs a plugin action and returns the answers queued meanwhile (javascript statements), or
     * null when there are none.
     */
    public String jsExec(int bridgeSecret, String service, String action, String callbackId, String arguments)
            throws JSONException, IllegalAccessException {
        verifySecret("exec()", bridgeSecret);
        if (arguments == null) {
            return "@Null arguments.";
        }
        jsMessageQueue.setPaused(true);
        try {
            pluginManager.exec(service, action, callbackId, arguments);
            return jsMessageQueue.popAndEncode(false);
        } catch (Throwable e) {
            SuningLog.e(TAG, e);
            return "";
        } finally {
            jsMessageQueue.setPaused(false);
        }
    }

    public void jsSetNativeToJsBridgeMode(int bridgeSecret, int value) throws IllegalAccessException {
        verifySecret("setNativeToJsBridgeMode()", bridgeSecret);
        jsMessageQueue.setBridgeMode(value);
    }

    public String jsRetrieveJsMessages(int bridgeSecret, boolean fromOnlineEvent) throws IllegalAccessException {
        verifySecret("retrieveJsMessages()", bridgeSecret);
        return jsMessageQueue.popAndEncode(fromOnlineEvent);
    }

    private void verifySecret(String action, int bridgeSecret) throws IllegalAccessException {
        if (expectedBridgeSecret < 0 || bridgeSecret != expectedBridgeSecret) {
            SuningLog.e(TAG, "Bridge access attempt with wrong secret token, possibly from malicious code. Disabling exec() bridge!");
            clearBridgeSecret();
            throw new IllegalAccessException(action + " called with a wrong secret");
        }
    }

    void clearBridgeSecret() {
        expectedBridgeSecret = -1;
    }

    public boolean isSecretEstablished() {
        return expectedBridgeSecret != -1;
    }

    /** Makes a new secret; the page gets it from the "gap_init:" prompt. */
    int generateBridgeSecret() {
        expectedBridgeSecret = random.nextInt(Integer.MAX_VALUE);
        return expectedBridgeSecret;
    }

    public void reset() {
        jsMessageQueue.reset();
        clearBridgeSecret();
    }

    /**
     * Answers bridge prompts; null when the prompt is not for the bridge.
     * "gap:" + [secret, service, action, callbackId] with the arguments as message runs a plugin;
     * "gap_bridge_mode:" + secret sets the mode given as message; "gap_poll:" + secret returns
     * queued answers; "gap_init:" with the mode as message starts the bridge and returns the secret.
     */
    public String promptOnJsPrompt(String origin, String message, String defaultValue) {
        if (defaultValue == null) {
            return null;
        }
        try {
            if (defaultValue.startsWith("gap:")) {
                JSONArray array = new JSONArray(defaultValue.substring(4));
                String r = jsExec(array.getInt(0), array.getString(1), array.getString(2), array.getString(3), message);
                return r == null ? "" : r;
            } else if (defaultValue.startsWith("gap_bridge_mode:")) {
                jsSetNativeToJsBridgeMode(Integer.parseInt(defaultValue.substring(16)), Integer.parseInt(message));
                return "";
            } else if (defaultValue.startsWith("gap_poll:")) {
                String r = jsRetrieveJsMessages(Integer.parseInt(defaultValue.substring(9)), "1".equals(message));
                return r == null ? "" : r;
            } else if (defaultValue.startsWith("gap_init:")) {
                jsMessageQueue.setBridgeMode(Integer.parseInt(message));
                return "" + generateBridgeSecret();
            }
        } catch (JSONException e) {
            SuningLog.e(TAG, e);
            return "";
        } catch (IllegalAccessException e) {
            SuningLog.e(TAG, e);
            return "";
        } catch (NumberFormatException e) {
            SuningLog.e(TAG, e);
            return "";
        }
        return null;
    }
}
