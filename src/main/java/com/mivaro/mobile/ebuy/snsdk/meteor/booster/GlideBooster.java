/*
 * Loads images through a Glide RequestManager into views, drawables or bitmaps, and reports
 * results to LoadListener callbacks through targets that all share the given Handler. Every
 * url-based load first passes the url through LoadUtil.httpFilter, then loads local files by their
 * path and wraps any other url in MeteorGlideUrl. The public view overloads funnel into two
 * private loadImage helpers that differ only in attaching a listener. The boolean they pass
 * decides whether placeholder drawables come from the application context or from the stored
 * context. While the isDestroyed flag is set by onDestroy, every load returns early; onStart
 * clears it again.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.booster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;
import com.mivaro.mobile.ebuy.snsdk.meteor.model.MeteorGlideUrl;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.BitmapTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.DrawableTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.target.ViewDrawableTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;

/**
 * Class GlideBooster
 */
public class GlideBooster implements Booster {
    /**
     * Checked at the top of each load and again in the replace-url listener. Setting it does not
     * cancel requests already handed to Glide.
     */
    private boolean isDestroyed;
    private Context mContext;
    private RequestManager requestManager;
    /**
     * Placeholder and error drawable for the overloads without an explicit id and for
     * loadGifImage; a value of 0 or less means none.
     */
    private int defaultPlaceHolderResId = -1;
    /**
     * Handed to every target this class creates.
     */
    private Handler mHandler;

    public GlideBooster(Context context, RequestManager requestManager, Handler handler, int defaultResId) {
        this.mContext = context;
        this.requestManager = requestManager;
        this.mHandler = handler;
        this.defaultPlaceHolderResId = defaultResId;
    }

    @Override
    public void loadImage(String string, View view) {
        loadImage(string, view, defaultPlaceHolderResId, true);
    }

    @Override
    public void loadImage(String url, View view, int error) {
        loadImage(url, view, error, false);
    }

    /**
     * An errorId of 0 or below sets neither a placeholder nor an error drawable. For example,
     * loadImage(url, view) with a default id of -1 applies empty RequestOptions. When an id is
     * set, the same drawable instance serves as both placeholder and error image.
     */
    private void loadImage(String url, View view, int errorId, boolean isDefaultPlaceHolder) {
        if (isDestroyed || TextUtils.isEmpty(url) || view == null) {
            return;
        }
        // The url is filtered first, so isFile and MeteorGlideUrl.build both see the filtered
        // string.
        url = LoadUtil.httpFilter(url);
        RequestBuilder<Drawable> builder = requestManager.asDrawable();
        RequestOptions options = new RequestOptions();
        if (errorId > 0) {
            if (isDefaultPlaceHolder) {
                // The default id is resolved against the application context's resources, while an
                // id the caller supplies goes through mContext.
                Drawable placeDrawable = getApplicationDrawable(errorId);
                options.placeholder(placeDrawable);
                options.error(placeDrawable);
            } else {
                Drawable placeDrawable = getDrawable(errorId);
                options.placeholder(placeDrawable);
                options.error(placeDrawable);
            }
        }
        builder.apply(options);
        // Local file paths go to Glide as plain strings; any other url is wrapped by
        // MeteorGlideUrl.build before loading.
        builder.load(LoadUtil.isFile(url) ? url : MeteorGlideUrl.build(url)).into(new ViewDrawableTarget(view, mHandler));
    }

    @Override
    public void loadImage(String url, View view, LoadListener listener) {
        loadImage(url, view, defaultPlaceHolderResId, listener, true);
    }

    @Override
    public void loadImage(String url, View view, int error, LoadListener listener) {
        loadImage(url, view, error, listener, false);
    }

