/*
 * Two-wheel picker for a date, chosen from today and the next four days, plus a whole hour on that
 * date. notifyDataSetChange() rebuilds the date list from the current clock and keeps an earlier
 * choice that is still listed. Selecting a date moves the hour wheel's range to start at that
 * date's first hour while trying to keep the same clock hour. The chosen hour is held in the
 * selected TimeModel, and getSelectTime() formats it. The wheels get adapters only in
 * notifyDataSetChange() and selectDate().
 */
package com.mivaro.fwplus.homepage.timepicker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.homepage.timepicker.listener.OnItemSelectedListener;
import com.mivaro.fwplus.homepage.timepicker.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择器
 */

public class TimePickerView extends FrameLayout {

    /**
     * Date and first hour used to build the current list; each refresh compares against it to
     * decide whether to rebuild.
     */
    private TimeModel mStartTime;

    /**
     * The chosen entry of mTimeList; its select hour holds the chosen clock hour.
     */
    private TimeModel mSelectTime;

    private ArrayList<TimeModel> mTimeList;

    private WheelView mDateView;

    private WheelView mHourView;

    public TimePickerView(@NonNull Context context) {
        this(context, null);
    }

    public TimePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    private void initListener() {
        mDateView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectDate(index);
            }
        });

        mHourView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Wheel position maps to hour getHour() + index, the same mapping HourWheelAdapter
                // uses.
                if (mSelectTime != null) {
                    //  更新时间
                    mSelectTime.setSelectHour(mSelectTime.getHour() + index);
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    public void notifyDataSetChange() {
        if (mTimeList == null) {
            mTimeList = new ArrayList<>();
        }

        Calendar ca = Calendar.getInstance();
        // The list is rebuilt only when the date or the first hour has changed, so a second call
        // within the same hour leaves the wheels untouched.
        TimeModel newStartTime = new TimeModel(ca, true);

        //如果日期没变化, 则不需要刷新
        if (newStartTime.equals(mStartTime) && newStartTime.getHour() == mStartTime.getHour()) {
            return;
        }

        mTimeList.clear();

        int selectDateIndex = 0;
        mStartTime = newStartTime;
        mTimeList.add(newStartTime);
        //在今天之后再显示四天
        for (int i = 0; i < 4; i++) {
            ca.add(Calendar.DATE, 1);
            TimeModel time = new TimeModel(ca, false);
            //还原选择的日期
            if (time.equals(mSelectTime)) {
                // A previous choice on a later day keeps its date index and hour. A date that is
                // no longer listed falls back to today at index 0.
                selectDateIndex = i + 1;
                time.setSelectHour(mSelectTime.getSelectHour());
            }
            mTimeList.add(time);
        }

        //更新当前选中的日期
        selectDateIndex = Math.max(0, Math.min(selectDateIndex, mTimeList.size() - 1));
        mSelectTime = mTimeList.get(selectDateIndex);

        //设置日期列表
        mDateView.setAdapter(new DateWheelAdapter(mTimeList));
        mDateView.setCurrentItem(selectDateIndex);

        int selectHour = 0;
        if (mSelectTime != null) {
            // An hour earlier than the date's first hour is raised to it; for example, a select
            // hour of 9 with a first hour of 14 becomes 14.
            if (mSelectTime.getSelectHour() < mSelectTime.getHour()) {
                selectHour = mSelectTime.getHour();
            } else {
                selectHour = mSelectTime.getSelectHour();
            }
            mSelectTime.setSelectHour(selectHour);
        }

        //更新时间列表
        int startHour = mSelectTime != null ? mSelectTime.getHour() : 0;

        //设置时间
        mHourView.setAdapter(new HourWheelAdapter(startHour));
        // Wheel position is the hour minus the first hour, for example 16 - 14 = 2.
        mHourView.setCurrentItem(selectHour - startHour);
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_home_time_picker, this);

        mDateView = (WheelView) findViewById(R.id.dateView);
        mHourView = (WheelView) findViewById(R.id.hourView);
    }

    /**
     * 选择日期
     *
     * @param index 位置索引
     */
    private void selectDate(int index) {
        if (mTimeList != null) {
            //设置限制选择的合理范围
            index = Math.max(0, Math.min(index, mTimeList.size() - 1));

            // Clamping keeps an out-of-range wheel index on the first or last date.
            TimeModel time = mTimeList.get(index);

            //时间未发生变化则不刷新
            if (time != null && time.equals(mSelectTime)) {
                return;
            }

            // The old first hour is read before mSelectTime changes, so the clock hour on show can
            // be carried over to the new date.
            int oldStartHour = mSelectTime != null ? mSelectTime.getHour() : 0;
            mSelectTime = time;
            int newStartHour = mSelectTime != null ? mSelectTime.getHour() : 0;

            int oldIndex = mHourView.getCurrentItem();

            //更新显示数据
            mHourView.setAdapter(new HourWheelAdapter(newStartHour));
            //更新选择位置
            if (newStartHour != oldStartHour) {
                // Keeps the same clock hour. Old start 15 at index 3 is hour 18, so on a date
                // starting at 0 the index becomes 18. Moving from hour 10 to a date starting at 15
                // gives -5, which is clamped to 0.
                int newIndex = Math.max(oldIndex + oldStartHour - newStartHour, 0);
                mHourView.setCurrentItem(newIndex);
            }

            //更新时间
            if (mSelectTime != null) {
                // The stored hour is the one shown before the switch, raised to the new first hour
                // when it is earlier.
                int selectHour = Math.max(oldIndex + oldStartHour - newStartHour, 0) + newStartHour;
                mSelectTime.setSelectHour(selectHour);
            }
        }
    }

    /**
     * 生成选择的时间字符串
     */
    public String generateSelectDate(int year, int month, int day, int hour) {
        Calendar ca = Calendar.getInstance();
        // month is Calendar's zero-based month; minutes and seconds are set to zero, so the result
        // always falls on the hour.
        ca.set(year, month, day, hour, 0, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(ca.getTime());
    }

    public String getSelectTime() {
        // Subtracts one from getMonth() to fit Calendar's month numbering, and returns an empty
        // string when nothing is selected.
        return mSelectTime != null ? generateSelectDate(
                mSelectTime.getYear(),
                mSelectTime.getMonth() - 1,
                mSelectTime.getDay(),
                mSelectTime.getSelectHour()) : "";
    }
}
