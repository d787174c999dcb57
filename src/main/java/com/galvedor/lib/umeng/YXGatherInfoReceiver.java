/*
 * Callback for an info gathering request: result text on success, error text on failure.
 */
package com.galvedor.lib.umeng;

/**
 * 设备/用户信息采集结果
 */
public interface YXGatherInfoReceiver {
    void onGatherInfoSuccess(String result);

    void onGatherInfoFailure(String error);
}
