/*
 * Each show call starts a Glide load of a url or resource id into the view and does nothing when
 * the context or view is null. The class also keeps a static compress flag that other code reads
 * and sets; nothing in this class uses it.
 */
package com.mivaro.fwplus.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures into image views through Glide.
 */
public class PictureUtils {

    /** Whether photos picked for upload are compressed before sending. */
    private static boolean isCompress = true;

    public static void setIsCompress(boolean compress) {
        isCompress = compress;
    }

    public static boolean isCompress() {
        return isCompress;
    }

    public static void showImage(Context context, ImageView imageView, String url) {
        // Uses no placeholder or error image, unlike the four-argument form.
        showImageWithoutDefault(context, imageView, url);
    }

    public static void showImage(Context context, ImageView imageView, String url, int defaultRes) {
        if (context == null || imageView == null) {
            return;
        }
        // The same resource serves as the placeholder while loading and as the image shown if the
        // load fails.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                .into(imageView);
    }

    public static void showImage(Context context, ImageView imageView, int resId) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(resId).into(imageView);
    }

    public static void showImageWithoutDefault(Context context, ImageView imageView, String url) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
