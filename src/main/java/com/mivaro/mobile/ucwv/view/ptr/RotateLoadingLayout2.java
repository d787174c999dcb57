/*
 * Lion header for pull-to-refresh. Pulling turns the lion head in proportion to progress.
 * Refreshing spins it continuously and swaps the face image, and reset restores the open face and
 * the normal hint. init looks up child views of the inflated header, builds the spin animation
 * once, then resets state and makes the container a screen-wide square. mOnRefreshing keeps pull
 * updates from setting the rotation while the spin runs.
 */
package com.mivaro.mobile.ucwv.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.commonview.pading.ILoadingLayout;
import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.ucwv.R;

/**
 * Rotate的下拉刷新的Header组件
 */
public class RotateLoadingLayout2 extends LoadingLayout {

    private LinearLayout mHeaderContainer;
    private ImageView mLionHeader;
    private ImageView mLionFace;
    private RotateAnimation mRotateAnimation;
    /**
     * A pull scale of 1.0 turns the head two full turns, and each spin cycle also covers 720
     * degrees.
     */
    private static final float ROTATE_DEGREE = 720f;
    private boolean mOnRefreshing;
    private TextView mHintTextView;

    public RotateLoadingLayout2(Context context) {
        super(context);
        init();
    }

    public RotateLoadingLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHeaderContainer = (LinearLayout) findViewById(R.id.pull_to_refresh_header_content);
        mLionHeader = (ImageView) findViewById(R.id.lion_head);
        mLionFace = (ImageView) findViewById(R.id.lion_open);
        // Counts from 720 down to 0 around the head's centre, linear, at 3000 ms per cycle and
        // repeated without end. That is 240 degrees per second until onPrepareReset clears it.
        mRotateAnimation = new RotateAnimation(ROTATE_DEGREE, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(3000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        onReset();
        resetHeader();
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return LayoutInflater.from(context).inflate(R.layout.ucwv_pull_to_refresh_header3, null);
    }

    @Override
    public int getContentHeight() {
        if (mHeaderContainer != null) {
            return mHeaderContainer.getHeight();
        }
        // Fallback of 60dp used before the container is found, for example 120px at density 2.0.
        return (int) (getResources().getDisplayMetrics().density * 60);
    }

    public int getRefreshTrigger() {
        View titleView = findViewById(R.id.iv_title);
        View contentView=findViewById(R.id.ll_content);
        // Both views are looked up on each call, and a missing one adds 0. Before layout, both
        // heights are 0, so the trigger is 0.
        return (titleView != null ? titleView.getHeight() : 0)+(contentView!=null?contentView.getHeight():0);
    }

    @Override
    protected void onPrepareReset() {
        mLionHeader.clearAnimation();
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        // onReset runs from init, so the hint and face views must exist in the header layout or
        // this throws.
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
        mLionFace.setImageResource(R.drawable.ucwv_lion_open);
        mOnRefreshing = false;
    }

    @Override
    protected void onReleaseToRefresh() {
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void onPullToRefresh() {
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void onRefreshing() {
        mLionHeader.startAnimation(mRotateAnimation);
        mLionFace.setImageResource(R.drawable.ucwv_lion_close);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
        mOnRefreshing = true;
    }

    @Override
    public void onPull(float scale) {
        if (!mOnRefreshing) {
            // For example, scale 0.25 gives 180 degrees and 1.0 gives 720. Scales above 1 keep
            // turning, since nothing clamps them.
            mLionHeader.setRotation(scale * ROTATE_DEGREE);
        }
    }

    @SuppressWarnings("deprecation")
    protected void resetHeader() {
        int screenWidth=getResources().getDisplayMetrics().widthPixels;
        // The container is square with its side equal to the screen width, for example 1080 x 1080
        // pixels.
        FrameLayout.LayoutParams ll= new FrameLayout.LayoutParams(screenWidth, screenWidth);
        mHeaderContainer.setLayoutParams(ll);
    }
}
