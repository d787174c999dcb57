/*
 * Builds a tab controller in which each LayoutPager's content sits in its own InScrollView nested
 * under one shared OutScrollView, and only the selected page is visible. bindLayouts must run
 * before bindOutScrollView, because the latter indexes the inner views it created.
 * bindOutScrollView sizes each inner view once layout has run and hands the outer view its scroll
 * edge. setAutoChangeAlphaView needs the outer view from that call and fades the given views as
 * the outer view scrolls. Page switching arrives through updateUi.
 */
package com.mivaro.mobile.components.view.tab.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.mobile.components.view.tab.base.BaseTab;
import com.mivaro.mobile.components.view.tab.pager.LayoutPager;
import com.mivaro.mobile.components.view.tab.view.InScrollView;
import com.mivaro.mobile.components.view.tab.view.OutScrollView;

public class LayoutScrollTab extends BaseTab<LayoutPager>{
	private OutScrollView mOutScrollView;
	private ViewGroup mRoot;
	private InScrollView[] mInScrollViews;
	/**
	 * Used only to read the display metrics in bindOutScrollView.
	 */
	private Context mCtx;
	public LayoutScrollTab(Context ctx){
		mCtx = ctx;
	}
	
	/**
	 * Wraps each layout's content in a new InScrollView, adds it to root hidden, and appends the
	 * layout to mPageList in argument order, so array slot i and page i match; null or empty input
	 * leaves every field, mRoot included, unchanged.
	 */
	public LayoutScrollTab bindLayouts(ViewGroup root,LayoutPager... layouts){
		if(layouts == null || layouts.length == 0)return this;
		mRoot = root;
		final int tabCount = layouts.length;
		mInScrollViews = new InScrollView[tabCount];
		for (int i = 0;i<tabCount;i++) {
			mInScrollViews[i] = new InScrollView(root.getContext());
			mInScrollViews[i].setFadingEdgeLength(0);
			mInScrollViews[i].setFillViewport(true);
			mInScrollViews[i].setVerticalScrollBarEnabled(false);
			mInScrollViews[i].setOverScrollMode(View.OVER_SCROLL_NEVER);
			root.addView(mInScrollViews[i]);
			// WRAP_CONTENT height lets tall content grow past the viewport so the inner view can
			// scroll, while fillViewport stretches short content to fill it.
			layouts[i].getContentView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			mInScrollViews[i].addView(layouts[i].getContentView());
			mInScrollViews[i].setVisibility(View.GONE);
			mPageList.add(layouts[i]);
		}
		return this;
	}
	/**
	 * Read once from the display; zero means not read yet.
	 */
	private int screenHeight;
	@SuppressLint("NewApi")
	public LayoutScrollTab bindOutScrollView(final OutScrollView outScrollView,final ViewGroup tab,final View offSetView){
		if(screenHeight == 0){
			DisplayMetrics dm = mCtx.getResources().getDisplayMetrics();
			screenHeight = dm.heightPixels;
		}
		mOutScrollView = outScrollView;
		outScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		final int tabCount = mPageList.size(); 
		for (int i = 0;i<tabCount;i++) {
			mInScrollViews[i].setOutScrollView(outScrollView);
			final int j=i;
			// Posted so the heights and the screen position are read after layout; read straight
			// away they could still be zero.
			outScrollView.post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.LayoutParams params = mInScrollViews[j].getLayoutParams();
					int[] location = new int[2];
					outScrollView.getLocationOnScreen(location);
					int y = location[1];
					// Fills the screen below the outer view's top and the tab bar, e.g. screen
					// 1920, outer top 200, tab 120 gives 1600, or 1500 with a 100 px offset view.
					params.height = screenHeight - (tab.getHeight() + y);
					if(offSetView != null) 
						params.height -= offSetView.getHeight();
					// The outer view only stores this difference and passes it to its scroll
					// listeners.
					outScrollView.setScrollEdge(params.height - mRoot.getHeight());
					mInScrollViews[j].setLayoutParams(params);
				}
			});
		}
		return this;
	}
	
	/**
	 * Maps the outer scroll offset t to a ratio from 0 to 1 and applies it to the views on every
	 * scroll.
	 */
	public LayoutScrollTab setAutoChangeAlphaView(final View... views){
		OutScrollView.OnOutScrollChangedListener onOutScrollChangedListener = new  OutScrollView.OnOutScrollChangedListener(){
			public void onScrollChanged(int l, int t, int scrollEdge) {
				double yRate = 0;
				// With edge 300, t 150 gives 0.5 and alpha 127, and t 400 gives 1; with edge 0 any
				// positive t takes this branch, so no division by zero happens.
				if(t > scrollEdge){
					yRate = 1d;
				}else if(t > 0){
					yRate = t* 1d/scrollEdge;
				}else{
					yRate = 0d;
				}
				changeViewAlpha(yRate, views);
			}
		};
		mOutScrollView.addOnScrollChangedListener(onOutScrollChangedListener);
		// Starts the views fully transparent before any scroll.
		changeViewAlpha(0d, views);
		return this;
	}
	@SuppressWarnings("deprecation")
	private void changeViewAlpha(double yRate,View... views){
		int alpah = (int) (255 * yRate);
		for(View view : views){
			if(view instanceof ViewGroup){
				Drawable drawable = view.getBackground();
				drawable.setAlpha(alpah);
				view.setBackgroundDrawable(drawable);
			}else{
				// View.setAlpha takes a value between 0 and 1
				view.setAlpha((float) yRate);
			}
		}
	}
	@Override
	protected void updateUi(int index) {
		super.updateUi(index);
		// Hides the previous page's scroll container and shows the current one, using the indices
		// kept by the base class; a negative index is skipped.
		if(mPreiveIndex >= 0)
			mInScrollViews[mPreiveIndex].setVisibility(View.GONE);
		if (mCurrentIndex >= 0) 
			mInScrollViews[mCurrentIndex].setVisibility(View.VISIBLE);
	}
	
}
