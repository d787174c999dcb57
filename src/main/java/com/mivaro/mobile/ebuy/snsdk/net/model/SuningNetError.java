/*
 * Wraps any Volley failure as one error type carrying an errorType code and the HTTP status;
 * from() reuses an existing SuningNetError and otherwise builds one through the copying
 * constructor, which classifies the error with typeOf and keeps its response.
 */
package com.mivaro.mobile.ebuy.snsdk.net.model;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RedirectError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * A failed network task. errorType tells the kind: see the ERROR_TYPE_ constants; 3 means the server says the
 * user is not logged in.
 */
public class SuningNetError extends VolleyError {

    public static final int ERROR_TYPE_UNKNOWN = 0;
    public static final int ERROR_TYPE_NO_CONNECTION = 1;
    public static final int ERROR_TYPE_TIMEOUT = 2;
    public static final int ERROR_TYPE_NOT_LOGIN = 3;
    public static final int ERROR_TYPE_SERVER = 4;
    public static final int ERROR_TYPE_PARSE = 5;
    public static final int ERROR_TYPE_NETWORK = 6;
    public static final int ERROR_TYPE_REDIRECT = 7;
    public static final int ERROR_TYPE_AUTH = 8;

    /**
     * Public and mutable; its values are the ERROR_TYPE_ constants, and subclasses such as
     * NotLoginError fix it in their constructor.
     */
    public int errorType;

    /** HTTP status of the failed response, or -1 when there was none. */
    public int statusCode = -1;

    public SuningNetError(int errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public SuningNetError(int errorType, NetworkResponse response) {
        super(response);
        this.errorType = errorType;
        if (response != null) {
            statusCode = response.statusCode;
        }
    }

    /**
     * Copies the message and cause; the original Volley class survives only as errorType. A null
     * error gives type 0, status -1 and no response.
     */
    public SuningNetError(VolleyError error) {
        super(error == null ? null : error.getMessage(), error == null ? null : error.getCause());
        this.errorType = typeOf(error);
        if (error != null && error.networkResponse != null) {
            statusCode = error.networkResponse.statusCode;
        }
        // Kept in a private field because this constructor does not pass the response to the
        // superclass, which leaves the inherited networkResponse null; getResponse() looks here
        // first.
        this.response = error == null ? null : error.networkResponse;
    }

    private NetworkResponse response;

    public NetworkResponse getResponse() {
        return response != null ? response : networkResponse;
    }

    /**
     * A SuningNetError is returned as the same instance, so its errorType, such as 3 from
     * NotLoginError, is not recomputed.
     */
    public static SuningNetError from(VolleyError error) {
        if (error instanceof SuningNetError) {
            return (SuningNetError) error;
        }
        return new SuningNetError(error);
    }

    private static int typeOf(VolleyError error) {
        // Volley's NoConnectionError extends NetworkError, so it is tested before NetworkError; if
        // the tests were reordered, a lost connection would read as type 6.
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
        if (error instanceof RedirectError) {
            return ERROR_TYPE_REDIRECT;
        }
        if (error instanceof NetworkError) {
            return ERROR_TYPE_NETWORK;
        }
        if (error instanceof ParseError) {
            return ERROR_TYPE_PARSE;
        }
        return ERROR_TYPE_UNKNOWN;
    }

    @Override
    public String toString() {
        return "SuningNetError{errorType=" + errorType + ", statusCode=" + statusCode + ", message="
                + getMessage() + "}";
    }
}
