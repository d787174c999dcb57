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
        return mPagerFragment;
    }

    /** Ends the pager, as its last page does. */
    protected void finishPager() {
        if (mPagerFragment != null) {
            mPagerFragment.finish();
        }
    }
}
