/*
 * Lays out a full-screen ViewPager with a skip label in the top end corner, and leaves the pages,
 * their count, their colours and the skip decision to a subclass. Pages come from getPage through
 * a FragmentStatePagerAdapter on the child fragment manager. On each page change the pager's
 * background takes that page's colour. finish, reached from the skip label or from a page, tells
 * the host activity when it implements OnPagerFinishListener.
 */
package com.mivaro.fwplus.custome.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Full-screen pages that the user swipes through, with a skip button. When skipped (and
 * onSkipButtonClicked agrees) or when a page finishes the pager, the host activity is told
 * through OnPagerFinishListener.
 */
public abstract class SimplePagerFragment extends Fragment {

    public interface OnPagerFinishListener {
        void onPagerFinished(SimplePagerFragment pager);
    }

    private ViewPager mViewPager;

    protected abstract int getPagesCount();

    protected abstract PageFragment getPage(int position);

    protected abstract int getPageColor(int position);

    protected abstract boolean isInfiniteScrollEnabled();

    /** Return true to end the pager when skip is tapped. */
    protected abstract boolean onSkipButtonClicked(View skipButton);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mViewPager = new ViewPager(inflater.getContext());
        // The fragment adapter places pages into the pager by its view id, so the pager needs an
        // id before the adapter is set.
        mViewPager.setId(View.generateViewId());
        root.addView(mViewPager, new FrameLayout.LayoutParams(-1, -1));
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getPage(position);
            }

            @Override
            public int getCount() {
                return getPagesCount();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int color = getPageColor(position);
                // Zero means the page has no colour of its own, and the previous background stays.
                if (color != 0) {
                    mViewPager.setBackgroundColor(color);
                }
            }
        });
        TextView skip = new TextView(inflater.getContext());
        skip.setText("跳过");
        skip.setPadding(30, 20, 30, 20);
        // a light chip of its own, so the word reads over every page's colour
        skip.setTextColor(0xFF333333);
        skip.setBackgroundColor(0xFFFFFFFF);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false answer keeps the pager open and leaves the tap to the subclass.
                if (onSkipButtonClicked(v)) {
                    finish();
                }
            }
        });
        root.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return root;
    }

    public int getCurrentPage() {
        // Before the view exists this reports page 0.
        return mViewPager != null ? mViewPager.getCurrentItem() : 0;
    }

    public void finish() {
        // Nothing happens when the activity does not implement the listener or the fragment is
        // detached, since a null activity fails the instanceof.
        if (getActivity() instanceof OnPagerFinishListener) {
            ((OnPagerFinishListener) getActivity()).onPagerFinished(this);
        }
    }
}
