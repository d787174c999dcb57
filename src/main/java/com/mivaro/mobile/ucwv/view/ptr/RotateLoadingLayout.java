/*
 * Car header for pull-to-refresh. As the user pulls, the car slides right from its resting
 * position toward the middle. While refreshing, it sits centred over a moving background. When the
 * refresh ends, it drives off to the right and is then put back. init looks up the child views of
 * the inflated header, resets them, and then sizes them from the screen width. mOnRefreshing is
 * set in onRefreshing and cleared in onReset, and it stops pull updates from moving the car during
 * a refresh.
 */
package com.mivaro.mobile.ucwv.view.ptr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.commonview.pading.ILoadingLayout;
import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.ucwv.R;
import com.mivaro.mobile.ucwv.view.MovingBackgroundView;

/**
 * Rotate的下拉刷新的Header组件
 */
public class RotateLoadingLayout extends LoadingLayout {

    private LinearLayout mHeaderContainer;
    private View mTitle;
    private View mCarLayout;
    private TextView mHintTextView;
    private MovingBackgroundView mCarBackground;
    private View mCarBackFront;
    private ImageView mCar;
    
    private boolean mOnRefreshing;

    public RotateLoadingLayout(Context context) {
        super(context);
        init();
    }

    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // findViewById searches this layout's children, so the view from createLoadingView must
        // already be added. onReset runs before resetHeader, and both dereference these fields
        // without null checks.
        mHeaderContainer = (LinearLayout) findViewById(R.id.pull_to_refresh_header_content);
        mCarLayout = findViewById(R.id.fl_ptr_car);
        mCarBackground = (MovingBackgroundView) findViewById(R.id.mbv_ptr_car);
        mCarBackFront = findViewById(R.id.iv_ptr_carbg);
        mCar = (ImageView) findViewById(R.id.iv_ptr_car);
        mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        mTitle= this.findViewById(R.id.iv_ptr_title);
        onReset();
        resetHeader();
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return LayoutInflater.from(context).inflate(R.layout.ucwv_pull_to_refresh_header2, null);
    }

    @Override
    public int getContentHeight() {
        if (mHeaderContainer != null) {
            return mHeaderContainer.getHeight();
        }
        // Fallback of 60dp used before the container is found, for example 180px at density 3.0.
        return (int) (getResources().getDisplayMetrics().density * 60);
    }

    /*
     * 触发刷新所需的下拉距离：车辆区域高度加上提示文字高度
     */
    public int getRefreshTrigger() {
        return (mCarLayout != null ? mCarLayout.getHeight() : 0)
                + (mHintTextView != null ? mHintTextView.getHeight() : 0);
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        mCar.clearAnimation();
        mCar.setTranslationX(0);
        mCar.setImageResource(R.drawable.ucwv_bg_ptr_car1);
        mCarBackground.stop();
        mCarBackground.setVisibility(View.INVISIBLE);
        mCarBackFront.setVisibility(View.INVISIBLE);
        mOnRefreshing = false;
    }

    @Override
    protected void onReleaseToRefresh() {
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void onPrepareReset() {
        mCarBackground.stop();
        mCarBackground.setVisibility(View.INVISIBLE);
        mCarBackFront.setVisibility(View.INVISIBLE);
        // Drives the car one full header width to the right over 200 ms. onReset later sets
        // translationX back to 0.
        mCar.animate().translationX(getWidth()).setDuration(200).start();
    }

    @Override
    protected void onPullToRefresh() {
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
        // The title is shown again only when the car area is visible, so after setCarVisibility
        // with GONE or INVISIBLE the title stays hidden too.
        if(mCarLayout.getVisibility()==View.VISIBLE){
            mTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRefreshing() {
        mCarBackFront.setVisibility(View.VISIBLE);
        mCarBackground.setVisibility(View.VISIBLE);
        mCarBackground.start();
        // Uses the same centre offset as onPull, so the car stays where a full pull left it. For
        // example, (1080 - 200) >> 1 = 440.
        int distance = (getWidth() - mCar.getWidth()) >> 1;
        mCar.setTranslationX(distance);
        mCar.setImageResource(R.drawable.ucwv_bg_ptr_car2);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
        mOnRefreshing = true;
    }

    @Override
    public void onPull(float scale) {
        if (!mOnRefreshing) {
            // Maps pull progress to a shift toward the centre and clamps it. With width 1080 and
            // car 200, distance is 440, so scale 0.5 moves 220 and scale 1.5 is held at 440.
            int distance = (getWidth() - mCar.getWidth()) >> 1;
            scale = distance * scale;
            if(scale>distance){
            scale=distance;
            }
            mCar.setTranslationX(scale);
        }
    }

    @SuppressWarnings("deprecation")
    protected void resetHeader() {
        setCarVisibility(View.VISIBLE);
        mHeaderContainer.setBackgroundDrawable(null);
        
        // The container becomes a square as wide as the screen, for example 1080 x 1080.
        int screenWidth=getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams ll= new FrameLayout.LayoutParams(screenWidth, screenWidth);
        mHeaderContainer.setLayoutParams(ll);
        
        // The car background is two fifths of the screen wide with a 260:91 aspect, computed in
        // integer steps: 1080 gives 432 x 151.
        int cbWidth=screenWidth*2/5;
        int cbHeight=cbWidth*91/260;
        android.widget.FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(cbWidth,cbHeight);
        fl.gravity=Gravity.CENTER_HORIZONTAL;
        mCarBackground.setLayoutParams(fl);
        
        android.widget.FrameLayout.LayoutParams flf = new FrameLayout.LayoutParams(cbWidth,cbHeight);
        flf.gravity=Gravity.CENTER_HORIZONTAL;
        mCarBackFront.setLayoutParams(flf);
        
        // The car area spans the full width and takes the same height as the background.
        LinearLayout.LayoutParams bl=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cbHeight);
        mCarLayout.setLayoutParams(bl);
    }

    /**
     * Shows or hides the title and the car area together. resetHeader passes VISIBLE.
     */
    protected void setCarVisibility(int type) {
        mTitle.setVisibility(type);
        mCarLayout.setVisibility(type);
    }
    
    
    /**
     * Replaces the container background that resetHeader cleared to null, using the same
     * deprecated setter.
     */
    protected void setHeaderContainerBackground(Drawable drawable){
        this.mHeaderContainer.setBackgroundDrawable(drawable);
    }

    
}
