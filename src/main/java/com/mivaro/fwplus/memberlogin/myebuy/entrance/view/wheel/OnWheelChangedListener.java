/*
 * Callback that receives a wheel's previous and new current item index.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view.wheel;

/**
 * 滚轮当前项变化的监听.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
