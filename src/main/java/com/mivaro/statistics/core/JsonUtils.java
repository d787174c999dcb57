/*
 * Converts a string map to JSON text.
 */
package com.mivaro.statistics.core;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON工具
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Map<String, String> map) {
        // A null map gives "{}" instead of throwing.
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
