/*
 * A ScrollView meant to sit inside an OutScrollView and share vertical drags with it. While the
 * outer view is not at its end, the inner view declines every touch so the outer one scrolls. Once
 * the outer view reaches its end, the inner view scrolls and locks the outer through setCanScroll.
 * It unlocks the outer view when it is back at its own top and the finger drags downward.
 * onTouchEvent and onInterceptTouchEvent apply the same rules and share the recorded touch point.
 */
package com.mivaro.mobile.components.view.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InScrollView extends ScrollView 
{
    private OutScrollView mOutScrollView;
    /**
     * Last touch point: Y is reset on each move that keeps the outer view locked, while X is set
     * only on ACTION_DOWN.
     */
    private int currentY;
    private int currentX;

    public InScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public InScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public InScrollView(Context context)
    {
        super(context);
    }

    @Override
    public void fling(int velocityY)
    {
        // Shifting by 2 divides the fling velocity by 4, e.g. 4000 becomes 1000, so flings travel
        // a shorter distance.
        super.fling(velocityY >> 2);
    }

    public void setOutScrollView(OutScrollView outScrollView)
    {
        this.mOutScrollView = outScrollView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean flag = false;
        // Without an outer view this behaves as a plain ScrollView.
        if (mOutScrollView == null)
        {
            flag = super.onTouchEvent(ev);
        }
        else if (!mOutScrollView.isEnd())
        {
            // Returning false leaves the gesture to the outer view until it reaches its end.
            flag = false;
        }
        else
        {
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
            {
                currentY = (int) ev.getY();
                currentX = (int) ev.getX();
                setOutScrollable(false);
            }
            else if (ev.getAction() == MotionEvent.ACTION_UP)
            {
                // On release at the very top, the outer view may intercept again.
                if (getScrollY() == 0)
                {
                    setOutScrollable(true);
                }
            }
            else if (ev.getAction() == MotionEvent.ACTION_MOVE)
            {
                int absY = computeVerticalScrollOffset();
                int scrollY = getScrollY();
                int tempY = (int) ev.getY();
                float XdistanceCount = Math.abs(ev.getX() - currentX);
                float YdistanceCount = Math.abs(ev.getY() - currentY);
                // A downward finger move (Y grew since the baseline) that is more vertical than
                // horizontal, e.g. dx 10 and dy 40, asks to pull content back.
                if (currentY < tempY && XdistanceCount < YdistanceCount)
                {
                    // Within 5 px of the top, scrolling goes back to the outer view and the event
                    // is not consumed, so the drag moves the outer view instead.
                    if (absY <= 5 || scrollY <= 5)
                    {
                        setOutScrollable(true);
                        flag = false;
                        return flag;
                    }
                }
                else
                {
                    // Any other move keeps the outer view locked and moves the baseline here, so
                    // the next move is compared with this point.
                    setOutScrollable(false);
                    currentY = tempY;
                }
            }
            flag = super.onTouchEvent(ev);
        }

        return flag;
    }

    private void setOutScrollable(boolean flag)
    {
        mOutScrollView.setCanScroll(flag);// 把父scrollView进行滑动拦截
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Same rules as onTouchEvent, so ownership is settled the same way whether this view sees
        // the gesture while intercepting or while handling it.
        boolean flag = false;
        if (mOutScrollView == null)
        {
            flag = super.onInterceptTouchEvent(ev);
        }
        else if (!mOutScrollView.isEnd())
        {
            flag = false;
        }
        else
        { // 判断是否滑动事件是否已经接触父ScrollView
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
            {
                currentY = (int) ev.getY();
                currentX = (int) ev.getX();
                setOutScrollable(false);

            }
            else if (ev.getAction() == MotionEvent.ACTION_UP)
            {
                if (getScrollY() == 0)
                {
                    setOutScrollable(true);
                }
            }
            else if (ev.getAction() == MotionEvent.ACTION_MOVE)
            {
                int absY = computeVerticalScrollOffset();
                int scrollY = getScrollY();
                int tempY = (int) ev.getY();
                float XdistanceCount = Math.abs(ev.getX() - currentX);
                float YdistanceCount = Math.abs(ev.getY() - currentY);
                if (currentY < tempY && XdistanceCount < YdistanceCount)
                {

                    if (absY <= 5 || scrollY <= 5)
                    {
                        setOutScrollable(true);

                        flag = false;
                        return flag;
                    }

                }
                else
                {
                    setOutScrollable(false);
                    currentY = tempY;
                }
            }

            // Only reached when the gesture stays with this view.
            flag = super.onInterceptTouchEvent(ev);
        }

        return flag;
    }

}
