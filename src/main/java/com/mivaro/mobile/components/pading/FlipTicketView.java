/*
 * Shows one of two child views, a front and a back, and turns between them with a rotation in two
 * halves. init must be called after the children exist, to look them up and show the front; until
 * then flip and showView do nothing. flip rotates the visible face out to 90 degrees, the end of
 * that half swaps visibility in onAnimationEnd, and the newly shown face rotates back from 90 to
 * 0. The onAnima flag is set when the first half starts and cleared when the second half ends; it
 * blocks overlapping flips and backs onFlip, while OnFlipListener hears one start and one end per
 * flip.
 */
package com.mivaro.mobile.components.pading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 3D翻转卡牌
 */
public class FlipTicketView extends FrameLayout implements
        Animation.AnimationListener {

    /**
     * onFlipStart fires when the first half begins and onFlipEnd when the second half finishes.
     */
    public interface OnFlipListener {
        public void onFlipStart(FlipTicketView v);
        public void onFlipEnd(FlipTicketView v);
    }

    private OnFlipListener mFlipListener;
    private Rotate3dAnimation mLeftOutAnim, mRightOutAnim, mLeftInAnim, mRightInAnim;
    private boolean onAnima;
    private View mFrontView, mBackView;

    /**
     * Only the second-half animations use this listener; its empty onAnimationStart means a flip
     * reports a single start, through this view's own onAnimationStart.
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener()  {

        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            onAnima = false;
            if(null != mFlipListener){
                mFlipListener.onFlipEnd(FlipTicketView.this);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

    };

    public FlipTicketView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlipTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipTicketView(Context context) {
        super(context);
    }

    public void init(int frontViewResId, int backViewResId) {
        mFrontView= findViewById(frontViewResId);
        mFrontView.setVisibility(View.VISIBLE);
        mBackView= findViewById(backViewResId);
        mBackView.setVisibility(View.GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pivot is the view centre; a 400 by 200 view gives cx 200 and cy 100.
        final int cx=(w>>1), cy=(h>>1);
        final float SCALE=310.0F;
        // The animations depend on the size, so they are rebuilt on every size change and again at
        // attach, as detach drops them. First-half animations report to this view so it can swap
        // faces; second-half ones report to mAnimationListener, which ends the flip.
        mLeftInAnim=new Rotate3dAnimation(0f, 90f, cx, cy, SCALE, true);
        mRightInAnim=new Rotate3dAnimation(0f, -90f, cx, cy, SCALE, true);
        mLeftInAnim.setAnimationListener(FlipTicketView.this);
        mRightInAnim.setAnimationListener(FlipTicketView.this);
        mLeftOutAnim = new Rotate3dAnimation(90f, 0f, cx, cy, SCALE, false);
        mRightOutAnim = new Rotate3dAnimation(-90f, 0f, cx, cy, SCALE, false);
        mLeftOutAnim.setInterpolator(new DecelerateInterpolator());
        mLeftOutAnim.setAnimationListener(mAnimationListener);
        mRightOutAnim.setInterpolator(new DecelerateInterpolator());
        mRightOutAnim.setAnimationListener(mAnimationListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the animations for the current size, passing that size as both the new and the
        // old one.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running half so a detached view is not left mid-flip.
        if(null != mFrontView) mFrontView.clearAnimation();
        if(null != mBackView) mBackView.clearAnimation();
        mLeftOutAnim=null;
        mRightOutAnim=null;
        mLeftOutAnim=null;
        mRightOutAnim=null;
    }

    public void flip() {
        // Ignored while a flip is running or before init.
        if(onAnima || null == mFrontView || null == mBackView) return;
        // The front rotates from 0 to -90 degrees and the back from 0 to 90; onAnimationEnd then
        // starts the matching return half on the other face.
        if(isFront()) mFrontView.startAnimation(mRightInAnim);
        else mBackView.startAnimation(mLeftInAnim);
    }

    /**onFlip意为“正在Flip”**/
    public boolean onFlip() {
        return onAnima;
    }

    /**直接显示正面或背面，等同于 翻转动画的开始与结束双动画**/
    public void showView(boolean front) {
        if(null==mFrontView || null==mBackView) return;
        // Clears any running animation first, then swaps visibility only when the requested face
        // is not already showing.
        mFrontView.clearAnimation();
        mBackView.clearAnimation();
        if(front && !isFront()){
            mFrontView.setVisibility(View.VISIBLE);
            mBackView.setVisibility(View.GONE);
        }else if(!front && isFront()){
            mFrontView.setVisibility(View.GONE);
            mBackView.setVisibility(View.VISIBLE);
        }
    }

    /**此处无视原点，当mFrontView为可见时，为front，反之当mBackView为可见时，为back**/
    public boolean isFront(){
        // Before init both views are null and this reports front.
        return null==mFrontView || null==mBackView || mFrontView.getVisibility()==View.VISIBLE;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        onAnima = true;
        if(null != mFlipListener){
            mFlipListener.onFlipStart(this);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // At the end of the first half the face still visible is the one that rotated out; it is
        // hidden, and the other face is shown and rotated in from 90 or -90 degrees back to 0.
        if(isFront()){
            mFrontView.setVisibility(View.GONE);
            mBackView.setVisibility(View.VISIBLE);
            mBackView.startAnimation(mLeftOutAnim);
        }else{
            mBackView.setVisibility(View.GONE);
            mFrontView.setVisibility(View.VISIBLE);
            mFrontView.startAnimation(mRightOutAnim);
        }
    }

    public void setOnFlipListener(OnFlipListener l) {
        // Only one listener is held; a new call replaces it, and null stops notifications.
        this.mFlipListener = l;
    }


}
