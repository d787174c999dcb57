/*
 * Supplies a pull-to-refresh header: it inflates its own loading view, spins a refresh icon while
 * pulling and swaps a hint text as the pulled distance crosses fixed thresholds. It overrides the
 * base class's state callbacks (onPullToRefresh, onReleaseToRefresh, onRefreshing, onPrepareReset,
 * onReset) and onPull, which receives a pull scale. The refreshing flag, set in onRefreshing and
 * cleared in onReset, freezes onPull's hint and distance while a refresh runs. An optional
 * listener gets each distance update and each reset. Setters let callers swap the header
 * background or show an overlay image.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.commonview.pading.RefreshingLayout;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class MyEbuyHeaderLoadingLayout extends RefreshingLayout {

    /**
     * A pivot of 0.5 relative to the view itself puts the rotation center in the middle of the
     * icon.
     */
    private static final float PIVOTVALUE = 0.5F;
    private RelativeLayout mHeaderContainer;
    private TextView mHintTextView;
    private ImageView ivBg;
    private ImageView ivRefresh;
    private RotateAnimation mRotateAnimation;
    private OnPullListener onPullListener;
    /**
     * Last distance computed in onPull; it keeps its value while refreshing.
     */
    private float pullDistance;
    private static final float ROTATE_DEGREE = 720.0f;
    /**标识 当前正在刷新*/
    private boolean mOnRefreshing;
    /**
     * Switches onPull to the four-band hint scale instead of the two-band one.
     */
    private boolean hasGift =false;

    public MyEbuyHeaderLoadingLayout(Context context) {
        super(context);
        init();
    }

    public MyEbuyHeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Looks up child views by id within this layout; resetHeader and onReset below need
        // mHeaderContainer and mHintTextView already found.
        mHeaderContainer = (RelativeLayout)findViewById(R.id.head_view);
        ivBg = (ImageView)findViewById(R.id.img_gift_floor);
        ivRefresh = (ImageView)findViewById(R.id.iv_refresh);

        //初始化旋转动画
        mRotateAnimation = new RotateAnimation(0, ROTATE_DEGREE,
                Animation.RELATIVE_TO_SELF, PIVOTVALUE, Animation.RELATIVE_TO_SELF, PIVOTVALUE);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(3000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        mHintTextView=(TextView)findViewById(R.id.tv_myebuy_refresh);
        // Starts from the idle hint with the refreshing flag cleared.
        onReset();
        resetHeader();
    }

    //给有礼楼层提供的背景图接口
    public void setHeaderLayoutBg(String url){
        // Loads the image at url into the overlay image view through the image loader.
        Meteor.with(getContext()).loadImage(url,ivBg);
    }
    //给有礼楼层提供的背景图显示控制接口
    public void setHeaderLayoutBgVisiblity(boolean isShow){
        if(isShow){
            ivBg.setVisibility(VISIBLE);
        }else{
            ivBg.setVisibility(GONE);
        }

    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return View.inflate(context,R.layout.myebuy_refresh_head,null);
    }

    @Override
    public int getContentHeight() {

        // Uses the measured container height, which is 0 before layout; without a container it
        // falls back to 60 dp, e.g. 180 px at density 3.
        return mHeaderContainer != null? mHeaderContainer.getHeight()
                : (int) (60 * getResources().getDisplayMetrics().density);
    }

    public int getRefreshTrigger() {
        // A fixed 180, the same value onPull uses as its refresh threshold.
        return 180;
    }

    @Override
    protected void onPrepareReset() {
        SuningLog.i("MyEbuyHeaderLoadingLayout onPrepareReset");
        // Stops the icon spin started in onPullToRefresh.
        ivRefresh.clearAnimation();
    }

    @Override
    protected void onReset() {
        SuningLog.i("MyEbuyHeaderLoadingLayout on reset");
        mHintTextView.setText(R.string.cpt_ptr_header_hint_normal);
        mOnRefreshing = false;
        if (onPullListener!=null){
            onPullListener.onReset();
        }

    }

    @Override
    protected void onReleaseToRefresh() {

        mHintTextView.setText(R.string.cpt_ptr_header_hint_ready);
    }

    @Override
    protected void onPullToRefresh() {

        ivRefresh.startAnimation(mRotateAnimation);
        mHintTextView.setText(R.string.cpt_ptr_header_hint_normal);
    }

    @Override
    protected void onRefreshing() {

        mHintTextView.setText(R.string.cpt_ptr_header_hint_loading);
        mOnRefreshing = true;
    }

    @Override
    public void onPull(float scale) {
        // 判断当前的状态是否在刷新状态下
        if (!mOnRefreshing) {
            // Distance is content height times scale, e.g. height 200 and scale 1.2 give 240.
            pullDistance = (getContentHeight() * scale);
            // With a gift floor, 240 falls in the 220 to 279 band and shows the pull-to-load hint,
            // and 280 or more shows release-to-load; without one, 240 passes 180 and shows
            // release-to-refresh.
            if(hasGift){
                if(pullDistance>=280){
                    mHintTextView.setText(R.string.myebuy_act_myebuy_release_load);
                }else if(pullDistance>=220){
                    mHintTextView.setText(R.string.myebuy_act_myebuy_pull_load);
                }else if(pullDistance>=180){
                    mHintTextView.setText(R.string.myebuy_act_myebuy_release_refresh);
                }else if(pullDistance<180){
                    mHintTextView.setText(R.string.myebuy_act_myebuy_pull_to_refresh);
                }
            }else{
                if (pullDistance >= 180) {
                    mHintTextView.setText(R.string.myebuy_act_myebuy_release_refresh);
                } else if (pullDistance < 180) {
                    mHintTextView.setText(R.string.myebuy_act_myebuy_pull_to_refresh);
                }
            }

            // Notified only while not refreshing, with both the computed distance and the raw
            // scale.
            if(onPullListener!=null){
                onPullListener.onPull(pullDistance,scale);
            }


        }
    }

    private void resetHeader() {
        // Gives the container a height equal to the full screen height in pixels.
        int h = getResources().getDisplayMetrics().heightPixels;
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        mHeaderContainer.setLayoutParams(ll);
    }

    public void setHasGiftFloor(boolean hasGiftFloor){
        // Takes effect on the next onPull call.
        hasGift = hasGiftFloor;
    }

    public float getPullDistance() {
        return pullDistance;
    }

    public void setOnPullListener(OnPullListener onPullListener) {
        this.onPullListener = onPullListener;
    }

    public interface OnPullListener{
        void onPull(float pullDistance,float scale);
        void onReset();
    }

    public void setPayElement(boolean isPayMember) {
        if (mHeaderContainer != null) {
            if (isPayMember) {
                // Color resources here, while setPayElementNew uses drawables; both do nothing
                // when the container is missing.
                mHeaderContainer.setBackgroundResource(R.color.act_myebuy_vip_pull_color);
            } else {
                mHeaderContainer.setBackgroundResource(R.color.act_myebuy_pull_color);
            }
        }
    }

    public void setPayElementNew(boolean isPayMember) {
        if (mHeaderContainer != null) {
            if (isPayMember) {
                mHeaderContainer.setBackgroundResource(R.drawable.new_ebhead_bg_pay);
            } else {
                mHeaderContainer.setBackgroundResource(R.drawable.myebuy_newhead_bg_gradient);
            }
        }
    }

    public void setDefultBg(){
        mHeaderContainer.setBackgroundResource(R.drawable.myebuy_newhead_bg_gradient);
    }

    public boolean setRefreshBgColor(String bgColor){
        boolean isHex = true;
        try {
            // Color.parseColor throws IllegalArgumentException for strings it cannot read, e.g.
            // "#FF8800" sets the color and returns true, while "orange-ish" returns false and
            // leaves the background unchanged.
            mHeaderContainer.setBackgroundColor(Color.parseColor(bgColor));
        } catch (Exception e) {
            isHex = false;
        }
        return isHex;
    }
}
