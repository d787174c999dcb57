/*
 * Parses a JSON message from a web page and records it as an H5 custom event through the
 * statistics manager.
 */
package com.mivaro.sastatistics.js;

import android.text.TextUtils;

import com.mivaro.sastatistics.tools.Logger;
import com.mivaro.sastatistics.tools.StatisticsManager2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 处理H5页面经prompt通道送来的统计消息：{"logType":"...","data":{...}}
 */
final class JsMessageHandler {

    private JsMessageHandler() {
    }

    static void handleMessage(String message) {
        StatisticsManager2 manager = StatisticsManager2.getInstance();
        // Without a started manager, or with an empty message, nothing is recorded.
        if (manager == null || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            Map<String, String> data = new HashMap<>();
            JSONObject obj = json.optJSONObject("data");
            if (obj != null) {
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    // optString turns numbers, booleans and nested objects into text, so every
                    // value reaches the manager as a string.
                    data.put(k, obj.optString(k));
                }
            }
            // A missing logType falls back to h5.
            manager.setH5CustomEvent(json.optString("logType", "h5"), data);
        } catch (Exception e) {
            // Malformed JSON is swallowed; it only shows in the log when debug logging is on.
            Logger.debug("JsMessageHandler", "bad message " + message, e);
        }
    }
}
