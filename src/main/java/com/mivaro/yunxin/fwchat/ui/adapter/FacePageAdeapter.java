/*
 * Shows a list of prebuilt views as the pages of a PagerAdapter, using each view itself as its
 * page key.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的分页
 */
public class FacePageAdeapter extends PagerAdapter {

    private final List<View> mViews;

    public FacePageAdeapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view still attached to an old parent is detached first, because adding a view that
        // already has a parent throws.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so changes to the
        // views in the list take effect.
        return POSITION_NONE;
    }
}
