/*
 * Links a pager page to its SimplePagerFragment, either set directly or found as the parent
 * fragment on first use, so the page can end the pager.
 */
package com.mivaro.fwplus.custome.guide;

import android.support.v4.app.Fragment;

/**
 * One page of a SimplePagerFragment.
 */
public class PageFragment extends Fragment {

    private SimplePagerFragment mPagerFragment;

    public PageFragment setPagerFragemnt(SimplePagerFragment pagerFragment) {
        mPagerFragment = pagerFragment;
        return this;
    }

    public SimplePagerFragment getPagerFragment() {
        // Falls back to the parent fragment when no pager was set, and keeps it for later calls.
        if (mPagerFragment == null && getParentFragment() instanceof SimplePagerFragment) {
            mPagerFragment = (SimplePagerFragment) getParentFragment();
        }
        return mPagerFragment;
    }

    /** Ends the pager, as its last page does. */
    protected void finishPager() {
        // getPagerFragment fills mPagerFragment, so the field is non-null inside this branch.
        if (getPagerFragment() != null) {
            mPagerFragment.finish();
        }
    }
}
