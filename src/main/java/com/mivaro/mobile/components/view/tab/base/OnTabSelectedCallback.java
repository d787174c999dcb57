package com.mivaro.mobile.components.view.tab.base;

/**
 * Told which tab index is selected and which was left.
 */
public interface OnTabSelectedCallback {

    void onTabSelected(int currentIndex);

    void onTabUnSelected(int preiveIndex);
}
