/*
 * Receives the result of a send. As flush calls it, the error text is empty on success.
 */
package com.mivaro.sastatistics.http;

/**
 * 实时发送结果回调
 */
public interface SendResultCallback {
    void sendResultCallback(boolean isSuccess, String errorMsg);
}
