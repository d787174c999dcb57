/*
 * Holds one process-wide instance that picks an image-loading backend and hands out Booster
 * objects bound to a Context, Activity or Fragment. init chooses between the ImageLoaderManager
 * and GlideManager backends and records the placeholder resource id. The static with methods reach
 * the chosen manager through get() and getBoosterManager(). If with runs before init,
 * getBoosterManager falls back to ImageLoaderManager with the placeholder id still at -1.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.bumptech.glide.request.target.ViewTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.BoosterManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.GlideManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.ImageLoaderManager;
import com.mivaro.mobile.sdk.R;

/**
 * Class Meteor
 */
public class Meteor {
    private static final String TAG = Meteor.class.getSimpleName();
    /**
     * Volatile so that the double-checked lock in get() lets other threads see a fully constructed
     * instance.
     */
    private static volatile Meteor meteor;

    private volatile BoosterManager boosterManager;
    /**
     * -1 means init has not run yet; only the lazy fallback in getBoosterManager reads it.
     */
    private int defaultPlaceHolderResId = -1;

    public static Meteor get() {
        if (null == meteor) {
            synchronized (Meteor.class) {
                if (null == meteor) {
                    meteor = new Meteor();
                    // Runs once, together with creating the instance, so Glide's ViewTarget keeps
                    // its request under this resource id and not in the view's plain tag.
                    ViewTarget.setTagId(R.id.glide_view_tag_id);
                }
            }
        }
        return meteor;
    }

    public void init(boolean isImageLoader, int defaultResId) {
        if (isImageLoader) {
            boosterManager = new ImageLoaderManager(defaultResId);
        } else {
            boosterManager = new GlideManager(defaultResId);
        }
        defaultPlaceHolderResId = defaultResId;
    }

    public static Booster with(Context context) {
        return get().getBoosterManager().getBooster(context);
    }

    public static Booster with(Activity activity) {
        return get().getBoosterManager().getBooster(activity);
    }

    public static Booster with(Fragment fragment) {
        return get().getBoosterManager().getBooster(fragment);
    }

    private BoosterManager getBoosterManager() {
        if (boosterManager == null) {
            synchronized (this) {
                if (boosterManager == null) {
                    // The fallback is created only when init never ran, so a later init call
                    // replaces it.
                    boosterManager = new ImageLoaderManager(defaultPlaceHolderResId);
                }
            }
        }
        return boosterManager;
    }

}
