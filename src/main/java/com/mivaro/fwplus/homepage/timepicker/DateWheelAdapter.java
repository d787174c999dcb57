/*
 * Wheel adapter that shows a list of TimeModel dates by position. A null list reports zero items,
 * but getItem() and indexOf() need a non-null list, and indexOf() matches entries through
 * TimeModel.equals().
 */
package com.mivaro.fwplus.homepage.timepicker;

import com.mivaro.fwplus.homepage.timepicker.adapter.WheelAdapter;

import java.util.List;

/**
 * 日期滚动适配
 */

public class DateWheelAdapter implements WheelAdapter<TimeModel> {

    private List<TimeModel> mTimeList;

    public DateWheelAdapter(List<TimeModel> list) {
        mTimeList = list;
    }

    @Override
    public int getItemsCount() {
        return mTimeList != null ? mTimeList.size() : 0;
    }

    @Override
    public TimeModel getItem(int position) {
        return mTimeList.get(position);
    }

    @Override
    public int indexOf(TimeModel o) {
        return mTimeList.indexOf(o);
    }
}
