package com.mivaro.mobile.ebuy.snsdk.meteor.manager;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;
import com.mivaro.mobile.ebuy.snsdk.meteor.booster.ImageLoaderBooster;

/**
 * Boosters on the SDK's own ImageLoader (memory + disk cache, NetConnector downloads).
 */
public class ImageLoaderManager extends BoosterManager {

    public ImageLoaderManager(int defaultResId) {
        super(defaultResId);
    }

    @Override
    protected Booster createBooster(Context context) {
        return new ImageLoaderBooster(context, defaultPlaceHolderResId);
    }
}
