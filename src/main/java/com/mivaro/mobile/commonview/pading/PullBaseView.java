/*
 * Pull-to-refresh and pull-to-load container that stacks an optional header, a wrapped content
 * view and an optional footer, and hides the header and footer with negative padding. Touch moves
 * are turned into scrolls of the whole view: negative scrollY reveals the header and positive
 * scrollY reveals the footer. While pulling, a per-direction state moves between PULL_TO_REFRESH
 * and RELEASE_TO_REFRESH. On release in the release state it becomes REFRESHING or LOADING and the
 * listener is called. The host ends the cycle with onPullRefreshCompleted or onPullLoadCompleted,
 * which animate back to 0 and briefly stop intercepting touches.
 */
package com.mivaro.mobile.commonview.pading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh and pull-to-load container: header, content and footer stacked vertically;
 * the header and footer sit outside the visible area and are pulled in by scrolling the whole
 * view. Subclasses make the content and say when it is at its top (refresh) or end (load).
 */
public abstract class PullBaseView<T extends View> extends LinearLayout implements IPullAction<T> {

    /**
     * Finger movement is divided by this before scrolling, so a 50 px drag moves the view by 20
     * px.
     */
    private static final float OFFSET_RADIO = 2.5f;
    /**
     * Length in ms of every settle animation, and the delay of the posted steps that wait for it
     * to finish.
     */
    private static final int SCROLL_DURATION = 150;

    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private T mContentView;
    private FrameLayout mContentWrapper;

    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    /**
     * Cleared while a finished refresh or load scrolls back, so touches in those 150 ms go
     * straight to the children.
     */
    private boolean mInterceptEventEnable = true;
    /**
     * Set once a gesture is claimed for pulling; after that, onInterceptTouchEvent claims every
     * later non-DOWN event until UP or CANCEL.
     */
    private boolean mIsHandledTouchEvent = false;
    private int mTouchSlop;
    /**
     * Y of the last handled event, so each MOVE uses only the change since the previous one.
     */
    private float mLastMotionY = -1;
    /**
     * Header and footer states are kept apart, so a refresh and a load can each be in progress at
     * the same time.
     */
    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
    private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;

    private OnRefreshListener<T> mRefreshListener;
    private OnLoadListener<T> mLoadListener;

    public PullBaseView(Context context) {
        this(context, null);
    }

    public PullBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Children go in the order header, wrapper, footer; the negative top and bottom padding set
     * later only hides the first and last child.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mFooterLayout = createFooterLoadingLayout(context, attrs);
        mContentView = createContentView(context, attrs);
        // Only the content is required; either loading layout may be null, and every later use
        // checks for that.
        if (mContentView == null) {
            throw new NullPointerException("Content view can not be null.");
        }
        mContentWrapper = new FrameLayout(context);
        mContentWrapper.addView(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (mHeaderLayout != null) {
            addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The height of 10 is a placeholder; onSizeChanged replaces it with this view's own
        // height, so the content fills the screen while the header and footer stay off it.
        addView(mContentWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        if (mFooterLayout != null) {
            addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    // ---------------------------------------------------------------- subclass parts

    protected abstract T createContentView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForRefresh();

    protected abstract boolean isReadyForLoad();

    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new SimpleLoadingLayout(context, true);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new SimpleLoadingLayout(context, false);
    }

    /**
     * How far the header must be pulled before a release refreshes.
     */
    protected int getRefreshTrigger() {
        // With the default header, this is the loading row's laid-out height, or 48 dp before it
        // has one, e.g. 144 px at density 3.
        return mHeaderLayout != null ? mHeaderLayout.getContentHeight() : 0;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding has to follow the measured header and footer heights whenever the size changes.
        refreshLoadingViewsSize();
        ViewGroup.LayoutParams lp = mContentWrapper.getLayoutParams();
        if (lp != null && lp.height != h) {
            // The wrapper takes the full height h, so the content fills the visible area exactly.
            lp.height = h;
            // The layout request is posted, so the new height is applied in a later pass and not
            // during this size change.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void refreshLoadingViewsSize() {
        mHeaderHeight = mHeaderLayout != null ? mHeaderLayout.getMeasuredHeight() : 0;
        mFooterHeight = mFooterLayout != null ? mFooterLayout.getMeasuredHeight() : 0;
        // With a 120 px header the top padding is -120, which puts the header above the visible
        // top; a scrollY of -120 shows all of it.
        setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
    }

    // ---------------------------------------------------------------- IPullAction

    @Override
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    @Override
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        // Pull-to-refresh needs both the flag and a header; the flag alone is not enough.
        return mPullRefreshEnabled && mHeaderLayout != null;
    }

    @Override
    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled && mFooterLayout != null;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    @Override
    public void setOnLoadListener(OnLoadListener<T> loadListener) {
        mLoadListener = loadListener;
    }

    @Override
    public void onPullRefreshCompleted() {
        // Acts only while REFRESHING, so a second call or a call with no refresh running does
        // nothing.
        if (isPullRefreshing()) {
            // The state changes before resetHeaderLayout runs, so isPullRefreshing is already
            // false there and the view scrolls fully back to 0.
            mPullDownState = ILoadingLayout.State.RESET;
            onStateChanged(ILoadingLayout.State.RESET, true);
            // Runs once the scroll-back animation has had its SCROLL_DURATION: it re-enables
            // interception and only then returns the header view to its reset look.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setInterceptTouchEventEnabled(true);
                    mHeaderLayout.setState(ILoadingLayout.State.RESET);
                }
            }, SCROLL_DURATION);
            resetHeaderLayout();
            setInterceptTouchEventEnabled(false);
        }
    }

