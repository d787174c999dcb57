package com.mivaro.mobile.components.view.tab.base;

/**
 * A tab page, told when its tab is selected and unselected.
 */
public interface OnPageChangedCallback {

    void onPageShow();

    void onPageHide();
}
