package com.mivaro.mobile.components.view.tab.tab;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.components.view.tab.pager.LayoutPager;

import java.util.List;

/**
 * Shows the views of layout pagers in a ViewPager.
 */
public class LayoutViewPagerChangeAdapter extends PagerAdapter {

    private final List<LayoutPager> mPagers;

    public LayoutViewPagerChangeAdapter(List<LayoutPager> pagers) {
        mPagers = pagers;
    }

    @Override
    public int getCount() {
        return mPagers == null ? 0 : mPagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mPagers.get(position).getContentView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