    /**
     * Works the same as the helper above, except that the listener is attached to the
     * ViewDrawableTarget before into() starts the request.
     */
    private void loadImage(String url, View view, int errorId, LoadListener listener, boolean isDefaultPlaceHolder) {
        if (isDestroyed || TextUtils.isEmpty(url) || view == null) {
            return;
        }
        url = LoadUtil.httpFilter(url);
        RequestBuilder<Drawable> builder = requestManager.asDrawable();

        RequestOptions options = new RequestOptions();
        if (errorId > 0) {
            if (isDefaultPlaceHolder) {
                Drawable placeDrawable = getApplicationDrawable(errorId);
                options.placeholder(placeDrawable);
                options.error(placeDrawable);
            } else {
                Drawable placeDrawable = getDrawable(errorId);
                options.placeholder(placeDrawable);
                options.error(placeDrawable);
            }

        }
        builder.apply(options);
        ViewDrawableTarget viewDrawableTarget = new ViewDrawableTarget(view, mHandler);
        viewDrawableTarget.setLoadListener(listener);
        builder.load(LoadUtil.isFile(url) ? url : MeteorGlideUrl.build(url)).into(viewDrawableTarget);
    }

    @Override
    public void loadImage(String url, LoadListener listener) {
        if (isDestroyed || TextUtils.isEmpty(url)) {
            return;
        }
        url = LoadUtil.httpFilter(url);
        // With no view, the result type depends on LoadUtil.isGif: a GIF url loads as a Drawable
        // into a DrawableTarget, and any other url loads as a Bitmap into a BitmapTarget. This
        // path applies no placeholder or error drawable.
        if (LoadUtil.isGif(url)) {
            RequestBuilder<Drawable> builder = requestManager.asDrawable();
            DrawableTarget drawableTarget = new DrawableTarget(mHandler);
            drawableTarget.setLoadListener(listener);

            builder.load(LoadUtil.isFile(url) ? url : MeteorGlideUrl.build(url)).into(drawableTarget);
        } else {
            RequestBuilder<Bitmap> builder = requestManager.asBitmap();
            BitmapTarget bitmapTarget = new BitmapTarget(mHandler);
            bitmapTarget.setLoadListener(listener);
            builder.load(LoadUtil.isFile(url) ? url : MeteorGlideUrl.build(url)).into(bitmapTarget);
        }
    }

    @Override
    public void loadImage(final String url, final LoadOptions loadOptions) {
        if (isDestroyed || TextUtils.isEmpty(url) || loadOptions == null) {
            return;
        }
        // Filtered once here. A retry calls this method again with the raw replacement url, which
        // gets filtered on that pass.
        final String realUrl = LoadUtil.httpFilter(url);

        // With neither a view nor a callback nobody would see the result, so no request is made.
        if (loadOptions.getView() == null && loadOptions.getCallback() == null) {
            return;
        }
        RequestBuilder<Drawable> builder = requestManager.asDrawable();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(loadOptions.isSkipMemoryCache());
        // The size override applies only when both sizes are positive. For example, 200 by 0
        // leaves sizing to Glide.
        if (loadOptions.getOutputWidth() > 0 && loadOptions.getOutputHeight() > 0) {
            requestOptions.override(loadOptions.getOutputWidth(), loadOptions.getOutputHeight());
        }
        if (loadOptions.getPlaceholderResId() > 0) {
            // On this path the placeholder always comes from mContext's resources, never from the
            // application context.
            Drawable placeDrawable = getDrawable(loadOptions.getPlaceholderResId());
            requestOptions.placeholder(placeDrawable);
            requestOptions.error(placeDrawable);
        }

        builder.apply(requestOptions);
        if (loadOptions.getView() != null) {
            ViewDrawableTarget viewDrawableTarget = new ViewDrawableTarget(loadOptions.getView(), mHandler);

            if (TextUtils.isEmpty(loadOptions.getReplaceUrl())) {
                // With no replacement url, the caller's callback is attached directly.
                viewDrawableTarget.setLoadListener(loadOptions.getCallback());
            } else {
                // On failure, retry once with the replacement url
                viewDrawableTarget.setLoadListener(new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        // A destroyed booster drops the result, so neither the callback nor a
                        // retry runs.
                        if (isDestroyed) {
                            return;
                        }
                        // On success the caller's callback is told. On failure the caller is not
                        // told about the first attempt at all, only about the retry.
                        if (imageInfo.isLoadSuccess()) {
                            if (loadOptions.getCallback() != null) {
                                loadOptions.getCallback().onLoadCompleted(view, imageInfo);
                            }
                        } else {
                            String replaceUrl = loadOptions.getReplaceUrl();
                            // The replacement url is cleared before recursing, so the second pass
                            // takes the no-replacement branch and the retries stop after one extra
                            // load. For example, url A fails with replacement B set; B is then
                            // loaded with the replacement empty, and its outcome goes straight to
                            // the callback.
                            loadOptions.replaceWith("");
                            GlideBooster.this.loadImage(replaceUrl, loadOptions);
                        }
                    }
                });
            }

