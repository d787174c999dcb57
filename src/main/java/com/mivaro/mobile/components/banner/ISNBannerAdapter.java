package com.mivaro.mobile.components.banner;

import android.view.ViewGroup;

/**
 * The pages of a banner: how many, and the view of one (added to the container by the
 * adapter and returned).
 */
public interface ISNBannerAdapter {

    int getCount();

    Object instantiateItem(ViewGroup container, int position);
}
