package com.mivaro.fwplus.custome.view.wheelview;

/** The wheel turned from oldValue to newValue (item positions). */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
