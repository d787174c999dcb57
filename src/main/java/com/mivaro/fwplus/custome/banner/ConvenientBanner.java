/*
 * Builds a ViewPager with a row of indicator dots along the bottom and advances the page on a
 * timer. setPages makes a CBPageAdapter from the holder creator and the data, then passes on any
 * click listener and indicator drawables stored earlier, so the setters can be called in either
 * order. The dots are rebuilt by setPageIndicator and repainted from the pager's page-selected
 * callback. Turning is a Runnable that reposts itself on the view: startTurning schedules it, each
 * run moves one page and reschedules, and stopTurning or detaching from the window removes it.
 */
package com.mivaro.fwplus.custome.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.fwplus.custome.banner.adapter.CBPageAdapter;
import com.mivaro.fwplus.custome.banner.holder.CBViewHolderCreator;
import com.mivaro.fwplus.custome.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-turning picture banner with page dots: pages from a holder creator and a data list,
 * turning every given interval while started.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final List<ImageView> mIndicators = new ArrayList<>();
    private CBPageAdapter<T> mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private int[] mIndicatorRes;
    /**
     * Delay between turns in milliseconds; startTurning(long) replaces it.
     */
    private long mTurningTime = 5000;
    private boolean mTurning;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once turning is off or there are fewer than two
            // pages. The modulo wraps the last page back to the first: with 3 pages, item 2 goes
            // to (2 + 1) % 3 = 0.
            if (mTurning && mAdapter != null && mAdapter.getCount() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mAdapter.getCount(), true);
                postDelayed(mTurnTask, mTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mIndicatorLayout, lp);
        // Every page change, whether by swipe or by the timer, repaints the dots.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        // A listener set before the pages existed is held only in mOnItemClickListener, so it is
        // handed to the new adapter here.
        mAdapter = new CBPageAdapter<>(holderCreator, datas);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mViewPager.setAdapter(mAdapter);
        // The dot count follows the adapter, so stored drawables are applied again to make one dot
        // per new page.
        if (mIndicatorRes != null) {
            setPageIndicator(mIndicatorRes);
        }
        return this;
    }

    /** Dots under the pages: [0] the drawable of the current page, [1] of the others. */
    public ConvenientBanner<T> setPageIndicator(int[] indicatorRes) {
        mIndicatorRes = indicatorRes;
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();
        // Without an adapter no dots are made; setPages comes back here once one exists.
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 5, 5, 5);
            mIndicators.add(dot);
            mIndicatorLayout.addView(dot);
        }
        updateIndicator(mViewPager.getCurrentItem());
        return this;
    }

    private void updateIndicator(int position) {
        // Both drawables are needed; with fewer, the dots stay blank.
        if (mIndicatorRes == null || mIndicatorRes.length < 2) {
            return;
        }
        for (int i = 0; i < mIndicators.size(); i++) {
            // With 4 dots and position 1, dot 1 gets [0] and dots 0, 2 and 3 get [1].
            mIndicators.get(i).setImageResource(i == position ? mIndicatorRes[0] : mIndicatorRes[1]);
        }
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(listener);
        }
        return this;
    }

    public ConvenientBanner<T> startTurning(long turningTime) {
        mTurningTime = turningTime;
        return startTurning();
    }

    public ConvenientBanner<T> startTurning() {
        // Removing the task first keeps a repeated start from queuing a second chain of turns,
        // which would double the speed.
        removeCallbacks(mTurnTask);
        mTurning = true;
        postDelayed(mTurnTask, mTurningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    public boolean isTurning() {
        return mTurning;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending turns are dropped when the view leaves the window, while mTurning is left as it
        // is, so isTurning still reports the earlier state.
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }
}
