/*
 * Delivers a decoded bitmap, or a failure, to the registered LoadListener on the target's handler
 * thread, without binding to any view.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;

/**
 * 只加载bitmap回调
 */
public class BitmapTarget extends MeteorTarget<Bitmap> {

    public BitmapTarget(Handler handler) {
        super(handler);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Base failure handling runs before the listener is told. Failure is reported as a
        // completion with a null view and an empty ImageInfo, so listeners tell it apart by the
        // missing bitmap.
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
    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
        // With no listener set, the loaded bitmap goes nowhere.
        if (loadListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadListener.onLoadCompleted(null, new ImageInfo(null, resource));
                }
            });
        }
    }
}
