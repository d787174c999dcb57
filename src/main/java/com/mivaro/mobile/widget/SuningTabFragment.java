package com.mivaro.mobile.widget;

import com.mivaro.mobile.SuningBaseFragment;

/**
 * A fragment shown as one tab of SuningTabActivity; it is told when its tab is shown and hidden.
 */
public abstract class SuningTabFragment extends SuningBaseFragment {

    private boolean mShown;

    public void onShow() {
        mShown = true;
    }

    public void onHide() {
        mShown = false;
    }

    public boolean isShown() {
        return mShown;
    }
}
