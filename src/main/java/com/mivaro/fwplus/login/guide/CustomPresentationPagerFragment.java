/*
 * Supplies five guide pages to the pager base class in a fixed order, each page created fresh and
 * given a back-reference to this fragment. Scrolling stops at the last page instead of wrapping
 * round, and every page gets the same colour value of 0.
 */
package com.mivaro.fwplus.login.guide;

import android.support.annotation.ColorInt;
import android.view.View;

import com.mivaro.fwplus.custome.guide.PageFragment;
import com.mivaro.fwplus.custome.guide.SimplePagerFragment;

public class CustomPresentationPagerFragment extends SimplePagerFragment {

    public static final String TAG = "CustomPresentationPagerFragment";

    /**
     * Must match the cases in getPage: positions 0 to 4 map to the five page classes, and any
     * other position throws.
     */
    @Override
    protected int getPagesCount() {
        return 5;
    }

    @Override
    protected PageFragment getPage(int position) {
        switch (position) {
            case 0:
                return new FirstCustomPageFragment().setPagerFragemnt(this);
            case 1:
                return new SecondCustomPageFragment().setPagerFragemnt(this);
            case 2:
                return new ThirdCustomPageFragment().setPagerFragemnt(this);
            case 3:
                return new FourthCustomPageFragment().setPagerFragemnt(this);
            case 4:
                return new FivethCustomPageFragment().setPagerFragemnt(this);
            default:
                throw new IllegalArgumentException("Unknown position: " + position);
        }
    }

    /**
     * 0 as a ColorInt is fully transparent black, and it is returned for every position.
     */
    @Override
    @ColorInt
    protected int getPageColor(int position) {
        return 0;
    }

    @Override
    protected boolean isInfiniteScrollEnabled() {
        return false;
    }


    /**
     * Returns true for every skip click and does no other work here.
     */
    @Override
    protected boolean onSkipButtonClicked(View skipButton) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
