package com.mivaro.mobile.components.view.tab.base;

import android.view.View;

/**
 * Base of the tab indicators: it follows the tab's selection, and its items select a tab
 * through TabClickListener.
 */
public abstract class BaseTabIndicator implements OnTabSelectedCallback {

    protected final BaseTab<? extends OnPageChangedCallback> mBaseTab;

    public BaseTabIndicator(BaseTab<? extends OnPageChangedCallback> baseTab) {
        mBaseTab = baseTab;
        baseTab.setOnTabSelectedCallback(this);
    }

    /** Selects the tab at its index when its indicator item is tapped. */
    protected class TabClickListener implements View.OnClickListener {
        private final int mIndex;

        public TabClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            mBaseTab.updateUi(mIndex);
        }
    }
}
