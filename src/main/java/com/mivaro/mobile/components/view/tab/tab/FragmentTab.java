package com.mivaro.mobile.components.view.tab.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mivaro.mobile.components.view.tab.base.BaseTab;
import com.mivaro.mobile.components.view.tab.base.OnPageChangedCallback;

/**
 * Tabs whose pages are fragments in one container: the selected one is shown, the others
 * hidden.
 */
public class FragmentTab extends BaseTab<FragmentTab.FragmentPage> {

    private FragmentManager mFragmentManager;

    /** A fragment as a tab page. */
    public static class FragmentPage implements OnPageChangedCallback {
        final Fragment fragment;

        public FragmentPage(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageShow() {
        }

        @Override
        public void onPageHide() {
        }
    }

    public FragmentTab bindFragments(FragmentManager fragmentManager, int containerId, Fragment... fragments) {
        if (fragments == null || fragments.length == 0) {
            return this;
        }
        mFragmentManager = fragmentManager;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            mPageList.add(new FragmentPage(fragment));
            ft.add(containerId, fragment);
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
        return this;
    }

    public void setCurrentTab(int index) {
        updateUi(index);
    }

    @Override
    protected void updateUi(int index) {
        super.updateUi(index);
        if (mFragmentManager == null) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mPreiveIndex >= 0) {
            ft.hide(mPageList.get(mPreiveIndex).fragment);
        }
        if (mCurrentIndex >= 0) {
            ft.show(mPageList.get(mCurrentIndex).fragment);
        }
        ft.commitAllowingStateLoss();
    }
}
