/*
 * Shows the texts of an ArrayWheelAdapter as the displayed values of a platform NumberPicker,
 * whose value is the index of the selected item. setViewAdapter copies the texts in once, so a
 * later change to the adapter's list shows only after another call. Each value change is passed on
 * to every listener in mChangingListeners.
 */
package com.mivaro.fwplus.custome.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll wheel over the items of an ArrayWheelAdapter (on the platform NumberPicker).
 */
public class WheelView extends NumberPicker {

    private ArrayWheelAdapter mAdapter;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so the wheel cannot be typed
        // into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Iterates a copy so that a listener may add or remove listeners while it is being
                // notified.
                for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                    listener.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
    }

    /** The number of rows shown; the platform wheel always shows three. */
    public void setVisibleItems(int count) {
    }

    public void setViewAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Holds at least one entry, so an empty or null adapter leaves a single blank row with
        // both minimum and maximum at 0.
        String[] values = new String[Math.max(1, count)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            CharSequence text = adapter.getItemText(i);
            values[i] = text == null ? "" : text.toString();
        }
        int current = getValue();
        // Cleared before the range changes so that the old texts are never read at indexes of the
        // new range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(false);
        // Keeps the selection where it fits: at item 4, a new adapter of 3 items moves it to 2.
        setValue(Math.min(current, values.length - 1));
    }

    public ArrayWheelAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int index) {
        // Clamps to the range: index 10 on 3 items selects 2, and -1 selects 0.
        setValue(Math.max(getMinValue(), Math.min(index, getMaxValue())));
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }
}
