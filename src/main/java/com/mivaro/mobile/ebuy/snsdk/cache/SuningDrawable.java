/*
 * Wraps a decoded bitmap as a drawable tagged with the url it came from, and skips drawing once
 * that bitmap is null or recycled, because Canvas throws when asked to draw a recycled bitmap.
 */
package com.mivaro.mobile.ebuy.snsdk.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.mivaro.mobile.ebuy.snsdk.cache.drawable.ImageState;

/**
 * A bitmap drawable that remembers its address; a recycled bitmap is not drawn.
 */
public class SuningDrawable extends BitmapDrawable implements ImageState {

    private String mImageUrl;

    public SuningDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    @Override
    public boolean isImageValid() {
        Bitmap b = getBitmap();
        return b != null && !b.isRecycled();
    }

    @Override
    public void draw(Canvas canvas) {
        // Checked on every draw, since the bitmap can be recycled elsewhere after this drawable
        // was set on a view.
        if (isImageValid()) {
            super.draw(canvas);
        }
    }
}
