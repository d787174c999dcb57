package com.mivaro.service.ebuy.service.transaction.modle;

/**
 * Why a shopping call failed: a code and a message.
 */
public class ErrorInfo {

    public final String errorCode;
    public final String errorMessage;

    public ErrorInfo(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
