/*
 * Callback receiving the index of the item a wheel settles on.
 */
package com.mivaro.fwplus.homepage.timepicker.listener;

/**
 * WheelView 滚轮选中监听器
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);

}
