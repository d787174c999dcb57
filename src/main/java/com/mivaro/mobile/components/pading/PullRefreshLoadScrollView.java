/*
 * Puts a ScrollView inside the PullBaseView pull container with pull-down refresh at the top and
 * pull-up loading at the bottom, using LionHeaderLoadingLayout as the header and no footer layout.
 * The readiness checks compare the scroll offset with the view's first child, and completeRefresh
 * or completeLoad end a cycle and enable pull-up loading only when hasMore is true.
 */
package com.mivaro.mobile.components.pading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.commonview.pading.PullBaseView;

public class PullRefreshLoadScrollView extends PullBaseView<ScrollView> {

    private boolean mPullAutoLoadEnabled = false;
    private ScrollView mScrollView;

    public PullRefreshLoadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnabled(true);
        setPullLoadEnabled(true);
        setPullAutoLoadEnabled(true);
    }

    @Override
    protected ScrollView createContentView(Context context, AttributeSet attrs) {
        mScrollView = new ScrollView(context, attrs);
        return mScrollView;
    }

    public final void completeRefresh(boolean hasMore) {
        onPullRefreshCompleted();
        setPullLoadEnabled(hasMore);
    }

    public final void completeLoad(boolean hasMore) {
        onPullLoadCompleted();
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
        // Refresh is allowed when there is no content or the view is scrolled to the very top,
        // with scrollY at 0.
        return (mScrollView == null || mScrollView.getChildCount() == 0) || mScrollView.getScrollY() <= 0;
    }

    @Override
    protected boolean isReadyForLoad() {
        if (mScrollView != null && mScrollView.getChildCount() != 0) {
            View scrollViewChild = mScrollView.getChildAt(0);
            // Ready when the bottom of the visible window reaches the end of the content: a child
            // 2000 px tall in an 800 px view is ready at scrollY 1200, since 1200 + 800 = 2000.
            return scrollViewChild.getMeasuredHeight() <= mScrollView.getScrollY() + mScrollView.getHeight();
        } else {
            return false;
        }
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new LionHeaderLoadingLayout(context);
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return null;
    }

}
