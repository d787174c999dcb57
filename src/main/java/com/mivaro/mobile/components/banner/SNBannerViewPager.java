/*
 * Wraps a client banner adapter so that it appears to loop endlessly, and advances pages
 * automatically on a timer. setSNAdapter sizes any bound indicator and starts in the middle of a
 * huge virtual page range. From then on, the page-change listener keeps currentItem and the
 * indicator in step. RefreshHandler repeatedly increments currentItem and schedules its next step,
 * and touch handling pauses this loop while a finger is down. bindSNIndicator must run before
 * setSNAdapter, or the indicator is never given its bar count.
 */
package com.mivaro.mobile.components.banner;

import android.content.Context;
import android.os.Message;
import android.support.annotation.IntRange;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.mivaro.mobile.components.banner.Indicator.ISNIndicator;
import com.mivaro.mobile.components.utils.SNHandler;

public class SNBannerViewPager extends ViewPager {
    private static final int BANNER_REFRESH_MSG = 1; //刷新Banner
    /**
     * These hold the touch position at ACTION_DOWN, so that later moves can be classed as
     * horizontal or vertical.
     */
    private float downX = 0;
    private float downY = 0;
    private int intervalTime = 5000; //轮播间隔
    /**
     * This holds the virtual position within the looping range, not an index into the client
     * adapter.
     */
    private int currentItem = 0; //当前轮播位置
    private RefreshHandler handler;
    private ISNIndicator indicator = null; //默认没有指示器

    public SNBannerViewPager(Context context) {
        super(context);
        init();
    }

    public SNBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPagerChangeListener();
        handler = new RefreshHandler(this);
        setOffscreenPageLimit(1); //保留额外左右两张ItemView的缓存
    }

    /**
     * 绑定指示器
     *
     * @param indicator 指示器
     */
    public final void bindSNIndicator(ISNIndicator indicator) {
        this.indicator = indicator;
    }

    /**
     * 设置适配器数据
     *
     * @param adapter 数据
     */
    public final void setSNAdapter(final ISNBannerAdapter adapter) {
        if (adapter != null) {
            final int count = adapter.getCount();
            if (indicator != null) {
                indicator.setIndicatorCount(count);
            }

            setAdapter(new PagerAdapter() {

                @Override
                public int getCount() {
                    // With two or more items, Integer.MAX_VALUE virtual pages stand in for an
                    // endless loop. A single item stays as one page, so it can't be swiped, and an
                    // empty adapter has no pages.
                    return count > 1 ? Integer.MAX_VALUE : count;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Each virtual position is mapped back to a real item. With count 3, position
                    // 1073741824 maps to item 1.
                    return adapter.instantiateItem(container, position % count);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });

            if (count > 0) {
                // This starts near the middle so the user can swipe left almost without limit, and
                // rounds down to a multiple of count so the first page shown is item 0. With count
                // 3: 1073741823 / 3 = 357913941, and times 3 gives 1073741823, which is item 0.
                currentItem = Integer.MAX_VALUE / 2 / count * count;
                setCurrentItem(currentItem);
            }
        }
    }

    private void addOnPagerChangeListener() {
        //监听页面切换
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeping currentItem equal to the selected page means auto-scroll continues from
                // wherever a swipe left off.
                currentItem = position;
                if (indicator != null) {
                    indicator.setCurrentItem(currentItem);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置轮播间隔
     *
     * @param time 时间间隔，最小为1毫秒
     */
    public final void setIntervalTime(@IntRange(from = 1, to = 10000) int time) {
        this.intervalTime = time;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any touch cancels the pending auto-advance, so the page doesn't jump while the
                // user is dragging.
                stopBanner();
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                stopBanner();
                float moveX = ev.getX();
                float moveY = ev.getY();
                float val1 = Math.abs(moveX - downX);
                float val2 = Math.abs(moveY - downY);
                // Mostly horizontal movement keeps the parent from stealing the gesture. The
                // parent may intercept only when vertical movement exceeds horizontal by more than
                // the touch slop. In the band between the two, the earlier request stays in force.
                if (val1 > val2) {
                    //如果是左右滑动，父容器不拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (val1 + ViewConfiguration.get(getContext()).getScaledTouchSlop() < val2) {
                    //如果是上下滑动，父容器拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            // ACTION_UP and every other action not handled above restart the timer.
            default:
                startBanner();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 开始轮播
     */
    public final void startBanner() {
        // Clearing first means repeated calls never stack several pending advances.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(BANNER_REFRESH_MSG, intervalTime);
    }


    /**
     * 停止轮播
     */
    public final void stopBanner() {
        handler.removeCallbacksAndMessages(null);
    }


    private static class RefreshHandler extends SNHandler<SNBannerViewPager> {
        PagerAdapter pagerAdapter;

        private RefreshHandler(SNBannerViewPager target) {
            super(target);
        }

        @Override
        public void handlerMessage(SNBannerViewPager target, Message msg) {
            if (msg.what == BANNER_REFRESH_MSG) {
                pagerAdapter = target.getAdapter();
                if (pagerAdapter != null && pagerAdapter.getCount() != 0) {
                    // Each tick moves one virtual page forward and then schedules the next tick.
                    // The loop ends only through stopBanner, or if the adapter is missing or empty
                    // when a tick fires.
                    target.currentItem++;
                    target.setCurrentItem(target.currentItem);// 自动加入一个item == 跳转
                    sendEmptyMessageDelayed(BANNER_REFRESH_MSG, target.intervalTime); //循环执行
                }

            }
        }
    }

}
