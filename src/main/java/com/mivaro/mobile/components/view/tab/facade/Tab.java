/*
 * Static factory methods build each tab kind and each indicator kind. An indicator is built for an
 * existing BaseTab whose page type implements OnPageChangedCallback, so the tab has to be created
 * before any indicator that drives it.
 */
package com.mivaro.mobile.components.view.tab.facade;

import android.content.Context;

import com.mivaro.mobile.components.view.tab.base.BaseTab;
import com.mivaro.mobile.components.view.tab.base.OnPageChangedCallback;
import com.mivaro.mobile.components.view.tab.indicator.ScrollIndicator;
import com.mivaro.mobile.components.view.tab.indicator.TextIndicator;
import com.mivaro.mobile.components.view.tab.indicator.ToggleIndicator;
import com.mivaro.mobile.components.view.tab.indicator.UnderLineIndicator;
import com.mivaro.mobile.components.view.tab.tab.FragmentTab;
import com.mivaro.mobile.components.view.tab.tab.LayoutScrollTab;
import com.mivaro.mobile.components.view.tab.tab.LayoutTab;
import com.mivaro.mobile.components.view.tab.tab.LayoutViewPagerTab;

/**
 * Every method only calls a constructor and returns the new object, with no extra setup and no
 * shared state.
 */
public class Tab {

    /**
     * The scroll, text and underline indicators build no views here; they get their title views
     * only when bindIndicator is called on them with titles.
     */
    public static ScrollIndicator createScrollIndicator(BaseTab<? extends OnPageChangedCallback> baseTab) {
        return new ScrollIndicator(baseTab);
    }

    public static TextIndicator createTextIndicator(BaseTab<? extends OnPageChangedCallback> baseTab) {
        return new TextIndicator(baseTab);
    }

    public static ToggleIndicator createToggleIndicator(BaseTab<? extends OnPageChangedCallback> baseTab) {
        return new ToggleIndicator(baseTab);
    }

    public static UnderLineIndicator createUnderLineIndicator(BaseTab<? extends OnPageChangedCallback> baseTab) {
        return new UnderLineIndicator(baseTab);
    }

    public static FragmentTab createFragmentTab() {
        return new FragmentTab();
    }

    /**
     * Only the scroll layout tab takes a Context; the other tab kinds are built without one.
     */
    public static LayoutScrollTab createLayoutScrollTab(Context context) {
        return new LayoutScrollTab(context);
    }

    public static LayoutTab createLayoutTab() {
        return new LayoutTab();
    }

    public static LayoutViewPagerTab createLayoutViewPagerTab() {
        return new LayoutViewPagerTab();
    }
}
