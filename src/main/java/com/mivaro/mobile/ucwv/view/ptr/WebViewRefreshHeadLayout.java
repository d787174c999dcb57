/*
 * Lion header used by PullRefreshWebview. The head turns with the pull, spins without end while
 * refreshing with the closed face shown, and goes back to the open face and normal hint on reset.
 * init looks up views in the inflated lion layout, builds the spin animation once, then resets
 * state and sizes the container. mOnRefreshing keeps pulls from setting the rotation during the
 * spin.
 */
package com.mivaro.mobile.ucwv.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.ucwv.R;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * 狮子的下拉加载
 */
public class WebViewRefreshHeadLayout extends LoadingLayout {

    private RelativeLayout mHeaderContainer;
    private ImageView mLionHeader;
    private ImageView mLionFace;
    private RotateAnimation mRotateAnimation;
    private static final float ROTATE_DEGREE = 720f;
    private boolean mOnRefreshing;
    private TextView mHintTextView;

    public WebViewRefreshHeadLayout(Context context) {
        super(context);
        init();
    }

    public WebViewRefreshHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHeaderContainer = (RelativeLayout) findViewById(R.id.ucwv_pull_refresh_header_container);
        mLionHeader = (ImageView) findViewById(R.id.ucwv_img_lion_head);
        mLionFace = (ImageView) findViewById(R.id.ucwv_img_lion_open);
        // Linear spin from 720 to 0 degrees about the head centre, one cycle every 3000 ms,
        // repeated until onPrepareReset clears it.
        mRotateAnimation = new RotateAnimation(ROTATE_DEGREE, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(3000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mHintTextView = (TextView) findViewById(R.id.ucwv_tv_lion_header_hint);
        // onReset and resetHeader dereference the views found above, so the layout must contain
        // every one of these ids.
        onReset();
        resetHeader();
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return View.inflate(context, R.layout.ucwv_refresh_header_lion_layout, null);

    }

    @Override
    public int getContentHeight() {
        if (mHeaderContainer != null) {
            return mHeaderContainer.getHeight();
        }
        // Before the container is found, falls back to 60dp, for example 180px at density 3.0.
        return (int) (getResources().getDisplayMetrics().density * 60);
    }

    public int getRefreshTrigger() {
        // 120 is used only when the head view is missing; otherwise it is replaced by the head
        // height, not added to. Head 300 and hint 60 give 360, while no head and hint 60 give 180.
        int trigger = 120;
        if (mLionHeader != null) {
            trigger = mLionHeader.getHeight();
        }
        if (mHintTextView != null) {
            trigger += mHintTextView.getHeight();
        }
        return trigger;
    }

    @Override
    protected void onPrepareReset() {
        // Stops the spin before the header is reset. The open face comes back in onReset.
        mLionHeader.clearAnimation();
    }


    @Override
    protected void onReset() {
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
            // Rotation is proportional to the pull, for example scale 0.5 gives 360 degrees.
            // Nothing clamps scales above 1.
            mLionHeader.setRotation(scale * ROTATE_DEGREE);
        }
    }

    /*
     * 头部容器宽度为屏幕宽度，高度固定为224dp
     */
    private void resetHeader() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int headerHeight = DimenUtils.dip2px(getContext(), 224);
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(screenWidth, headerHeight);
        mHeaderContainer.setLayoutParams(ll);
    }
}
