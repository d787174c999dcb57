package com.mivaro.service.ebuy.service.statistics;

/**
 * Hears whether an event sent at once reached the statistics server.
 */
public interface SendResultCallback {

    void sendResultCallback(boolean isSuccess, String errorMsg);
}
