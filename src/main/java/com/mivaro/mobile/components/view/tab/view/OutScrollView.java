/*
 * A ScrollView that tracks whether it has been scrolled to its bottom, lets a nested InScrollView
 * switch its interception off, and tells listeners about each scroll change together with an edge
 * value set from outside. isEnd is recomputed only in the touch handlers, so a scroll made in code
 * updates it only when the next touch arrives.
 */
package com.mivaro.mobile.components.view.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

public class OutScrollView extends ScrollView {
	/**
	 * 是否允许父ScrollView拦截滑动事件
	 */
	private boolean mCanScroll;
	/**
	 * True when scrolled to within 5 px of the bottom: with a 2000 px child, a 1000 px viewport
	 * and no padding, that holds once scrollY reaches 995.
	 */
	private boolean isEnd;
	private ArrayList<OnOutScrollChangedListener> mOnScrollChangedListeners = new ArrayList<OnOutScrollChangedListener>();
	private int mScrollEdge;

	public OutScrollView(Context context)
    {
        super(context);
        mCanScroll=true;
        isEnd=false;
    }

    public OutScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mCanScroll=true;
        isEnd=false;
    }

    public OutScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mCanScroll=true;
        isEnd=false;
    }

    @Override
    public void fling(int velocityY)
    {
        // Quarters the fling velocity, as in InScrollView.
        super.fling(velocityY >> 2);
    }

    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
    	boolean flag=false;
    	// When interception is switched off, this returns false without recomputing isEnd, so the
    	// children get the whole gesture; the check needs a first child to exist.
    	if(mCanScroll){
			final View childView = getChildAt(0);
			flag=(childView.getHeight())+ getPaddingBottom()-5 <= getScrollY()+ getHeight();
    	    isEnd=flag ;
			flag=super.onInterceptTouchEvent(ev);
    	}
		return flag;
	}
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
		 final View childView = getChildAt(0);
	        switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            break;
	        case MotionEvent.ACTION_MOVE:
	            isEnd = (childView.getHeight()) + getPaddingBottom()-5 <= getScrollY() + getHeight();
	            break;
	        case MotionEvent.ACTION_UP:
	            isEnd=(childView.getHeight()) + getPaddingBottom()-5 <= getScrollY() + getHeight();
	            break;
	        }
		return super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean iscan)
    {
        this.mCanScroll = iscan;
    }
    
    public boolean isEnd(){
    	return this.isEnd;
    }

	public void setScrollEdge(int height) {
		// Stored only to be passed unchanged to the scroll listeners.
		mScrollEdge = height;
	}

	public void addOnScrollChangedListener(OnOutScrollChangedListener listener) {
		mOnScrollChangedListeners.add(listener);
	}

	public interface OnOutScrollChangedListener {
		public void onScrollChanged(int l, int t, int scrollEdge);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Listeners run in the order they were added, on every scroll change.
		for (OnOutScrollChangedListener listener : mOnScrollChangedListeners) {
			listener.onScrollChanged(l, t, mScrollEdge);
		}
	}
}
