/*
 * Forwards every load to one ILoaderStrategy, which is a GlideStrategy unless setImageLoader()
 * installs another. The String and int loadImage overloads only create a LoaderOptions, and
 * nothing loads until its into() is called.
 */
package com.mivaro.fwplus.utils.image;

import com.mivaro.fwplus.utils.image.glide.GlideStrategy;

public class YXImageLoader {

    /**
     * volatile lets the double-checked locking in getInstance() publish a fully built loader, and
     * only the first caller to pass the locked check creates it.
     */
    private static volatile YXImageLoader mLoader;

    private ILoaderStrategy mLoaderStrategy;

    private YXImageLoader() {
        mLoaderStrategy = new GlideStrategy();
    }

    public static YXImageLoader getInstance() {
        if (mLoader == null) {
            synchronized (YXImageLoader.class) {
                if (mLoader == null) {
                    mLoader = new YXImageLoader();
                }
            }
        }
        return mLoader;
    }

    /**
     * A null argument is ignored, so the current strategy stays in place.
     */
    public void setImageLoader(ILoaderStrategy loaderStrategy) {
        if (loaderStrategy != null)
            this.mLoaderStrategy = loaderStrategy;
    }

    public void loadImage(LoaderOptions options) {
        mLoaderStrategy.loadImage(options);
    }

    public void loadImage(LoaderOptions options, ImageLoaderCallback imageLoaderCallback) {
        mLoaderStrategy.loadImage(options, imageLoaderCallback);
    }


    public LoaderOptions loadImage(String res) {
        return new LoaderOptions(res);
    }

    public LoaderOptions loadImage(int res) {
        return new LoaderOptions(res);
    }
}
