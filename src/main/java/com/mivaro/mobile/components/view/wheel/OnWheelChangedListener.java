package com.mivaro.mobile.components.view.wheel;

/**
 * Told when the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
