/*
 * Drives one view through the life of a Glide request. The placeholder goes in when a load starts
 * or is cleared, the error drawable on failure and the resource on success, each through
 * setDrawable, which sets the ImageView image or the background of any other view. Animatable
 * drawables are started on success and on onStart, and stopped on onStop and on clear; each time
 * the code reads back what the view currently shows. Success and failure are reported to the
 * listener as a posted ImageInfo.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;

/**
 * Shows a Glide drawable on a view: an ImageView's image, the background of any other view. The
 * placeholder is shown while loading and the error drawable on failure; gifs are started. The
 * listener hears the outcome, posted on mHandler.
 */
public class ViewDrawableTarget extends MeteorViewTarget<View, Drawable> {

    public ViewDrawableTarget(View view, Handler handler) {
        super(view, handler);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        // The animation is stopped before the placeholder replaces it, because after setDrawable
        // currentDrawable would return the placeholder and the old drawable would keep running.
        stopAnimation();
        setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        setDrawable(errorDrawable);
        notifyListener(new ImageInfo());
    }

    @Override
    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
        setDrawable(resource);
        if (resource instanceof Animatable) {
            ((Animatable) resource).start();
        }
        notifyListener(new ImageInfo(resource));
    }

    @Override
    public void onStart() {
        // Glide calls onStart and onStop with the lifecycle of its RequestManager, so a gif
        // already on the view is resumed here and paused in onStop.
        Drawable d = currentDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).start();
        }
    }

    @Override
    public void onStop() {
        stopAnimation();
    }

    private void stopAnimation() {
        Drawable d = currentDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).stop();
        }
    }

    private Drawable currentDrawable() {
        return view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
    }

    @SuppressWarnings("deprecation")
    private void setDrawable(Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            // setBackgroundDrawable is used rather than setBackground, which needs API 16; the
            // deprecation warning is suppressed on the method.
            view.setBackgroundDrawable(drawable);
        }
    }

    private void notifyListener(final ImageInfo imageInfo) {
        if (loadListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadListener.onLoadCompleted(view, imageInfo);
                }
            });
        }
    }
}
