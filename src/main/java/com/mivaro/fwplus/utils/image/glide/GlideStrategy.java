/*
 * Loads images through Glide, either straight into an ImageView or as a Bitmap handed to a
 * callback. Both loadImage methods start a Glide request for the options' context and pass it
 * through build. build picks one image source and applies the placeholder, error image, fixed size
 * and thumbnail from the same LoaderOptions. The two cache-clearing methods do nothing.
 */
package com.mivaro.fwplus.utils.image.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.fwplus.utils.image.ILoaderStrategy;
import com.mivaro.fwplus.utils.image.ImageLoaderCallback;
import com.mivaro.fwplus.utils.image.LoaderOptions;

/**
 * The image loader strategy on Glide 4.
 */
public class GlideStrategy implements ILoaderStrategy {

    @Override
    public void loadImage(LoaderOptions options) {
        // Returns without loading when there is no context or the target is not an ImageView, so
        // nothing is drawn and no error image appears.
        if (options.getContext() == null || !(options.getTargetView() instanceof ImageView)) {
            return;
        }
        build(Glide.with(options.getContext()).asDrawable(), options).into((ImageView) options.getTargetView());
    }

    @Override
    public void loadImage(LoaderOptions options, final ImageLoaderCallback imageLoaderCallback) {
        // With a null context the method returns before the callback is touched, so the caller
        // hears neither success nor failure.
        if (options.getContext() == null) {
            return;
        }
        build(Glide.with(options.getContext()).asBitmap(), options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageLoaderCallback.loadSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                imageLoaderCallback.loadFail();
            }
        });
    }

    private <T> RequestBuilder<T> build(RequestBuilder<T> builder, LoaderOptions options) {
        RequestBuilder<T> request;
        // Sources are tried in order: string URL, file, URL, then the resource id, which is used
        // even when it is 0 if nothing else is set. For example, options holding both a string URL
        // and a file load only the string.
        if (options.getUrlStr() != null) {
            request = builder.load(options.getUrlStr());
        } else if (options.getFile() != null) {
            request = builder.load(options.getFile());
        } else if (options.getUrl() != null) {
            request = builder.load(options.getUrl());
        } else {
            request = builder.load(options.getRes());
        }
        RequestOptions requestOptions = new RequestOptions();
        // A value of 0 means no resource, so the placeholder and error image are then left unset.
        if (options.getDefaultRes() != 0) {
            requestOptions = requestOptions.placeholder(options.getDefaultRes());
        }
        if (options.getErrorRes() != 0) {
            requestOptions = requestOptions.error(options.getErrorRes());
        }
        // The size is fixed only when both sides are positive; a 300 by 0 request keeps Glide's
        // own sizing.
        if (options.getTargetWidth() > 0 && options.getTargetHeight() > 0) {
            requestOptions = requestOptions.override(options.getTargetWidth(), options.getTargetHeight());
        }
        request = request.apply(requestOptions);
        // thumbnail(float) first loads a copy scaled by this factor, e.g. 0.1 for a tenth of the
        // size; 0 or less adds no thumbnail.
        if (options.getThumbnail() > 0) {
            request = request.thumbnail(options.getThumbnail());
        }
        return request;
    }

    @Override
    public void clearMemoryCache() {
    }

    @Override
    public void clearDiskCache() {
    }
}
