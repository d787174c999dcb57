/*
 * Delivers the result of a Glide load that has no view to a LoadListener. Both outcomes reach the
 * listener through a post on mHandler: a success is wrapped as an ImageInfo of the drawable, and a
 * failure as an empty ImageInfo whose isLoadSuccess() is false.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;

/**
 * Drawable (also animated gif) for a listener without a view; posted on mHandler. A failure comes
 * as an empty ImageInfo.
 */
public class DrawableTarget extends MeteorTarget<Drawable> {

    public DrawableTarget(Handler handler) {
        super(handler);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (loadListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadListener.onLoadCompleted(null, new ImageInfo());
                }
            });
        }
    }

    @Override
    public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
        if (loadListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The resource is wrapped when the runnable runs. A BitmapDrawable also gives
                    // ImageInfo its bitmap, while any other drawable, such as an animated one,
                    // leaves the bitmap null.
                    loadListener.onLoadCompleted(null, new ImageInfo(resource));
                }
            });
        }
    }
}
