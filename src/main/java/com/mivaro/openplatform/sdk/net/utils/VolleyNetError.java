/*
 * Wraps any VolleyError into one type that carries the HTTP status and a numeric failure category
 * for callers to branch on. The constructor copies message and cause, takes the status from the
 * network response when there is one, and classifies the original error by its class.
 */
package com.mivaro.openplatform.sdk.net.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * A failed open-platform request: the HTTP status (or -1) and the kind of failure; errorType 3 means the
 * login has timed out (the passport flag header came back).
 */
public class VolleyNetError extends VolleyError {

    public static final int ERROR_TYPE_UNKNOWN = 0;
    public static final int ERROR_TYPE_NO_CONNECTION = 1;
    public static final int ERROR_TYPE_TIMEOUT = 2;
    public static final int ERROR_TYPE_LOGIN_TIMEOUT = 3;
    public static final int ERROR_TYPE_SERVER = 4;
    public static final int ERROR_TYPE_PARSE = 5;
    public static final int ERROR_TYPE_NETWORK = 6;
    public static final int ERROR_TYPE_AUTH = 7;

    /**
     * One of the ERROR_TYPE_ constants, set once in the constructor.
     */
    public int errorType;

    /**
     * Stays -1 when no response arrived, as with a timeout or no connection.
     */
    public int statusCode = -1;

    public VolleyNetError(VolleyError error) {
        // A null error is accepted: message and cause are null, the status stays -1 and the type
        // is 0.
        super(error == null ? null : error.getMessage(), error == null ? null : error.getCause());
        if (error != null && error.networkResponse != null) {
            statusCode = error.networkResponse.statusCode;
        }
        errorType = typeOf(error);
    }

    /**
     * Checked from most to least specific: Volley's NoConnectionError extends NetworkError, so it
     * must be tested first or it would be reported as 6. LoginTimeoutError is checked first of
     * all, so it wins over any other match.
     */
    private static int typeOf(VolleyError error) {
        if (error instanceof LoginTimeoutError) {
            return ERROR_TYPE_LOGIN_TIMEOUT;
        }
        if (error instanceof TimeoutError) {
            return ERROR_TYPE_TIMEOUT;
        }
        if (error instanceof NoConnectionError) {
            return ERROR_TYPE_NO_CONNECTION;
        }
        if (error instanceof AuthFailureError) {
            return ERROR_TYPE_AUTH;
        }
        if (error instanceof ServerError) {
            return ERROR_TYPE_SERVER;
        }
        if (error instanceof NetworkError) {
            return ERROR_TYPE_NETWORK;
        }
        if (error instanceof ParseError) {
            return ERROR_TYPE_PARSE;
        }
        // Null or any unlisted error class gives 0.
        return ERROR_TYPE_UNKNOWN;
    }

    @Override
    public String toString() {
        // Puts type, status and message on one line for logging.
        return "VolleyNetError{errorType=" + errorType + ", statusCode=" + statusCode + ", message=" + getMessage()
                + "}";
    }
}
