/*
 * Builds the pull-to-refresh header: a LionWalkRefreshView animation over a sky background, with a
 * hint TextView whose text is mirrored into the animation as its message. init looks up the header
 * views, resets them and then calls the onInit hook. The base class drives the state callbacks.
 * While pulling, onPull turns the pull distance into a fraction of the animation's show height,
 * and onRefreshing fixes the animation at full and starts it until onReset stops it.
 */
package com.mivaro.mobile.components.pading.ptr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.commonview.pading.ILoadingLayout;
import com.mivaro.mobile.commonview.pading.RefreshingLayout;
import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.pading.LionWalkRefreshView;

public class RefreshLoadingLayout extends RefreshingLayout {
    private LinearLayout mHeaderContainer;

    private TextView mHintTextView;
    private LionWalkRefreshView refreshView;
    /**
     * True from onRefreshing until onReset; while it is set, onPull no longer moves the animation.
     */
    private boolean mOnRefreshing;

    public RefreshLoadingLayout(Context context) {
        super(context);
        init();
    }

    public RefreshLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHeaderContainer = (LinearLayout) findViewById(R.id.pull_to_refresh_header_content);
        mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);

        refreshView = (LionWalkRefreshView) findViewById(R.id.lwrv);

        onReset();
        resetHeader();

        onInit();
    }

    protected void onInit() {
        /* hook for subclasses */
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header2, null);
    }

    @Override
    public int getContentHeight() {
        // Falls back to 60 dp when the container was not found, e.g. 120 px at density 2.
        return mHeaderContainer != null ? mHeaderContainer.getHeight()
                : (int) (60 * getResources().getDisplayMetrics().density);
    }

    public int getRefreshTrigger() {
        return refreshView.getShowHeight();
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        mOnRefreshing = false;
        refreshView.stopRefresh();
    }

    @Override
    protected void onReleaseToRefresh() {
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
        refreshView.setRefreshMessage(mHintTextView.getText());
    }

    @Override
    protected void onPrepareReset() {
        refreshView.stopRefresh();
    }

    @Override
    protected void onPullToRefresh() {
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
        refreshView.setRefreshMessage(mHintTextView.getText());
    }

    @Override
    protected void onRefreshing() {
        refreshView.onPullDown(1f);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
        refreshView.startRefresh();
        refreshView.setRefreshMessage(mHintTextView.getText());

        mOnRefreshing = true;
    }

    @Override
    public void onPull(float scale) {
        if (!mOnRefreshing) {
            // The fraction is the scaled container height over the animation's show height: scale
            // 0.5 with a 400 px container and a 200 px show height gives 1.0.
            refreshView.onPullDown((scale * mHeaderContainer.getHeight()) / refreshView.getShowHeight());
        }
    }

    protected float getScaleFlag() {
        return 1f;
    }

    protected void resetHeader() {
    /* default bg */
        setCarVisibility(View.VISIBLE);
        mHeaderContainer.setBackgroundResource(R.drawable.bg_sky_wall);

        // The second setMinimumHeight replaces the first, so the container ends up at least the
        // full screen width tall, e.g. 1080 px on a screen 1080 px wide.
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    /* default bg height == half screen width */
        mHeaderContainer.setMinimumHeight(screenWidth >> 1);
    /* suit for car refresh */
        mHeaderContainer.setMinimumHeight(screenWidth);

    /*Default state*/
        refreshView.stopRefresh();
    }

    protected void setCarVisibility(int visiable) {
        refreshView.setVisibility(visiable);
        // The hint TextView is shown only when the animation is hidden; otherwise the text appears
        // through setRefreshMessage.
        if (visiable == View.VISIBLE) {
            mHintTextView.setVisibility(View.GONE);
        } else {
            mHintTextView.setVisibility(View.VISIBLE);
        }
    }

    protected void setHintText(CharSequence hint) {
        refreshView.setRefreshMessage(hint);
        mHintTextView.setText(hint);
    }

    protected void setHeaderContainerBackground(Drawable background) {
        mHeaderContainer.setBackgroundDrawable(background);
    }

}
