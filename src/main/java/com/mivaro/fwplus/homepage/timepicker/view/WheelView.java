/*
 * Turns a WheelAdapter into the fixed label list of a NumberPicker and reports the user's scrolls
 * as item indices. setAdapter rebuilds the labels and the range 0 to count-1, the current item is
 * the picker value itself, and the listener gets the new index on each value change.
 */
package com.mivaro.fwplus.homepage.timepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.mivaro.fwplus.homepage.timepicker.adapter.WheelAdapter;
import com.mivaro.fwplus.homepage.timepicker.interfaces.IPickerViewData;
import com.mivaro.fwplus.homepage.timepicker.listener.OnItemSelectedListener;

import java.util.Locale;

/**
 * Scroll wheel over the items of a WheelAdapter (on the platform NumberPicker). Items show their
 * picker text; whole numbers show as hours (08:00).
 */
public class WheelView extends NumberPicker {

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(newVal);
                }
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // There is at least one slot: with no adapter or no items the wheel shows one blank entry
        // at index 0, otherwise the loop overwrites that blank.
        String[] values = new String[Math.max(1, count)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = getContentText(adapter.getItem(i));
        }
        // The old labels are dropped before the range changes, so the picker never pairs the old
        // array with a new, possibly larger range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        // Changing the range can switch wrapping back on, so it is turned off again last.
        setWrapSelectorWheel(false);
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    private String getContentText(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        } else if (item instanceof Integer) {
            // The Integer 8 shows as 08:00; anything else falls back to String.valueOf, so null
            // shows as the text null.
            return String.format(Locale.getDefault(), "%02d:00", (Integer) item);
        }
        return String.valueOf(item);
    }

    public void setCurrentItem(int index) {
        // Clamps into the range: with 5 items, index 7 gives 4 and -1 gives 0.
        setValue(Math.max(getMinValue(), Math.min(index, getMaxValue())));
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }
}
