/*
 * Connects LayoutPagers with a ViewPager in both directions: bound pages feed an adapter, swipes
 * reach updateUi through onPageSelected, and updateUi moves the pager when a tab is chosen. The
 * two bind methods may run in either order, since whichever runs second attaches the adapter.
 */
package com.mivaro.mobile.components.view.tab.tab;

import android.support.v4.view.ViewPager;

import com.mivaro.mobile.components.view.tab.base.BaseTab;
import com.mivaro.mobile.components.view.tab.pager.LayoutPager;

public class LayoutViewPagerTab extends BaseTab<LayoutPager> implements ViewPager.OnPageChangeListener{

	private LayoutViewPagerChangeAdapter mAdapter;
	private ViewPager mBindViewPager;
	
	public LayoutViewPagerTab bindLayoutPagers(LayoutPager... pagers){
		if(pagers == null || pagers.length == 0)
			return this;
		for (LayoutPager pager : pagers) {
			mPageList.add(pager);
		}
		// Each call builds a new adapter over the whole page list, earlier pages included.
		mAdapter = new LayoutViewPagerChangeAdapter(mPageList);
		if(mBindViewPager != null){
			mBindViewPager.setAdapter(mAdapter);
		}
		return this;
	}
	public LayoutViewPagerTab bindViewPager(ViewPager viewPager,boolean sideSlip){
		mBindViewPager = viewPager;
		if (mAdapter != null) {
			mBindViewPager.setAdapter(mAdapter);
		}
		// Registers this object so a swipe in the pager calls back into onPageSelected.
		mBindViewPager.setOnPageChangeListener(this);
		return this;
	}
	
	@Override
	protected void updateUi(int index) {
		super.updateUi(index);
		if(mBindViewPager != null){
			mBindViewPager.setCurrentItem(index);
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int index) {
		updateUi(index);
	}
	
}
