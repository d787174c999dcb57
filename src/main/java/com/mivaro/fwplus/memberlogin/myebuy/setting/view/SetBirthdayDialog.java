/*
 * Shows a date picker with year, month and day wheels that never offers a date later than today.
 * The final pick is reported through OnBirthDayFixedListener when confirm is pressed. The
 * constructor seeds selectedYear, selectedMonth and selectedDay from any positive arguments.
 * onCreate then builds the wheels in year, month, day order. Every wheel change goes through
 * changedListener, which rebuilds the dependent wheels and clamps the stored selection to their
 * new ranges. Wheel positions are zero-based offsets from minYear, minMonth and minDay, and the
 * title echoes the current pick as year-month-day.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.wheel.NumericWheelAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.wheel.OnWheelChangedListener;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.wheel.WheelView;

import java.util.Calendar;

/**
 * 修改生日页面
 *
 */
public class SetBirthdayDialog extends Dialog {
    /**
     * 年份滑条.
     */
    private WheelView wheelYear;
    /**
     * 月份滑条.
     */
    private WheelView wheelMonth;
    /**
     * 月份中天数滑条.
     */
    private WheelView wheelDay;
    /**
     * 标题.
     */
    private TextView mDialogTitle;
    /**
     * 最小.
     */
    private static final int minYear = 1950;

    /**
     * Wheel index 0 maps to month 1, so the month is the index plus minMonth. minDay works the
     * same way for days.
     */
    private static final int minMonth = 1;

    private static final int minDay = 1;
    /**
     * 选择年月日.
     */
    private int selectedYear = 2016, selectedMonth = 1, selectedDay = 1;

    /**
     * 当前日历.
     */
    private Calendar calendar;

    /**
     * 接口.
     *
     */
    public interface OnBirthDayFixedListener {
        void onBirthDayFixed(int year, int month, int day);
    }

    /**
     * 点击监听事件.
     */
    private OnBirthDayFixedListener mOnBirthDayFixedListener;

    /**
     * 设置监听事件.
     *
     * @param onBirthDayFixedListener 监听事件对象
     */
    public void setOnBirthDayFixedListener(
            OnBirthDayFixedListener onBirthDayFixedListener) {
        mOnBirthDayFixedListener = onBirthDayFixedListener;
    }

