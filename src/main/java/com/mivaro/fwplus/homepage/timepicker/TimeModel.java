package com.mivaro.fwplus.homepage.timepicker;

import com.mivaro.fwplus.homepage.timepicker.interfaces.IPickerViewData;

import java.util.Calendar;
import java.util.Locale;

/**
 * One day of the start-time picker: its date (month 1-12), the first hour that can be chosen and
 * the chosen hour. Today starts at the next full hour, later days at 0. Two models are equal when
 * their dates are.
 */
public class TimeModel implements IPickerViewData {

    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final boolean isToday;
    private int selectHour;

    public TimeModel(Calendar calendar, boolean isToday) {
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.isToday = isToday;
        this.hour = isToday ? Math.min(calendar.get(Calendar.HOUR_OF_DAY) + 1, 23) : 0;
        this.selectHour = hour;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getSelectHour() {
        return selectHour;
    }

    public void setSelectHour(int selectHour) {
        this.selectHour = selectHour;
    }

    @Override
    public String getPickerViewText() {
        return isToday ? "今天" : String.format(Locale.getDefault(), "%02d月%02d日", month, day);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimeModel)) {
            return false;
        }
        TimeModel other = (TimeModel) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }
}
