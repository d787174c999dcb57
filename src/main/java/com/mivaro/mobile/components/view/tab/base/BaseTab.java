/*
 * Keeps the index of the visible page and switches pages. updateUi hides the old page and reports
 * it unselected, then shows the new one and reports it selected. rollback replays a switch back to
 * the page that was shown before.
 */
package com.mivaro.mobile.components.view.tab.base;

import java.util.ArrayList;

public abstract class BaseTab<Page extends OnPageChangedCallback> {

    protected int mCurrentIndex = -1;
    protected int mPreiveIndex = -1;
    protected ArrayList<Page> mPageList = new ArrayList<Page>();

    protected OnTabSelectedCallback mOnTabSelectedCallback;

    public void setOnTabSelectedCallback(OnTabSelectedCallback onTabSelectedCallback) {
        mOnTabSelectedCallback = onTabSelectedCallback;
    }

    /**
     * An index below zero means no page. The callback is used without a null check, so it must be
     * set before any switch to or from a real index.
     */
    protected void updateUi(int currentIndex) {
        if (currentIndex != mCurrentIndex) {
            mPreiveIndex = mCurrentIndex;
            mCurrentIndex = currentIndex;
            if (mPreiveIndex >= 0) {
                mPageList.get(mPreiveIndex).onPageHide();
                mOnTabSelectedCallback.onTabUnSelected(mPreiveIndex);
            }
            if (mCurrentIndex >= 0) {
                mPageList.get(mCurrentIndex).onPageShow();
                mOnTabSelectedCallback.onTabSelected(mCurrentIndex);
            }
        }
    }

    public void rollback() {
        updateUi(mPreiveIndex);
    }
}