            builder.load(LoadUtil.isFile(realUrl) ? realUrl : MeteorGlideUrl.build(realUrl)).into(viewDrawableTarget);
        } else {
            DrawableTarget drawableTarget = new DrawableTarget(mHandler);
            drawableTarget.setLoadListener(new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    // Without a view, a null or failed result either goes to the callback when no
                    // replacement url is left, or starts the same single retry as the view branch.
                    // This listener has no isDestroyed check of its own, but the retried loadImage
                    // call checks it.
                    if (imageInfo == null || !imageInfo.isLoadSuccess()) {
                        if (TextUtils.isEmpty(loadOptions.getReplaceUrl())) {
                            if (loadOptions.getCallback() != null) {
                                loadOptions.getCallback().onLoadCompleted(view, imageInfo);
                            }
                        } else {
                            String replaceUrl = loadOptions.getReplaceUrl();
                            loadOptions.replaceWith("");
                            GlideBooster.this.loadImage(replaceUrl, loadOptions);
                        }
                    } else {
                        if (loadOptions.getCallback() != null) {
                            loadOptions.getCallback().onLoadCompleted(view, imageInfo);
                        }
                    }
                }
            });
            builder.load(LoadUtil.isFile(realUrl) ? realUrl : MeteorGlideUrl.build(realUrl)).into(drawableTarget);
        }
    }

    @Override
    public void loadGifImage(int resId, View target) {
        if (isDestroyed || target == null) {
            return;
        }

        RequestBuilder<Drawable> builder = requestManager.as(Drawable.class);
        // decodeTypeOf(GifDrawable.class) asks Glide to decode the resource as an animated GIF.
        // The default placeholder is resolved through the application context.
        RequestOptions options = RequestOptions.decodeTypeOf(GifDrawable.class);
        if (defaultPlaceHolderResId > 0) {
            Drawable placeDrawable = getApplicationDrawable(defaultPlaceHolderResId);
            options.placeholder(placeDrawable);
            options.error(placeDrawable);
        }
        builder.apply(options);
        // The resource id is boxed to Integer so that Glide loads it as a resource model and not
        // as a url string.
        builder.load(Integer.valueOf(resId)).into(new ViewDrawableTarget(target, mHandler));
    }

    @Override
    public void loadHwImage(String url, View target, int commodityDrawable) {
        // Delegates to the view helper, treating the given id as caller-supplied, so it is
        // resolved through mContext and values of 0 or less apply no drawable.
        loadImage(url, target, commodityDrawable, false);
    }

    @Override
    public void onStart() {
        // Re-enables loading after onDestroy, so the same instance can be reused.
        isDestroyed = false;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
    }

    private Drawable getDrawable(int errorId) {
        Drawable drawable = null;
        // Returns null when mContext is null; callers pass that null straight to placeholder and
        // error.
        if (mContext != null) {
            drawable = mContext.getResources().getDrawable(errorId);
        }
        return drawable;
    }

    private Drawable getApplicationDrawable(int errorId) {
        Drawable drawable = null;
        // Reads from the application context's resources and returns null when either context is
        // missing.
        if (mContext != null && mContext.getApplicationContext() != null) {
            drawable = mContext.getApplicationContext().getResources().getDrawable(errorId);
        }
        return drawable;
    }
}
