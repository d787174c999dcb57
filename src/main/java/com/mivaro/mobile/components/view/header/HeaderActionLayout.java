/*
 * A horizontal LinearLayout that forwards each size change to one optional listener after the
 * superclass has handled it. Setting a listener replaces the previous one, and null stops the
 * reports.
 */
package com.mivaro.mobile.components.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The header's row of action icons; reports its size changes so the header can keep the
 * actions clear of the title.
 */
public class HeaderActionLayout extends LinearLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChangedListener mListener;

    public HeaderActionLayout(Context context) {
        super(context);
    }

    public HeaderActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Reports come only from layout passes that change the size, so a listener set after the
        // first layout hears nothing until the size changes again.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
