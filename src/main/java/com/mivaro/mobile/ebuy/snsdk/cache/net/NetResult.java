package com.mivaro.mobile.ebuy.snsdk.cache.net;

/**
 * The answer to an image request: HTTP status, content type, time taken (ms) and the body (2xx only).
 */
public class NetResult {

    public final int responseCode;
    public final String contentType;
    public final long duration;
    public final byte[] data;

    public NetResult(int responseCode) {
        this(responseCode, "", 0L, null);
    }

    public NetResult(int responseCode, String contentType, long duration, byte[] data) {
        this.responseCode = responseCode;
        this.contentType = contentType == null ? "" : contentType;
        this.duration = duration;
        this.data = data;
    }

    public boolean isSuccess() {
        return responseCode >= 200 && responseCode <= 299 && data != null && data.length > 0;
    }
}
