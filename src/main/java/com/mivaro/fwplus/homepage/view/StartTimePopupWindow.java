/*
 * Full-width drop-down wrapping a TimePickerView with cancel and confirm buttons. Confirm reads
 * the picker's selected time string, passes it to the listener and dismisses; cancel only
 * dismisses. The listener is also the dismiss listener, so it hears every close.
 * notifyDataSetChange forwards to the picker and is called once during construction and again by
 * callers before the window is reused.
 */
package com.mivaro.fwplus.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.homepage.timepicker.TimePickerView;

public class StartTimePopupWindow extends PopupWindow implements View.OnClickListener {

    private TimePickerView mTimePicker;
    private OnItemClickListener mListener;

    public StartTimePopupWindow(Context context) {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_home_start_time, null);
        setContentView(contentView);
        initView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View contentView) {
        mTimePicker = (TimePickerView) contentView.findViewById(R.id.timePicker);
        contentView.findViewById(R.id.cancelView).setOnClickListener(this);
        contentView.findViewById(R.id.confirmView).setOnClickListener(this);

        // Runs after the picker is looked up so the picker is populated before the window is first
        // shown.
        notifyDataSetChange();
    }

    public void notifyDataSetChange() {
        mTimePicker.notifyDataSetChange();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelView:
                dismiss();
                break;
            case R.id.confirmView:
                // The time is read before dismiss so the value matches the wheels at the moment of
                // confirming.
                String selectTime = mTimePicker.getSelectTime();
                if (mListener != null) {
                    mListener.onConfirmClick(selectTime);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Registering the same object for dismissal lets one listener reset its state on cancel, on
     * confirm, or on an outside tap.
     */
    public void setOnConfirmListener(OnItemClickListener listener) {
        setOnDismissListener(listener);
        mListener = listener;
    }


    public interface OnItemClickListener extends OnDismissListener {
        void onConfirmClick(String selectTime);
    }
}
