/*
 * Pull-to-refresh header built on LoadingLayout, showing a lion head and face above a hint text.
 * Both constructors call init, which looks up the views, builds an endless spin animation, resets
 * the text and face, and sizes the header as a square as wide as the screen. The base class's
 * state callbacks switch the hint text. While the user pulls, onPull turns the head in proportion
 * to the pull; onRefreshing starts the spin and changes the face until onPrepareReset clears the
 * animation. mOnRefreshing is set in onRefreshing and cleared in onReset, and while it is set
 * onPull leaves the rotation alone.
 */
package com.mivaro.mobile.components.pading;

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
import com.mivaro.mobile.components.R;

/**
 * Description : 狮子形象的下拉刷新头部
 * <p>
 * <p>
 */
public class LionHeaderLoadingLayout extends LoadingLayout {
    /**
     * Two full turns: used both as the spin's start angle and as the rotation for a full pull.
     */
    private static final float ROTATE_DEGREE = 720;
    private LinearLayout mHeaderContainer;
    private TextView mHintTextView;
    private ImageView mLionHeader;
    private ImageView mLionFace;
    private RotateAnimation mRotateAnimation;
    private boolean mOnRefreshing;

    public LionHeaderLoadingLayout(Context context) {
        super(context);
        init();
    }

    public LionHeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        //设置加载布局
        mHeaderContainer = (LinearLayout) findViewById(R.id.pull_to_refresh_header_content);
        //设置头部图标
        mLionHeader = (ImageView) findViewById(R.id.lion_head);
        //设置中部图标
        mLionFace = (ImageView) findViewById(R.id.lion_open);
        //设置旋转动画
        mRotateAnimation = new RotateAnimation(ROTATE_DEGREE, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Spins from 720 to 0 degrees around the head's centre at constant speed, two turns every
        // 3000 ms, restarting forever until cleared.
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(3000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        // 设置文字提示
        mHintTextView = (TextView) findViewById(R.id.lion_header_hint_textview);
        //重置
        onReset();
        //重置头部
        resetHeader();
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return LayoutInflater.from(context).inflate(R.layout.cpt_ptr_header_lion, null);
    }

    // 设置下拉刷新区域高度为资源文件内容区域高度
    @Override
    public int getContentHeight() {
        // Falls back to 60 dp before the container is found, for example 180 px at density 3.
        return mHeaderContainer != null ? mHeaderContainer.getHeight() : (int) (getResources().getDisplayMetrics().density * 60);
    }

    public int getRefreshTrigger() {
        View titleView = findViewById(R.id.iv_title);
        View contentView = findViewById(R.id.ll_content);
        // Sum of the title and content heights, with a missing view counting as 0; for example,
        // 120 and 200 give 320.
        return (titleView != null ? titleView.getHeight() : 0) + (contentView != null ? contentView.getHeight() : 0);
    }

    // 下拉结束动画回调
    @Override
    protected void onPrepareReset() {
        // 结束动画
        mLionHeader.clearAnimation();
    }

    // 加载状态改变回调
    @Override
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    //将下拉刷新控件的状态设置回最初始的状态
    @Override
    protected void onReset() {
        //设置默认文案
        mHintTextView.setText(R.string.cpt_ptr_header_hint_normal);
        //设置虚张嘴
        mLionFace.setImageResource(R.drawable.cpt_ptr_lion_open);
        //更改下拉刷新控件的状态
        mOnRefreshing = false;
    }


    // 释放刷新回调
    @Override
    protected void onReleaseToRefresh() {
        // 显示释放刷新文字
        mHintTextView.setText(R.string.cpt_ptr_header_hint_ready);
    }

    // 下拉中默认处理
    @Override
    protected void onPullToRefresh() {
        // 显示下拉文案
        mHintTextView.setText(R.string.cpt_ptr_header_hint_normal);

    }

    // 正在刷新回调
    @Override
    protected void onRefreshing() {
        // 开始旋转动画
        mLionHeader.startAnimation(mRotateAnimation);
        //设置张大嘴
        mLionFace.setImageResource(R.drawable.cpt_ptr_lion_close);
        //设置文字
        mHintTextView.setText(R.string.cpt_ptr_header_hint_loading);
        //设置fresh 标志
        mOnRefreshing = true;
    }

    // 下拉移动回调
    @Override
    public void onPull(float scale) {
        if (!mOnRefreshing) {
            // Rotation grows linearly with the pull; for example, scale 0.25 gives 180 degrees and
            // scale 1 gives 720.
            mLionHeader.setRotation(ROTATE_DEGREE * scale);
        }
    }

    // 设置下拉刷新高度
    protected void resetHeader() {
        //获取屏幕大小
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Width and height both equal the screen width, for example 1080 by 1080 px.
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        mHeaderContainer.setLayoutParams(headerParams);
    }
}
