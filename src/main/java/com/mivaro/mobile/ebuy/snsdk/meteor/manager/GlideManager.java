package com.mivaro.mobile.ebuy.snsdk.meteor.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;
import com.mivaro.mobile.ebuy.snsdk.meteor.booster.GlideBooster;

/**
 * Boosters on Glide; each uses the RequestManager of its activity (or of the application), so
 * Glide also pauses and clears its requests with the page.
 */
public class GlideManager extends BoosterManager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public GlideManager(int defaultResId) {
        super(defaultResId);
    }

    @Override
    protected Booster createBooster(Context context) {
        RequestManager requestManager = context instanceof Activity
                ? Glide.with((Activity) context) : Glide.with(context);
        return new GlideBooster(context, requestManager, mHandler, defaultPlaceHolderResId);
    }
}
