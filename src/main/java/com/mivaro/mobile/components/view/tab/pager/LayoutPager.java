package com.mivaro.mobile.components.view.tab.pager;

import android.view.View;

import com.mivaro.mobile.components.view.tab.base.OnPageChangedCallback;

/**
 * A tab page made of a view.
 */
public class LayoutPager implements OnPageChangedCallback {

    private final View mContentView;

    public LayoutPager(View contentView) {
        mContentView = contentView;
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }
}
