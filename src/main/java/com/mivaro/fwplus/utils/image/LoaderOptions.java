/*
 * Describes one image load through a fluent chain. A constructor fixes the source (URL string,
 * URL, file or resource id), and chained setters add context, target size, placeholder, error
 * image and thumbnail. into() then hands the object to the YXImageLoader singleton, whose strategy
 * reads it back through the getters. into() starts the load at once and returns nothing, so every
 * setter must come before it.
 */
package com.mivaro.fwplus.utils.image;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.net.URL;

public class LoaderOptions {
    private Context mContext;

    private View mTargetView;

    /**
     * Each constructor sets exactly one source field and leaves the others null or 0, so a
     * strategy has to check which one is set.
     */
    private int mRes;

    private String mUrlStr;
    private URL mUrl;
    private File mFile;

    /**
     * A width and height of 0 mean no size was requested; defaultRes, errorRes and thumbnail
     * likewise stay 0 until their setters run.
     */
    private int mTargetWidth = 0;
    private int mTargetHeight = 0;
    private int mDefaultRes;
    private int mErrorRes;
    private float mThumbnail;

    public LoaderOptions(String url) {
        mUrlStr = url;
    }

    public LoaderOptions(File imageFile) {
        mFile = imageFile;
    }

    public LoaderOptions(int resourceId) {
        mRes = resourceId;
    }

    public LoaderOptions(URL url) {
        this.mUrl = url;
    }


    public LoaderOptions with(Context context) {
        this.mContext = context;
        return this;
    }

    /**
     * A null target is ignored, and the loader loads nothing into a target that is not an
     * ImageView.
     */
    public void into(View target) {
        if (target != null) {
            this.mTargetView = target;
            YXImageLoader.getInstance().loadImage(this);
        }

    }

    /**
     * A null callback starts no load; otherwise the result comes back through the callback, and
     * the target view stays null.
     */
    public void into(ImageLoaderCallback imageLoaderCallback) {
        if (imageLoaderCallback != null) {
            YXImageLoader.getInstance().loadImage(this, imageLoaderCallback);
        }

    }


    public LoaderOptions error(int imageError) {
        this.mErrorRes = imageError;
        return this;
    }

    public LoaderOptions thumbnail(float thumbnail) {
        this.mThumbnail = thumbnail;
        return this;
    }

    public LoaderOptions targetHW(int targetWidth, int targetHeight) {
        this.mTargetWidth = targetWidth;
        this.mTargetHeight = targetHeight;
        return this;
    }

    public LoaderOptions defaultRes(int defaultRes) {
        this.mDefaultRes = defaultRes;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public View getTargetView() {
        return mTargetView;
    }

    public String getUrlStr() {
        return mUrlStr;
    }

    public File getFile() {
        return mFile;
    }

    public int getRes() {
        return mRes;
    }

    public URL getUrl() {
        return mUrl;
    }

    public int getDefaultRes() {
        return mDefaultRes;
    }

    public int getErrorRes() {
        return mErrorRes;
    }

    public int getTargetWidth() {
        return mTargetWidth;
    }

    public int getTargetHeight() {
        return mTargetHeight;
    }

    public float getThumbnail() {
        return mThumbnail;
    }
}
