/*
 * Wraps an activity's window content so that a drag starting at the left edge slides it right and
 * can finish the activity. attachToActivity moves the decor's first child into this FrameLayout. A
 * ViewDragHelper captures that child on edge touches and clamps it between 0 and the width, and
 * onLayout keeps it at the dragged offset. On release it settles fully off screen or back to 0,
 * driven by computeScroll. Reaching the full width finishes the activity, or hands that step to
 * the listeners when any are registered. Listeners also hear edge touches, drag state changes and
 * one threshold crossing per drag.
 */
package com.mivaro.yunxin.fwchat.utils.swipebacklib;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 从屏幕左边缘向右滑动关闭页面。attachToActivity 把页面内容放进本布局。
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;

    /**
     * Fraction of the width past which a release slides the page off and the threshold listeners
     * fire.
     */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper mDragHelper;

    private final List<SwipeListener> mListeners = new ArrayList<>();

    private Activity mActivity;

    private View mContentView;

    private boolean mEnable = true;

    /**
     * Current left offset divided by the content width, from 0 to 1.
     */
    private float mScrollPercent;

    /**
     * Re-applied in onLayout, so a relayout in the middle of a drag keeps the content where it was
     * dragged.
     */
    private int mContentLeft;

    /**
     * Makes onScrollOverThreshold fire once per drag; reset on each edge touch.
     */
    private boolean mOverThresholdNotified;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();

        void onScrollOverfinished();
    }

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        mListeners.remove(listener);
    }

    public void scrollToFinishActivity() {
        if (mContentView == null) {
            if (mActivity != null) {
                mActivity.finish();
            }
            return;
        }
        // Slides the content to the full width; computeScroll animates it and
        // onViewPositionChanged finishes the activity at 100%.
        mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
        invalidate();
    }

    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null) {
            return;
        }
        // A view can have only one parent, so the content leaves the decor before joining this
        // layout.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        try {
            // Any RuntimeException from the helper is treated as not intercepting.
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView != null) {
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            // Keeps redrawing until the settle animation ends; each frame calls computeScroll
            // again.
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean edge = mDragHelper.isEdgeTouched(EDGE_LEFT, pointerId);
            if (edge) {
                // Listeners hear every edge touch, even when the touched view is not captured.
                mOverThresholdNotified = false;
                for (SwipeListener l : mListeners) {
                    l.onEdgeTouch(EDGE_LEFT);
                }
            }
            return child == mContentView && edge;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Non-zero so the helper still starts horizontal drags over clickable content.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With a width of 1080, left -20 becomes 0 and 1200 becomes 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            mScrollPercent = Math.abs((float) left / mContentView.getWidth());
            invalidate();
            if (mScrollPercent >= DEFAULT_SCROLL_THRESHOLD && !mOverThresholdNotified) {
                mOverThresholdNotified = true;
                for (SwipeListener l : mListeners) {
                    l.onScrollOverThreshold();
                }
            }
            // The isFinishing check prevents a second finish while the content stays at full
            // width. With no listeners the activity ends without a transition animation.
            if (mScrollPercent >= 1 && mActivity != null && !mActivity.isFinishing()) {
                if (mListeners.isEmpty()) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                } else {
                    for (SwipeListener l : mListeners) {
                        l.onScrollOverfinished();
                    }
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A rightward fling or more than 30% sends the content off screen. For example, 200 of
            // 1080 (0.185) released at rest springs back to 0.
            int left = xvel > 0 || mScrollPercent > DEFAULT_SCROLL_THRESHOLD ? releasedChild.getWidth() : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener l : mListeners) {
                l.onScrollStateChange(state, mScrollPercent);
            }
        }
    }
}
