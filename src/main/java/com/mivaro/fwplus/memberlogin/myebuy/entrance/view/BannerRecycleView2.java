/*
 * Auto-advances a RecyclerView banner: a self-reposting task smooth-scrolls to the next position
 * every 6 seconds. The task is scheduled only while the view is attached, visible and not
 * settling, and only when the adapter is null or holds more than two items. Detaching cancels it,
 * and new data through updateOrderBanner cancels it, rewinds to item 0 and restarts. While a
 * scroll settles, the view swallows all touch input.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MyOrederBannerList;
import com.mivaro.fwplus.memberlogin.myebuy.logistics.adapter.MyOrderAdapter2;

import java.util.List;

public class BannerRecycleView2 extends RecyclerView {

    /**
     * Next target position: it starts at 2, grows by one per tick and is reset only by home(),
     * never wrapped here.
     */
    private volatile int mCurrentBannerPos;
    private boolean isAttach;
    /**
     * True while the scroll state is 2 (SCROLL_STATE_SETTLING); remove() clears it.
     */
    private boolean isRuning;
    private Runnable mRunnable;
    private int mLength;
    private static final int DELAY_TIME = 6 * 1000;
    private boolean isLoop = false;
    private static final int ITEM_NUM = 2;
    private boolean isVisable;

    public BannerRecycleView2(Context context) {
        super(context);
        init();
    }

    public BannerRecycleView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerRecycleView2(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
        remove();
    }

    private void init(){
        mCurrentBannerPos = ITEM_NUM;
        mRunnable = () -> run1();
        setLayoutManager(new SmoothScrollLayoutManager(getContext()));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        isRuning = (state == 2);
    }

    /**
     * Scrolls to the current value, then increments it, then reposts itself; the first tick
     * targets 2, the next one 3.
     */
    private synchronized void run1(){
        smoothScrollToPosition(mCurrentBannerPos++);
        postDelayed(mRunnable,DELAY_TIME);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.isVisable = visibility == VISIBLE;
        start();
    }

    private void updateRunning() {
        if (canRun()) {
            postDelayed(mRunnable, DELAY_TIME);
        } else {
            remove();
        }
    }

    public void updateOrderBanner(List<MyOrederBannerList.PkgListBean> data){
        ((MyOrderAdapter2) getAdapter()).setPkgListsAndRefreshIsSame(data);
        mLength = getAdapter().getItemCount();
        remove();
        home();
        start();
    }


    private void remove(){
        removeCallbacks(mRunnable);
        isRuning = false;
    }

    private boolean canRun(){
        return isAttach && !isRuning && isVisable;
    }

    public void start(){
        // With a non-null adapter this also refreshes mLength; 3 items pass the > 2 test, while 2
        // items fail it and nothing is scheduled.
        if (getAdapter() == null || (mLength = getAdapter().getItemCount()) > ITEM_NUM) {
            updateRunning();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_MOVE is reported as handled; since onInterceptTouchEvent always returns
        // false, child items get touches first.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While settling, every touch is consumed here and reaches neither this view's handlers
        // nor its children.
        if(isRuning){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void home(){
        mCurrentBannerPos = ITEM_NUM;
        // Resets the target to 2 and jumps to item 0 without animation.
        getLayoutManager().scrollToPosition(0);
    }

    class SmoothScrollLayoutManager extends LinearLayoutManager {

        public SmoothScrollLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Milliseconds per pixel: at 480 dpi, 350/480 ≈ 0.73 ms, so a 1080 px scroll
                    // takes about 790 ms.
                    return 350f / displayMetrics.densityDpi;
                }

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // The direction comes from LinearLayoutManager's own computation for the
                    // target position.
                    return SmoothScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
