/*
 * Mutable SuningNetResult holding a success flag, payload, data type, error code and message; each
 * constructor fills a different subset and leaves the rest at 0 or null, and the setters can
 * change any field afterward.
 */
package com.mivaro.mobile.ebuy.snsdk.net.model;

/**
 * Plain result. The constructors that take an error message or error code make a failed result.
 */
public class BasicNetResult implements SuningNetResult {

    private boolean success;
    private Object data;
    private int dataType;
    private int errorCode;
    private String errorMessage;

    /**
     * Only the flag is set; SuningNetTask builds new BasicNetResult(false) when onNetResponse
     * returns null, which gives code 0 and no message.
     */
    public BasicNetResult(boolean success) {
        this.success = success;
    }

    public BasicNetResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
        if (!success) {
            // a failure the server answered (callers tell it from other errors by -1)
            this.errorCode = -1;
        }
    }

    /**
     * On failure a String payload doubles as the error message, so (false, 2, "busy") answers
     * getErrorMessage() with "busy"; a non-String payload leaves the message null, and errorCode
     * stays 0.
     */
    public BasicNetResult(boolean success, int dataType, Object data) {
        this.success = success;
        this.dataType = dataType;
        this.data = data;
        if (!success && data instanceof String) {
            this.errorMessage = (String) data;
        }
    }

    public BasicNetResult(String errorMessage) {
        this.success = false;
        this.errorMessage = errorMessage;
    }

    /**
     * SuningNetTask uses this with the SuningNetError errorType as the code when
     * onNetErrorResponse returns null, so a timeout gives code 2.
     */
    public BasicNetResult(int errorCode, String errorMessage) {
        this.success = false;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public BasicNetResult(int dataType, int errorCode, String errorMessage) {
        this.success = false;
        this.dataType = dataType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Unlike the other failure constructors, this one keeps an arbitrary payload and sets no
     * message.
     */
    public BasicNetResult(int dataType, int errorCode, Object data) {
        this.success = false;
        this.dataType = dataType;
        this.errorCode = errorCode;
        this.data = data;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "BasicNetResult{success=" + success + ", dataType=" + dataType + ", errorCode=" + errorCode
                + ", errorMessage=" + errorMessage + ", data=" + data + "}";
    }
}
