package com.mivaro.mobile.components.view.tab.indicator;

import android.view.View;

import com.mivaro.mobile.components.view.tab.base.BaseTab;
import com.mivaro.mobile.components.view.tab.base.BaseTabIndicator;
import com.mivaro.mobile.components.view.tab.base.OnPageChangedCallback;

/**
 * Uses given views as the tabs: a tap selects its tab, and the selected view is in the selected
 * state (so a state-list background or colour shows it).
 */
public class ToggleIndicator extends BaseTabIndicator {

    private View[] mViews;

    public ToggleIndicator(BaseTab<? extends OnPageChangedCallback> baseTab) {
        super(baseTab);
    }

    public ToggleIndicator bindIndicator(View... views) {
        if (views == null || views.length == 0) {
            return this;
        }
        mViews = views;
        for (int i = 0; i < views.length; i++) {
            views[i].setSelected(false);
            views[i].setOnClickListener(new TabClickListener(i));
        }
        return this;
    }

    public void setCurrentPager(int pageIndex) {
        mViews[pageIndex].performClick();
    }

    @Override
    public void onTabSelected(int currentIndex) {
        mViews[currentIndex].setSelected(true);
    }

    @Override
    public void onTabUnSelected(int preiveIndex) {
        mViews[preiveIndex].setSelected(false);
    }
}
