package com.mivaro.mobile.ebuy.snsdk.cache;

import android.graphics.Bitmap;

/**
 * A decoded bitmap with the params of the load that produced it.
 */
public class ImageLoaderResult {

    public Bitmap bitmap;
    public final ImageLoadedParams loadedParams;

    public ImageLoaderResult(Bitmap bitmap, ImageLoadedParams loadedParams) {
        this.bitmap = bitmap;
        this.loadedParams = loadedParams == null ? new ImageLoadedParams(-2L) : loadedParams;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** true when there is a bitmap that has not been recycled. */
    public boolean isImageValid() {
        return bitmap != null && !bitmap.isRecycled();
    }
}
