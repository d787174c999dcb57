/*
 * Holds the outcome of a login call: a success flag, an error code, the raw JSON response and
 * whether a DFP token expired; every setter returns this for chaining.
 */
package com.mivaro.fwplus.memberlogin.memberservice.model;

import org.json.JSONObject;

public class LoginResultModel {
    private boolean isSuccess;
    private String errorCode;
    private JSONObject response;
    private boolean dfpTokenExpired;


    public boolean isSuccess() {
        return this.isSuccess;
    }

    public boolean isDfpTokenExpired() {
        return this.dfpTokenExpired;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public JSONObject getResponse() {
        return this.response;
    }

    public LoginResultModel setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
        return this;
    }

    public LoginResultModel setDfpTokenExpired(boolean dfpTokenExpired) {
        this.dfpTokenExpired = dfpTokenExpired;
        return this;
    }

    public LoginResultModel setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Overwrites errorCode with the response's "errorCode", or "" when it is absent, so call
     * setErrorCode afterwards if a different code must stick; a null response throws
     * NullPointerException.
     */
    public LoginResultModel setResponse(JSONObject response) {
        this.response = response;
        this.errorCode = response.optString("errorCode");

        return this;
    }
}