    /**
     * 点击监听事件.
     *
     */
    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            // Confirm reports the stored selection, which the init methods have already clamped,
            // and then closes the dialog. Cancel closes it without notifying. Any other id is
            // ignored.
            if (v.getId() == R.id.time_confirm) {
                if (mOnBirthDayFixedListener != null) {
                    mOnBirthDayFixedListener.onBirthDayFixed(selectedYear, selectedMonth, selectedDay);
                }
                dismiss();
            } else if (v.getId() == R.id.time_cancel) {
                dismiss();
            }
        }
    };



    /**
     * 设置滑条.
     */
    private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int id = wheel.getId();
            if (id == R.id.wheel_year) {
                // Position 0 is minYear, so position 66 gives 1950 + 66 = 2016.
                selectedYear = newValue + minYear; //得到选择的年份
                // A year change can shorten the month range (in the current year) and can change
                // February's length, so both dependent wheels are rebuilt. The month wheel is
                // rebuilt first because the day range is computed from the clamped selectedMonth.
                initMonthWheel(selectedYear);//初始化月份滑条
                initDayWheel(selectedYear, selectedMonth);//初始化月份中天数滑条
                updateView();//设置提示语句
            } else if (id == R.id.wheel_month) {
                selectedMonth = newValue + minMonth;
                initDayWheel(selectedYear, selectedMonth);
                updateView();
            } else if (id == R.id.wheel_day) {
                selectedDay = newValue + minDay;
                updateView();
            }
        }
    };

    /**
     * 设置提示语句.
     */
    private void updateView() {
        StringBuilder stringBuffer = new StringBuilder(String.valueOf(selectedYear));
        stringBuffer.append("-").append(selectedMonth).append("-").append(selectedDay);
        mDialogTitle.setText(stringBuffer);
    }

    /**
     * 生日构造函数.
     *
     * @param context 上下文
     * @param year 年
     * @param month 月份
     * @param day 天数
     */
    public SetBirthdayDialog(Context context, int year, int month, int day) {
        super(context, R.style.customdialog);
        // Zero or negative arguments leave the defaults in place, so a caller with no stored
        // birthday can pass 0 for each value.
        if (year > 0) {
            selectedYear = year;
        }
        if (month > 0) {
            selectedMonth = month;
        }
        if (day > 0) {
            selectedDay = day;
        }
    }

    /**
     * 初始化数据.
     *
     * @param bundle save
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.myebuy_act_myebuy_birthday_dailog);
        mDialogTitle = (TextView) findViewById(R.id.alertTitle);

        // The current date is read once here. It then bounds the year, month and day wheels for as
        // long as the dialog lives.
        calendar = Calendar.getInstance();

        wheelYear = (WheelView) findViewById(R.id.wheel_year);
        wheelMonth = (WheelView) findViewById(R.id.wheel_month);
        wheelDay = (WheelView) findViewById(R.id.wheel_day);

        wheelYear.addChangingListener(changedListener);
        wheelMonth.addChangingListener(changedListener);
        wheelDay.addChangingListener(changedListener);

        // The wheels are built in dependency order. The month wheel clamps selectedMonth against
        // the current year, and the day wheel then uses that clamped month.
        initYearWheel();
        initMonthWheel(selectedYear);
        initDayWheel(selectedYear, selectedMonth);


        Button mButtonConfirm = (Button) findViewById(R.id.time_confirm);
        Button mButtonCancel = (Button) findViewById(R.id.time_cancel);
        mButtonConfirm.setOnClickListener(clickListener);
        mButtonCancel.setOnClickListener(clickListener);

        if (getWindow() != null) {
            WindowManager window = getWindow().getWindowManager();
            Display display = window.getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The dialog's width is 90% of the display width, for example 972 pixels on a screen
            // 1080 pixels wide.
            layoutParams.width = (int) (display.getWidth() * 0.9);
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 初始化年份滑条.
     */
    private void initYearWheel() {
        // The year range runs from 1950 to the current year inclusive. The selected index is the
        // year minus 1950, so 1990 maps to index 40.
        wheelYear.setAdapter(new NumericWheelAdapter(minYear, calendar.get(Calendar.YEAR)));
        wheelYear.setCurrentItem(selectedYear - minYear);
    }

    /**
     * 初始化月份滑条.
     *
     * @param year 年份
     */
    private void initMonthWheel(int year) {
        // Only the current year is cut short. In July (calendar MONTH 6, plus one) the wheel
        // offers months 1 to 7, and a stored month of 9 drops to 7.
        int month = 12;
        if (year == calendar.get(Calendar.YEAR)) {
            month = calendar.get(Calendar.MONTH) + 1;
        }
        wheelMonth.setAdapter(new NumericWheelAdapter(minMonth, month));
        //记录当前选择月份不超过当前最大月份
        if (selectedMonth > month) {
            selectedMonth = month;
        }
        wheelMonth.setCurrentItem(selectedMonth - 1);
    }

    /**
     * 初始化天数滑条.
     *
     * @param year 年
     * @param month 月
     */
    private void initDayWheel(int year, int month) {
        // A month has 30 days for April, June, September and November and 31 otherwise. February
        // follows the Gregorian leap rule.
        int day = 31;
        if (month == 4 || month == 6 || month == 9 || month == 11) {
            day = 30;
        } else if (month == 2) {
            int mod = 4;
            // Century years must divide by 400. 2000 gives 29 days, 1900 gives 28, and 2016
            // (divisible by 4, not a century) gives 29.
            if (year % 100 == 0) {
                mod = 400;
            }
            day = year % mod == 0 ? 29 : 28;
        }
        // 如果选择的年份月份和当前年份月份一样，则最大天数不能超过当前天数。
        if (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) + 1) {
            // In the current year and month, the last selectable day is today. On the 15th, for
            // example, the wheel offers days 1 to 15.
            day = calendar.get(Calendar.DATE);
        }
        wheelDay.setAdapter(new NumericWheelAdapter(minDay, day));
        //记录当前选择天数跟当前最大天数
        if (selectedDay > day) {
            selectedDay = day;
        }
        wheelDay.setCurrentItem(selectedDay - 1);
    }

}
