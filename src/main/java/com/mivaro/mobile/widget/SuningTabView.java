/*
 * A focusable tab view built on LottieAnimationView. In lottie mode it ties its animation to the
 * selected state: selecting plays from the start, and deselecting stops and rewinds to the first
 * frame. A one-shot flag lets the next play jump straight to the final frame instead of animating.
 * The mode starts as normal, in which selection changes only the base selected state.
 */
package com.mivaro.mobile.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class SuningTabView extends LottieAnimationView {

    public static final String LOTTIE = "lottie";
    public static final String NORMAL = "normal";

    public static final int TAG_NORMAL = 99;
    public static final int TAG_LOTTIE = 100;

    /**
     * Only LOTTIE turns on the animation handling in setSelected; any other value behaves as
     * normal mode.
     */
    private String mMode = NORMAL;

    /**
     * When true, the next playAnimation call shows the last frame without animating, then clears
     * itself.
     */
    private boolean mIsFirstPlay = false;

    public SuningTabView(Context context) {
        super(context);
        setFocusable(true);
    }

    public SuningTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public SuningTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
    }

    public void setFirstNotPlay(boolean notPlay) {
        mIsFirstPlay = notPlay;
    }

    public void setMode(String mode){
        // Empty or unchanged modes are ignored, so mMode never becomes empty.
        if (TextUtils.isEmpty(mode) || mode.equals(mMode)) {
            return;
        }
        mMode = TextUtils.isEmpty(mode) ? NORMAL : mode;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void setAnimation(String assetName) {
        super.setAnimation(assetName);
    }

    @Override
    public void setAnimation(String assetName, LottieAnimationView.CacheStrategy cacheStrategy) {
        super.setAnimation(assetName, cacheStrategy);
    }

    @Override
    public boolean isAnimating() {
        return super.isAnimating();
    }

    @Override
    public void playAnimation(){
        // Example: after setFirstNotPlay(true), the first call sets progress 1 and returns, and
        // the second call rewinds to 0 and plays.
        if (mIsFirstPlay){
            mIsFirstPlay = false;
            setProgress(1);
            return;
        }
        // Rewinding first makes every play start from frame zero, even if an earlier run stopped
        // midway.
        setProgress(0);
        super.playAnimation();
    }

    @Override
    public void setSelected(boolean selected) {
        // Normal mode skips this block, so plain selection is unaffected; the base setSelected
        // below runs in both modes.
        if (isLottie()){
            if (selected){
                playAnimation();
            }else {
                // Cancelling and then resetting leaves a deselected tab resting on its first
                // frame.
                cancelAnimation();
                setProgress(0);
            }
        }
        super.setSelected(selected);
    }

    public boolean isLottie(){
        return LOTTIE.equals(mMode);
    }
}
