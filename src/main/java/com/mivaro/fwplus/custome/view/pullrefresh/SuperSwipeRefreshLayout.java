/*
 * Adds push-to-load-more to the support library's pull-to-refresh layout and reports both gestures
 * to two listeners. Pull refresh runs through the inherited refresh listener set in the
 * constructor and ends with setRefreshing(false). Load more starts from dispatchTouchEvent when
 * the finger moves up while the list cannot scroll any further down, and it ends with
 * setLoadMore(false). mLoadMore is the shared flag: it shows the footer laid over the bottom edge
 * and blocks a second load until it is cleared. setCanDownPull and setCanUpPull switch each
 * gesture off separately.
 */
package com.mivaro.fwplus.custome.view.pullrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pull down to refresh (the support library's SwipeRefreshLayout) and push up at the end of the
 * list to load more. Both can be switched off; a load runs until setLoadMore(false), the footer view
 * showing at the list's end meanwhile.
 */
public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private OnPullRefreshListener mPullRefreshListener;
    private OnPushLoadMoreListener mPushLoadMoreListener;
    private boolean mCanUpPull = true;
    private boolean mLoadMore;
    private View mFooterView;
    private float mLastY;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set through super so the inherited refresh drives OnPullRefreshListener: a distance of 1
        // is reported before onRefresh, and setRefreshing(false) later reports 0.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPullRefreshListener != null) {
                    mPullRefreshListener.onPullDistance(1);
                    mPullRefreshListener.onRefresh();
                }
            }
        });
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushLoadMoreListener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing && mPullRefreshListener != null) {
            mPullRefreshListener.onPullDistance(0);
        }
    }

    public void setCanDownPull(boolean canDownPull) {
        // Disabling the layout stops only its own pull gesture; push to load more depends only on
        // mCanUpPull.
        setEnabled(canDownPull);
    }

    public void setCanUpPull(boolean canUpPull) {
        mCanUpPull = canUpPull;
        if (mPushLoadMoreListener != null) {
            mPushLoadMoreListener.onPushEnable(canUpPull);
        }
    }

    public void setFooterView(View footerView) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footerView;
        if (footerView != null) {
            // Laid out over the list's end (onLayout), shown only while a load runs.
            footerView.setVisibility(mLoadMore ? VISIBLE : GONE);
            addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public View getFooterView() {
        return mFooterView;
    }

    public boolean isLoadMore() {
        return mLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        // Callers end a load with setLoadMore(false), which hides the footer, reports a push
        // distance of 0 and lets the next upward move start another load.
        mLoadMore = loadMore;
        if (mFooterView != null) {
            mFooterView.setVisibility(loadMore ? VISIBLE : GONE);
        }
        if (!loadMore && mPushLoadMoreListener != null) {
            mPushLoadMoreListener.onPushDistance(0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFooterView != null) {
            // The footer is measured here so that onLayout can read its measured height.
            measureChild(mFooterView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mFooterView != null) {
            // Measures up from the bottom edge inside the padding. With a height of 1000, bottom
            // padding of 20 and a footer 80 high, the footer spans 900 to 980, over the list's
            // end.
            int height = getMeasuredHeight() - getPaddingBottom();
            mFooterView.layout(getPaddingLeft(), height - mFooterView.getMeasuredHeight(),
                    getMeasuredWidth() - getPaddingRight(), height);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // mLastY is set only on a press, so dy is the whole distance moved since the
                // finger went down.
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = mLastY - ev.getY();
                // Fires once per load. For example, a press at y 800 moved to 760 gives dy 40,
                // which starts a load if no refresh is running and the list is at its end; later
                // moves find mLoadMore set and do nothing.
                if (dy > 0 && mCanUpPull && !mLoadMore && !isRefreshing() && isAtBottom()) {
                    setLoadMore(true);
                    if (mPushLoadMoreListener != null) {
                        mPushLoadMoreListener.onPushDistance((int) dy);
                        mPushLoadMoreListener.onLoadMore();
                    }
                }
                break;
            default:
                break;
        }
        // The event always goes on to the inherited handling, so pull refresh and the list's own
        // scrolling still receive it.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtBottom() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skips the refresh spinner, whose class name contains CircleImageView, and tests the
            // first other visible child. The list is at the bottom when it cannot scroll down any
            // further.
            if (child.getVisibility() == VISIBLE && child.getClass().getName().indexOf("CircleImageView") < 0) {
                return !child.canScrollVertically(1);
            }
        }
        // Having no visible content child counts as not being at the bottom, so no load starts.
        return false;
    }
}
