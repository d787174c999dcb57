/*
 * Keeps the current and previous state of a header or footer and turns each real change into hook
 * calls. setState is final, so every change passes the same check. onStateChanged then picks the
 * hook by the new state, with RESET running onPrepareReset before onReset. The loading view may be
 * absent, in which case show does nothing.
 */
package com.mivaro.mobile.commonview.pading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the pull-to-refresh headers and footers. The view from createLoadingView is added in
 * the constructor, so subclasses can look their views up right after super(). State changes are
 * handed to the onXxx hooks.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private View mLoadingView;
    private State mCurState = State.NONE;
    private State mPreState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // createLoadingView runs inside the superclass constructor, before a subclass's own field
        // initialisers have run, so it must not rely on them.
        mLoadingView = createLoadingView(context, attrs);
        if (mLoadingView != null) {
            addView(mLoadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    public View getLoadingView() {
        return mLoadingView;
    }

    /**
     * Shows or hides the loading view.
     */
    public void show(boolean show) {
        if (mLoadingView != null) {
            // INVISIBLE rather than GONE keeps the view's space, so the layout does not change
            // size when it is hidden.
            mLoadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void setState(State state) {
        // Setting the same state again is ignored and the previous state stays as it was; e.g.
        // REFRESHING then REFRESHING calls no hook the second time.
        if (mCurState != state) {
            mPreState = mCurState;
            mCurState = state;
            onStateChanged(state, mPreState);
        }
    }

    @Override
    public State getState() {
        return mCurState;
    }

    public State getPreState() {
        return mPreState;
    }

    @Override
    public void onPull(float scale) {
    }

    protected void onStateChanged(State curState, State oldState) {
        // NONE reaches no hook; RESET reaches two, and each other state reaches exactly one.
        switch (curState) {
            case RESET:
                onPrepareReset();
                onReset();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case LOADING:
                onLoading();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            default:
                break;
        }
    }

    /** Called before onReset, to stop what the refreshing state started. */
    protected void onPrepareReset() {
    }

    protected void onReset() {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    protected void onLoading() {
    }

    protected void onNoMoreData() {
    }
}
