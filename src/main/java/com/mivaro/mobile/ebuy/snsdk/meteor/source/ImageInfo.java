package com.mivaro.mobile.ebuy.snsdk.meteor.source;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mivaro.mobile.ebuy.snsdk.cache.SuningDrawable;

/**
 * The image a load produced: a drawable, and the bitmap behind it when it is a still picture. An
 * empty ImageInfo stands for a failed load.
 */
public class ImageInfo {

    public Drawable drawable;
    public Bitmap bitmap;

    public ImageInfo() {
    }

    public ImageInfo(Resources resources, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap = bitmap;
            this.drawable = new SuningDrawable(resources, bitmap);
        }
    }

    public ImageInfo(Drawable drawable) {
        this.drawable = drawable;
        if (drawable instanceof BitmapDrawable) {
            this.bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** The still picture, or null for a failed load or an animation. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isLoadSuccess() {
        return drawable != null;
    }
}
