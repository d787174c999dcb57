/*
 * Collects WebView load-error details directly into a JSONObject. Each setter writes one fixed
 * key, and toJson and toString expose the accumulated object.
 */
package com.mivaro.statistics.beans;

import org.json.JSONObject;

/**
 * WebView加载错误
 */
public final class WebViewErrorEntry {
    /**
     * A key appears only after its setter is called, and calling the setter again replaces the
     * earlier value.
     */
    private final JSONObject json = new JSONObject();

    private void put(String key, String value) {
        try {
            // Null becomes "", so every key that is set holds a string; any exception from put is
            // ignored, and the earlier value, if any, stays.
            json.put(key, value == null ? "" : value);
        } catch (Exception ignore) {
        }
    }

    public void setTime(String v) {
        put("time", v);
    }

    public void setSourceId(String v) {
        put("sourceId", v);
    }

    public void setDeviceId(String v) {
        put("deviceId", v);
    }

    public void setErrorCode(String v) {
        put("errorCode", v);
    }

    public void setErrorMsg(String v) {
        put("errorMsg", v);
    }

    public void setErrorDetail(String v) {
        put("errorDetail", v);
    }

    public void setPageClass(String v) {
        put("pageClass", v);
    }

    public void setUrl(String v) {
        put("url", v);
    }

    public void setMethod(String v) {
        put("method", v);
    }

    public void setRequestHeaders(String v) {
        put("requestHeaders", v);
    }

    public void setResponseHeaders(String v) {
        put("responseHeaders", v);
    }

    public void setStatusCode(String v) {
        put("statusCode", v);
    }

    public void setMimeType(String v) {
        put("mimeType", v);
    }

    public void setRequestType(String v) {
        put("requestType", v);
    }

    public void setResourceType(String v) {
        put("resourceType", v);
    }

    public void setEncodedUrl(String v) {
        put("encodedUrl", v);
    }

    public void setContentLength(String v) {
        put("contentLength", v);
    }

    public JSONObject toJson() {
        // Returns the live object, not a copy, so changes the caller makes to it show up in later
        // toString output, and later setter calls show up in the caller's reference.
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
