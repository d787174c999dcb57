/*
 * Wraps a RecyclerView in the PullBaseView pull container, giving it pull-down refresh at the top
 * and loading of more items either by pulling up at the bottom or automatically while scrolling.
 * The scroll listener attached in createContentView calls isReadyForLoad on each scroll event and
 * starts loading when auto-load is on. Callers end each cycle with completeRefresh or
 * completeLoad, whose hasMore flag switches pull-up loading on or off.
 */
package com.mivaro.mobile.components.pading;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.commonview.pading.PullBaseView;

public class PullRefreshLoadRecyclerView extends PullBaseView<RecyclerView> {
    private boolean mPullAutoLoadEnabled = false;
    private boolean mHasMore;
    /**
     * Set only in createContentView; while it is null, isReadyForRefresh returns true and
     * isReadyForLoad returns false.
     */
    private RecyclerView mRecyclerView;

    public PullRefreshLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnabled(true);
        setPullLoadEnabled(true);
        setPullAutoLoadEnabled(true);
        mHasMore = true;
    }

    @Override
    protected RecyclerView createContentView(Context context, AttributeSet attrs) {
        mRecyclerView = new RecyclerView(context, attrs);
        // The readiness check runs on every scroll callback, so with auto-load on, autoLoad is
        // called again on each scroll step while the last item stays laid out.
        mRecyclerView.setOnScrollListener(createOnScrollListener());
        return mRecyclerView;
    }

    public final void completeRefresh(boolean hasMore) {
        onPullRefreshCompleted();
        mHasMore = hasMore;
        setPullLoadEnabled(hasMore);
    }

    public final void completeLoad(boolean hasMore) {
        onPullLoadCompleted();
        mHasMore = hasMore;
        setPullLoadEnabled(hasMore);
    }

    private void autoLoad() {
        startLoading();
        resetFooterLayout();
    }

    @Override
    public void setPullAutoLoadEnabled(boolean enabled) {
        mPullAutoLoadEnabled = enabled;
    }

    @Override
    public boolean isPullAutoLoadEnabled() {
        return mPullAutoLoadEnabled;
    }

    @Override
    protected boolean isReadyForRefresh() {
        if (mRecyclerView != null) {
            // An empty list has nothing scrolled above it, so pulling down to refresh is allowed.
            if (mRecyclerView.getChildCount() == 0) {
                return true;
            }
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                // findViewByPosition gives a view only while item 0 is laid out, so refresh is
                // allowed only if it is attached and its top is at or below the top padding, e.g.
                // a top of 10 with padding 10 gives 0 and passes.
                View firstVisibleChild = layoutManager.findViewByPosition(0);
                return firstVisibleChild != null
                        && firstVisibleChild.getTop() - mRecyclerView.getPaddingTop() >= 0;
            }
        }
        return true;
    }

    @Override
    protected boolean isReadyForLoad() {
        if (mRecyclerView != null) {
            if (mRecyclerView.getChildCount() == 0) {
                return false;
            }
            final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                // With 20 items this looks up position 19; loading is ready only while that item
                // is laid out and its bottom is at or below the bottom padding value.
                int bottomItemPosition = layoutManager.getItemCount() - 1;
                View lastVisibleChild = layoutManager.findViewByPosition(bottomItemPosition);
                return lastVisibleChild != null
                        && lastVisibleChild.getBottom() - mRecyclerView.getPaddingBottom() >= 0;
            }
        }
        return false;
    }

    public RecyclerView.OnScrollListener createOnScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isPullAutoLoadEnabled() && isReadyForLoad()) {
                    autoLoad();
                }
            }
        };
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return super.createHeaderLoadingLayout(context, attrs);
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return super.createFooterLoadingLayout(context, attrs);
    }


}
