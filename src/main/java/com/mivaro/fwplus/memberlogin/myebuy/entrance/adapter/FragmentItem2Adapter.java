/*
 * Supplies ViewPager pages from an internal list that setmFragmentList replaces wholesale. Because
 * getItemPosition returns POSITION_NONE, the pager drops and recreates every page after each
 * replacement instead of keeping stale fragments.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 「猜你喜欢」各类目页的 ViewPager 适配器.
 */
public class FragmentItem2Adapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();

    public FragmentItem2Adapter(FragmentManager fm) {
        super(fm);
    }

    public void setmFragmentList(List<? extends Fragment> fragments) {
        // The caller's list is copied in, so later changes to it do not reach the pages until the
        // next call; a null list just empties the pager.
        mFragmentList.clear();
        if (fragments != null) {
            mFragmentList.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
