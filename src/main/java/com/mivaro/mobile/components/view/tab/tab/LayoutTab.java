/*
 * Shows one LayoutPager at a time by adding every page's content to one root and switching
 * visibility in updateUi.
 */
package com.mivaro.mobile.components.view.tab.tab;

import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.components.view.tab.base.BaseTab;
import com.mivaro.mobile.components.view.tab.pager.LayoutPager;

public class LayoutTab extends BaseTab<LayoutPager>{
	/**
	 * Pages start hidden, so nothing shows until a selection reaches updateUi.
	 */
	public LayoutTab bindLayoutPagers(ViewGroup root,LayoutPager... views){
		if(views == null||views.length == 0)return this;
		for(LayoutPager pager: views){
			mPageList.add(pager);
			root.addView(pager.getContentView());
			pager.getContentView().setVisibility(View.GONE);
		}
		return this;
	}
	
	@Override
	protected void updateUi(int index) {
		super.updateUi(index);
		// Only the previous and current pages are touched; a negative index is skipped.
		if(mPreiveIndex >= 0)
			mPageList.get(mPreiveIndex).getContentView().setVisibility(View.GONE);
		if (mCurrentIndex >= 0) 
			mPageList.get(mCurrentIndex).getContentView().setVisibility(View.VISIBLE);
	}
}
