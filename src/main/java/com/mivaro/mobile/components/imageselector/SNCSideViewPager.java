/*
 * Reports an over-swipe at either end of the pager. The down position is recorded in both the
 * intercept path and the touch path. On ACTION_UP the horizontal travel is compared with a 30 dp
 * threshold: a rightward drag on the first page calls onLeftSide, and a leftward drag on the last
 * page calls onRightSide.
 */
package com.mivaro.mobile.components.imageselector;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that tells when the user keeps swiping past the first or the last page.
 */
public class SNCSideViewPager extends ViewPager {

    public interface onSideListener {
        void onLeftSide();

        void onRightSide();
    }

    private onSideListener mSideListener;
    private float mDownX;

    public SNCSideViewPager(Context context) {
        super(context);
    }

    public SNCSideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSideListener(onSideListener listener) {
        mSideListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here as well because when a child page takes the ACTION_DOWN, this
        // view's onTouchEvent never sees it. Only the intercept pass does.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // multi-touch on zoomable pages can hand ViewPager a pointer it does not know
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // dx is positive when the finger moved right. Example at density 2: the threshold
                // is 60 px, so releasing 80 px right of the down point on page 0 fires onLeftSide.
                float dx = ev.getX() - mDownX;
                int slop = (int) (30 * getResources().getDisplayMetrics().density);
                // With no listener or no adapter, nothing is reported, but the event still goes on
                // to ViewPager.
                if (mSideListener != null && getAdapter() != null) {
                    if (dx > slop && getCurrentItem() == 0) {
                        mSideListener.onLeftSide();
                    } else if (dx < -slop && getCurrentItem() == getAdapter().getCount() - 1) {
                        mSideListener.onRightSide();
                    }
                }
                break;
            default:
                break;
        }
        try {
            // Any IllegalArgumentException from ViewPager's own handling is swallowed, and the
            // event counts as not handled.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
