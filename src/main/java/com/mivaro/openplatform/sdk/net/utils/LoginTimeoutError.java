/*
 * A Volley error that reports a login timeout and wraps the given cause.
 */
package com.mivaro.openplatform.sdk.net.utils;

import com.android.volley.VolleyError;

public class LoginTimeoutError extends VolleyError {
    public LoginTimeoutError(Throwable cause) {
        super(cause);
    }
}
