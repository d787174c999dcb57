/*
 * A FrameLayout that passes every size change on to a single optional listener after the
 * superclass has seen it; a later setOnSizeChangedListener call replaces the listener and null
 * turns the reports off.
 */
package com.mivaro.mobile.components.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header's title area; reports its size changes so the header can cap its width.
 */
public class HeaderTitleLayout extends FrameLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChangedListener mListener;

    public HeaderTitleLayout(Context context) {
        super(context);
    }

    public HeaderTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only layout passes that change the size call this, so a listener attached afterwards
        // waits for the next change.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
