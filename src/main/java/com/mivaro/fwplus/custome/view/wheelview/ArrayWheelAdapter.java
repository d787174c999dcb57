/*
 * Gives WheelView a count and one text per index, taken from a list.
 */
package com.mivaro.fwplus.custome.view.wheelview;

import android.content.Context;

import java.util.List;

/**
 * Items of a WheelView from a list; each shows as its text.
 */
public class ArrayWheelAdapter<T> {

    private final Context mContext;
    private final List<T> mItems;

    public ArrayWheelAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items;
    }

    public int getItemsCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public CharSequence getItemText(int index) {
        // An index out of range gives null, as does any index when the list is null; a null item
        // gives an empty text.
        if (index >= 0 && index < getItemsCount()) {
            T item = mItems.get(index);
            return item == null ? "" : item.toString();
        }
        return null;
    }

    public Context getContext() {
        return mContext;
    }
}
