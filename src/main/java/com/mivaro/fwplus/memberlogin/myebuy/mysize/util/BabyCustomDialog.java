/*
 * Shows a dialog anchored to the bottom of the screen with a wheel picker over a list of strings,
 * and passes the chosen string to a listener when OK is pressed. The constructor stores the
 * context and list, builds the content view, makes the window full width and shows the dialog at
 * once. The wheel's adapter reads the same shared list for its rows and styles each row by its
 * distance from the current selection. The OK handler reads the wheel's current index back into
 * that list. The confirm listener is read only at click time, so it can be set after construction.
 */
package com.mivaro.fwplus.memberlogin.myebuy.mysize.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.components.view.wheel.AbstractWheelTextAdapter;
import com.mivaro.mobile.components.view.wheel.OnWheelChangedListener;
import com.mivaro.mobile.components.view.wheel.WheelView;

import java.util.List;

public class BabyCustomDialog {

    private Dialog dialog;
    private Context mContext;

    private OnConfirmListener onConfirmListener;

    private List<String> sizeList;
    private WheelView sizeView;
    /**
     * Row text colours and sizes are indexed by a row's distance from the selected row, clamped to
     * 2: index 0 styles the selected row, 1 its direct neighbours, and 2 every row further away.
     */
    private final int[] textColorArray = {0xffff6600, 0xffaaaaaa, 0xffaaaaaa};
    private final int[] textSizeArray = {15, 14, 14};

    /**
     * 构造函数
     *
     */
    public BabyCustomDialog(Context context, List<String> list) {
        // The context and list must be assigned before getContentView runs, because the inflater
        // lookup and the adapter's row count both read these fields.
        this.mContext = context;
        this.sizeList = list;
        this.dialog = new Dialog(context, R.style.MyDialogStyleBottom);
        dialog.setContentView(getContentView());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private View getContentView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = null;
        if (mInflater != null) {
            contentView = mInflater.inflate(R.layout.myebuy_baby_dialog_layout, null);
        }
        sizeView = (WheelView) (contentView != null ? contentView.findViewById(R.id.person_size) : null);
        if (sizeView != null) {
            sizeView.setVisibleItems(6);
        }
        if (contentView != null) {
            contentView.findViewById(R.id.baby_dialog_cancel).setOnClickListener(mOnClickListener);
            contentView.findViewById(R.id.baby_dialog_ok).setOnClickListener(mOnClickListener);
        }
        // The wheel always opens on the first entry of the list.
        int currentDateItem = 0;
        SexAdapter sexAdapter = new SexAdapter(mContext);
        sizeView.setViewAdapter(sexAdapter);
        sizeView.setCurrentItem(currentDateItem);
        // Without this refresh the rows would keep the colours and sizes worked out for the old
        // centre. Notifying the adapter redraws them against the new current item.
        sizeView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                (wheel.getViewAdapter()).notifyDataChangedEvent();
            }
        });
        return contentView;
    }

    /**
     * 取消弹窗
     *
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * dialog监听事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.baby_dialog_cancel) {
                dismissDialog();
            } else if (i == R.id.baby_dialog_ok) {
                if (onConfirmListener != null) {
                    // The wheel's index maps straight into sizeList, because the adapter draws row
                    // i from sizeList.get(i). With no listener set, OK only closes the dialog.
                    int dateIndex = sizeView.getCurrentItem();
                    String dateStr = sizeList.get(dateIndex);
                    onConfirmListener.onConfirm(dateStr);
                }
                dismissDialog();
            }
        }
    };


    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(String size);
    }

    /**
     * 宝贝信息适配器
     */
    private class SexAdapter extends AbstractWheelTextAdapter {
        SexAdapter(Context context) {
            super(context, R.layout.myebuy_baby_item_layout, 0);
            setItemTextResource(R.id.baby_tv);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The base adapter fills in the text from getItemText. This override then styles it by
            // distance from the wheel's current item, so the styling depends on the wheel's state
            // at draw time.
            View view = super.getItem(index, cachedView, parent);
            TextView textView = (TextView) view.findViewById(R.id.baby_tv);
            textView.setTextColor(getColcor(sizeView.getCurrentItem(), index));
            textView.setTextSize(getSize(sizeView.getCurrentItem(), index));
            return view;
        }

        @Override
        public int getItemsCount() {
            return sizeList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return sizeList.get(index);
        }
    }

    /**
     * Clamps the distance so that every row more than two away shares the last size. For example,
     * with item 3 selected, row 3 gets 15, rows 2 and 4 get 14, and row 7 (distance 4) also gets
     * 14.
     */
    private int getSize(int currentIndex, int index) {
        int delta = Math.abs(currentIndex - index);
        if (delta > 2) {
            delta = 2;
        }
        return textSizeArray[delta];
    }

    private int getColcor(int currentIndex, int index) {
        int delta = Math.abs(currentIndex - index);
        if (delta > 2) {
            delta = 2;
        }
        return textColorArray[delta];
    }
}
