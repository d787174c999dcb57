/*
 * Callback for a push switch request: result text on success, error text on failure.
 */
package com.galvedor.lib.umeng;

/**
 * 推送开关设置结果
 */
public interface GalveDorSwitchResult {
    void onSwitchSuccess(String result);

    void onSwitchFailure(String error);
}
