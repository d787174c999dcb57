/*
 * Callback that gets the device token on success, or an error code and text on failure.
 */
package com.galvedor.lib.umeng;

/**
 * 推送注册结果
 */
public interface GalveDorRegisterResultReceiver {
    void onPushRegisterSuccess(String deviceToken);

    void onPushRegisterFailure(String errCode, String errInfo);
}
