/*
 * Wheel adapter for the hours from the start hour through 23, where position p stands for hour
 * start + p and indexOf() reverses this. A start of 20 gives 4 items, 20 to 23; a start of 23 or
 * more gives none.
 */
package com.mivaro.fwplus.homepage.timepicker;

import com.mivaro.fwplus.homepage.timepicker.adapter.WheelAdapter;

/**
 * 时间滚动适配
 */

public class HourWheelAdapter implements WheelAdapter<Integer> {

    private static final int mEndHour = 23;

    private int mStartHour;

    public HourWheelAdapter(int startHour) {
        mStartHour = startHour;
    }

    @Override
    public int getItemsCount() {
        return mStartHour < mEndHour ? (mEndHour - mStartHour + 1) : 0;
    }

    @Override
    public Integer getItem(int position) {
        return mStartHour + position;
    }

    @Override
    public int indexOf(Integer o) {
        return o - mStartHour;
    }
}
