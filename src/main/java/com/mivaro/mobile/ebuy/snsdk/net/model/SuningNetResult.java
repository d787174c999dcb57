package com.mivaro.mobile.ebuy.snsdk.net.model;

/**
 * What a network task hands to its listener: success flag, payload and, on failure, a code and a message.
 */
public interface SuningNetResult {

    boolean isSuccess();

    Object getData();

    int getDataType();

    int getErrorCode();

    String getErrorMessage();
}
