package com.mivaro.mobile.ebuy.snsdk.net.model;

import java.util.Map;

/**
 * The response carried the passport "not logged in" flag. errorCode 1: plain, 2: with errorCode and
 * snapshotId headers (a verification is pending).
 */
public class NotLoginError extends SuningNetError {

    private final int errorCode;

    private final Map<String, String> headers;

    public NotLoginError(int errorCode, Map<String, String> headers) {
        super(ERROR_TYPE_NOT_LOGIN, "not login");
        this.errorCode = errorCode;
        this.headers = headers;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getHeader(String name) {
        return headers == null ? null : headers.get(name);
    }
}