    @Override
    public void onPullLoadCompleted() {
        if (isPullLoading()) {
            // Same order as the refresh case: the state changes first, so resetFooterLayout
            // scrolls to 0.
            mPullUpState = ILoadingLayout.State.RESET;
            onStateChanged(ILoadingLayout.State.RESET, false);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setInterceptTouchEventEnabled(true);
                    if (mFooterLayout != null) {
                        mFooterLayout.setState(ILoadingLayout.State.RESET);
                    }
                }
            }, SCROLL_DURATION);
            resetFooterLayout();
            setInterceptTouchEventEnabled(false);
        }
    }

    @Override
    public T getContentView() {
        return mContentView;
    }

    @Override
    public LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    /**
     * Called when the state of the header (or footer) changes.
     */
    protected void onStateChanged(ILoadingLayout.State state, boolean isPullDown) {
    }

    public boolean isPullRefreshing() {
        return mPullDownState == ILoadingLayout.State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mPullUpState == ILoadingLayout.State.LOADING;
    }

    /**
     * Starts a refresh as if the user had pulled the header out.
     */
    public void doPullRefreshing(boolean smoothScroll) {
        // No-op while already refreshing or when there is no header.
        if (isPullRefreshing() || mHeaderLayout == null) {
            return;
        }
        mPullDownState = ILoadingLayout.State.REFRESHING;
        onStateChanged(ILoadingLayout.State.REFRESHING, true);
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        if (smoothScroll) {
            // With the default trigger both values are the header content height, so the header
            // settles fully shown.
            smoothScrollTo(-Math.max(getRefreshTrigger(), mHeaderLayout.getContentHeight()), SCROLL_DURATION);
        }
        if (mRefreshListener != null) {
            // The listener is called at once here, while a release from touch delays it by
            // getSmoothScrollDuration.
            mRefreshListener.onRefresh(mContentView);
        }
    }

    /**
     * Starts loading more, showing the footer.
     */
    protected void startLoading() {
        // Guard against a second start; the footer may be null, but the state and the listener
        // still proceed.
        if (isPullLoading()) {
            return;
        }
        mPullUpState = ILoadingLayout.State.LOADING;
        onStateChanged(ILoadingLayout.State.LOADING, false);
        if (mFooterLayout != null) {
            mFooterLayout.setState(ILoadingLayout.State.LOADING);
        }
        if (mLoadListener != null) {
            mLoadListener.onLoad(mContentView);
        }
    }

    protected void resetHeaderLayout() {
        // Example with a trigger of 120: if refreshing and pulled to -200, it settles at -120 and
        // keeps the header shown; if pulled only to -80, it scrolls to 0; if not refreshing, it
        // always scrolls to 0.
        final int scrollY = Math.abs(getScrollY());
        final boolean refreshing = isPullRefreshing();
        if (refreshing && scrollY <= getRefreshTrigger()) {
            smoothScrollTo(0, SCROLL_DURATION);
            return;
        }
        if (refreshing) {
            smoothScrollTo(-getRefreshTrigger(), SCROLL_DURATION);
        } else {
            smoothScrollTo(0, SCROLL_DURATION);
        }
    }

    protected void resetFooterLayout() {
        final int scrollY = Math.abs(getScrollY());
        final boolean loading = isPullLoading();
        // Mirror of the header case on positive scroll, using the footer's measured height as the
        // limit.
        if (loading && scrollY <= mFooterHeight) {
            smoothScrollTo(0, SCROLL_DURATION);
            return;
        }
        if (loading) {
            smoothScrollTo(mFooterHeight, SCROLL_DURATION);
        } else {
            smoothScrollTo(0, SCROLL_DURATION);
        }
    }

    protected void smoothScrollTo(int newScrollValue, long duration) {
        final int from = getScrollY();
        // Already at the target, so no animator is made; otherwise each animated value becomes
        // scrollTo(0, value), slowing toward the end.
        if (from == newScrollValue) {
            return;
        }
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(from, newScrollValue);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    protected void setInterceptTouchEventEnabled(boolean enabled) {
        mInterceptEventEnable = enabled;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Nothing is intercepted while a scroll-back is running, or when neither direction can
        // pull.
        if (!mInterceptEventEnable || (!isPullLoadEnabled() && !isPullRefreshEnabled())) {
            return false;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // The gesture ends here, so the flag is cleared for the next one.
            mIsHandledTouchEvent = false;
            return false;
        }
        // Once claimed, later events go to onTouchEvent without being tested again.
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getY() - mLastMotionY;
                final float absDiff = Math.abs(deltaY);
                // Moves within the touch slop are ignored unless a refresh or load is in progress.
                // The refresh test is made first, so at a top that is also an end the pull goes to
                // the header.
                if (absDiff > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                    mLastMotionY = event.getY();
                    if (isPullRefreshEnabled() && isReadyForRefresh()) {
                        // Claimed when the view is already scrolled away from 0 or the finger
                        // moves down by more than half a pixel; a finger moving up at rest at the
                        // top is left to the content.
                        mIsHandledTouchEvent = (Math.abs(getScrollY()) > 0 || deltaY > 0.5f);
                    } else if (isPullLoadEnabled() && isReadyForLoad()) {
                        mIsHandledTouchEvent = (Math.abs(getScrollY()) > 0 || deltaY < -0.5f);
                    }
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move scrolls by its own change since the last event, divided by
                // OFFSET_RADIO.
                final float deltaY = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                if (isPullRefreshEnabled() && isReadyForRefresh()) {
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (isPullLoadEnabled() && isReadyForLoad()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    // Neither end is ready, so the claim is dropped and UP will not start
                    // anything.
                    mIsHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release only acts on a gesture this view claimed. A refresh or load starts only
                // in the RELEASE_TO_REFRESH state, but the view always settles back.
                if (mIsHandledTouchEvent) {
                    mIsHandledTouchEvent = false;
                    if (isReadyForRefresh()) {
                        if (mPullRefreshEnabled && mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                            handled = true;
                        }
                        resetHeaderLayout();
                    } else if (isReadyForLoad()) {
                        if (isPullLoadEnabled() && mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startLoading();
                            handled = true;
                        }
                        resetFooterLayout();
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    private void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        mPullDownState = ILoadingLayout.State.REFRESHING;
        onStateChanged(ILoadingLayout.State.REFRESHING, true);
        if (mHeaderLayout != null) {
            mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        }
        if (mRefreshListener != null) {
            // The listener is delayed by the scroll duration, so it runs after the header has
            // settled.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListener.onRefresh(mContentView);
                }
            }, getSmoothScrollDuration());
        }
    }

    /**
     * Delay before the refresh listener runs after a touch release; subclasses may change it.
     */
    protected long getSmoothScrollDuration() {
        return SCROLL_DURATION;
    }

    private void pullHeaderLayout(float delta) {
        int oldScrollY = getScrollY();
        // A finger moving up that would take scrollY past 0 clamps it to 0: from -10 with delta
        // -15, -10 + 15 = 5 ≥ 0, so the view snaps to 0 and the footer is never reached from here.
        if (delta < 0 && (oldScrollY - delta) >= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (mHeaderLayout != null && mHeaderHeight != 0) {
            // Pull fraction: scrollY 60 over a 120 px header gives 0.5, and it can go above 1.
            mHeaderLayout.onPull(scrollY / (float) mHeaderHeight);
        }
        if (mHeaderLayout != null && isPullRefreshEnabled() && !isPullRefreshing()) {
            // The state is left alone during a refresh. Otherwise passing the trigger selects
            // RELEASE_TO_REFRESH and anything below it PULL_TO_REFRESH, and the new state is
            // pushed on every move.
            mPullDownState = scrollY > getRefreshTrigger()
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
            mHeaderLayout.setState(mPullDownState);
            onStateChanged(mPullDownState, true);
        }
    }

    private void pullFooterLayout(float delta) {
        int oldScrollY = getScrollY();
        // Mirror of the header case: from scrollY 10 with delta 15, 10 - 15 = -5 ≤ 0, so the view
        // snaps to 0.
        if (delta > 0 && (oldScrollY - delta) <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (mFooterLayout != null && mFooterHeight != 0) {
            mFooterLayout.onPull(scrollY / (float) mFooterHeight);
        }
        if (mFooterLayout != null && isPullLoadEnabled() && !isPullLoading()) {
            // The footer reuses the header's state names; its limit is the measured footer height.
            mPullUpState = scrollY > mFooterHeight
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
            mFooterLayout.setState(mPullUpState);
            onStateChanged(mPullUpState, false);
        }
    }

    /**
     * Plain header/footer: a progress bar and a line of text.
     */
    static class SimpleLoadingLayout extends LoadingLayout {
        private TextView mHint;
        private ProgressBar mProgress;
        private final boolean mHeader;

        /**
         * onReset reads mProgress and mHint, which only createLoadingView sets, so that method
         * must already have run. Because the fields have no initializers, values set there during
         * the super constructor are kept.
         */
        SimpleLoadingLayout(Context context, boolean header) {
            super(context);
            mHeader = header;
            onReset();
        }

        @Override
        protected View createLoadingView(Context context, AttributeSet attrs) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            // 12 dp in px: at density 2 this is 24 px of padding and a 48 × 48 px progress bar.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            mProgress = new ProgressBar(context);
            mProgress.setVisibility(View.GONE);
            row.addView(mProgress, new LinearLayout.LayoutParams(pad * 2, pad * 2));
            mHint = new TextView(context);
            row.addView(mHint);
            return row;
        }

        @Override
        public int getContentHeight() {
            View v = getLoadingView();
            // Before the loading row is laid out its height is 0, so 48 dp is used as a fallback.
            return v != null && v.getHeight() > 0 ? v.getHeight()
                    : (int) (48 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onReset() {
            mProgress.setVisibility(View.GONE);
            // The hint text is chosen by whether this layout is the header or the footer.
            mHint.setText(mHeader ? "\u4e0b\u62c9\u5237\u65b0" : "\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a");
        }

        @Override
        protected void onPullToRefresh() {
            onReset();
        }

        @Override
        protected void onReleaseToRefresh() {
            mHint.setText(mHeader ? "\u677e\u5f00\u5237\u65b0" : "\u677e\u5f00\u52a0\u8f7d\u66f4\u591a");
        }

        @Override
        protected void onRefreshing() {
            mProgress.setVisibility(View.VISIBLE);
            mHint.setText("\u52a0\u8f7d\u4e2d...");
        }

        @Override
        protected void onLoading() {
            // Loading shows the same progress bar and text as refreshing.
            onRefreshing();
        }

        @Override
        protected void onNoMoreData() {
            mProgress.setVisibility(View.GONE);
            mHint.setText("\u6ca1\u6709\u66f4\u591a\u4e86");
        }
    }
}
