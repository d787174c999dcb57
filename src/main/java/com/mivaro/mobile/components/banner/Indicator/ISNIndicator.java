package com.mivaro.mobile.components.banner.Indicator;

/**
 * The dots under a banner: how many there are and which one is current.
 */
public interface ISNIndicator {

    void setIndicatorCount(int count);

    void setCurrentItem(int position);
}
