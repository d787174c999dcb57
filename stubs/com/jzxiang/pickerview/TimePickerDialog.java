// Stand-in for PickerView's TimePickerDialog (com.jzxiang.pickerview, not served): a bottom dialog
// with number wheels for the fields of the chosen Type; "确定" hands the picked time to the callback.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private Type mType = Type.ALL;
    private String mTitle = "";
    private OnDateSetListener mCallBack;
    private long mCurrentMillis = System.currentTimeMillis();

    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContent());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private View createContent() {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = barText(mTitle);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onDateSet(TimePickerDialog.this, getPickedMillis());
                }
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mCurrentMillis);
        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setGravity(Gravity.CENTER);
        boolean date = mType != Type.HOURS_MINS;
        boolean time = mType == Type.ALL || mType == Type.MONTH_DAY_HOUR_MIN || mType == Type.HOURS_MINS;
        if (date && mType != Type.MONTH_DAY_HOUR_MIN) {
            mYear = wheel(wheels, c.get(Calendar.YEAR) - 60, c.get(Calendar.YEAR) + 20, c.get(Calendar.YEAR));
        }
        if (date && mType != Type.YEAR) {
            mMonth = wheel(wheels, 1, 12, c.get(Calendar.MONTH) + 1);
        }
        if (date && mType != Type.YEAR && mType != Type.YEAR_MONTH) {
            mDay = wheel(wheels, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
            NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    Calendar m = Calendar.getInstance();
                    m.clear();
                    m.set(mYear != null ? mYear.getValue() : Calendar.getInstance().get(Calendar.YEAR), mMonth.getValue() - 1, 1);
                    mDay.setMaxValue(m.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            };
            if (mYear != null) {
                mYear.setOnValueChangedListener(fixDays);
            }
            mMonth.setOnValueChangedListener(fixDays);
        }
        if (time) {
            mHour = wheel(wheels, 0, 23, c.get(Calendar.HOUR_OF_DAY));
            mMinute = wheel(wheels, 0, 59, c.get(Calendar.MINUTE));
        }
        root.addView(wheels);
        return root;
    }

    private TextView barText(String text) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setTextSize(16);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** The wheels' time; fields without a wheel keep the start time's value. */
    public long getPickedMillis() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mCurrentMillis);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (mYear != null) {
            c.set(Calendar.YEAR, mYear.getValue());
        }
        if (mMonth != null) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.MONTH, mMonth.getValue() - 1);
        }
        if (mDay != null) {
            c.set(Calendar.DAY_OF_MONTH, Math.min(mDay.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (mHour != null) {
            c.set(Calendar.HOUR_OF_DAY, mHour.getValue());
        }
        if (mMinute != null) {
            c.set(Calendar.MINUTE, mMinute.getValue());
        }
        return c.getTimeInMillis();
    }

    public static class Builder {
        private final TimePickerDialog mDialog = new TimePickerDialog();

        public Builder setType(Type type) {
            mDialog.mType = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mDialog.mTitle = title;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mDialog.mCallBack = listener;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mDialog.mCurrentMillis = millseconds;
            return this;
        }

        public TimePickerDialog build() {
            return mDialog;
        }
    }
}
