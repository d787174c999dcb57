/*
 * Serves consecutive integers as wheel text, with index 0 being minValue.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view.wheel;

/**
 * 从minValue到maxValue（含）的数字.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;

    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive: 1..12 gives 12, and a max below the min gives 0.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // Adds one character for a minus sign when negative values occur; for example, -5..12
        // gives 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int len = Integer.toString(max).length();
        if (minValue < 0) {
            len++;
        }
        return len;
    }
}
