/*
 * Refresh indicator with a lion walking on a rotating earth and a message below. init inflates the
 * layout into this view, computes a target height from the screen height and builds the earth's
 * endless rotation. onSizeChanged then forces that height and re-anchors the three children.
 * Callers drive it with onPullDown while dragging, with startRefresh and stopRefresh around the
 * refresh, and with setRefreshMessage for the text. The lion's drawable must be an
 * AnimationDrawable, because startRefresh, stopRefresh and isRunning cast it.
 */
package com.mivaro.mobile.components.pading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.R;

/**
 * 行走狮子样式的刷新视图
 */
public class LionWalkRefreshView extends RelativeLayout {

    private View earth;
    private ImageView lion;
    private TextView message;
    private RotateAnimation raEarth;
    private int height;

    public LionWalkRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LionWalkRefreshView(Context context) {
        super(context);
        init(context);
    }

    public LionWalkRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //设置高度
        height = 180 * dm.heightPixels / 1280;
        LayoutInflater.from(context).inflate(R.layout.cpt_layout_walking_lion, this, true);
        //设置地球图片
        earth = findViewById(R.id.iv_earth);
        //设置图标
        lion = (ImageView) findViewById(R.id.iv_lion);
        // The lion starts at 30% size and grows through onPullDown.
        lion.setScaleX(0.3F);
        lion.setScaleY(0.3F);
        //设置文字
        message = (TextView) findViewById(R.id.tv_msg);
        //设置旋转动画
        raEarth = new RotateAnimation(0, -361, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // Turns the earth around its centre from 0 to -361 degrees every 5000 ms at constant
        // speed, repeating until stopRefresh clears it.
        raEarth.setInterpolator(new LinearInterpolator());
        raEarth.setDuration(5000);
        raEarth.setRepeatCount(Animation.INFINITE);
        raEarth.setFillAfter(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only while the laid-out height differs from the target and layout params exist;
        // once a later layout gives h equal to height, this block is skipped.
        if (h != height && getLayoutParams() != null) {
            getLayoutParams().height = height;
            LayoutParams earthParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // -1 is the value of RelativeLayout.TRUE, which switches the rule on.
            earthParams.addRule(ALIGN_PARENT_BOTTOM, -1);
            earthParams.addRule(CENTER_HORIZONTAL, -1);
            // Sinks the earth below the bottom edge by 55% of its measured height; for example, a
            // 400 px earth gets a -220 px margin.
            earthParams.bottomMargin = -(int) (earth.getMeasuredHeight() * 0.55F);
            earth.setLayoutParams(earthParams);

            LayoutParams lionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lionParams.addRule(ALIGN_PARENT_TOP, -1);
            lionParams.addRule(CENTER_HORIZONTAL, -1);
            lion.setLayoutParams(lionParams);

            LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            messageParams.addRule(ALIGN_PARENT_BOTTOM, -1);
            messageParams.addRule(CENTER_HORIZONTAL, -1);
            messageParams.bottomMargin = 8;
            message.setLayoutParams(messageParams);
        }
    }

    /**
     * 根据拉动比例缩放并移动狮子
     *
     * @param mPullScale 拉动比例
     */
    public void onPullDown(float mPullScale) {
        //获取狮子的缩放大小，缩放值最大为1
        float scale = (mPullScale + 0.5F) > 1 ? 1 : mPullScale + 0.5F;
        // Scale is the pull ratio plus 0.5, capped at 1, so 0.2 gives 0.7 and 0.8 gives 1. The
        // translation below uses the same factor: a message top of 300 and a lion height of 100
        // give (300 - 100 + 8) × 0.7 = 145.6 px.
        lion.setScaleX(scale);
        lion.setScaleY(scale);
        //按缩放系数移动狮子，模拟从小变大的效果
        lion.setTranslationY((message.getTop() - lion.getHeight() + 8) * scale);
    }

    /**
     * 启动刷新动画
     */
    public void startRefresh() {
        earth.startAnimation(raEarth);
        ((AnimationDrawable) lion.getDrawable()).start();
    }

    /**
     * 停止刷新动画
     */
    public void stopRefresh() {
        earth.clearAnimation();
        ((AnimationDrawable) lion.getDrawable()).stop();
    }

    /**
     * 设置刷新提示文字
     * @param message 提示文字
     */
    public void setRefreshMessage(CharSequence message) {
        this.message.setText(message);
    }

    public boolean isRunning() {
        // Reflects only the lion's frame animation, not the earth rotation.
        return ((AnimationDrawable) lion.getDrawable()).isRunning();
    }

    public int getShowHeight() {
        // Returns the target height from init, not the current laid-out height.
        return height;
    }
}
