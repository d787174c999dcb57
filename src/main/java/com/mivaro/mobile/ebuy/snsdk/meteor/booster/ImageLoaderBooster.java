/*
 * Adapts the Booster image-loading interface onto one ImageLoader, turning each request into the
 * matching ImageLoader call. Each load path runs the URL through LoadUtil.httpFilter, then chooses
 * a call by whether the URL is a GIF, a local file or a remote image, and by whether the target is
 * an ImageView (content) or another View (background). ImageLoader completions are wrapped into
 * ImageInfo and passed to the caller's LoadListener. A shared isDestroyed flag, set by onDestroy
 * and cleared by onStart, makes the load entry points return early.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.booster;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.HwImgSrManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 基于ImageLoader实现的加载宿主
 */
public class ImageLoaderBooster implements Booster {
    /**
     * The one loader every request goes through; created in the constructor and released in
     * onDestroy.
     */
    private ImageLoader imageLoader;
    /**
     * default 占位图res id
     */
    private int defaultPlaceHolderResId = -1;
    /**
     * 是否已销毁
     */
    private boolean isDestroyed;

    /**
     * Each booster builds its own ImageLoader from the given context. The default placeholder id
     * serves the overloads that take none; a value of -1 there makes setPlaceholder clear the view
     * for an empty URL instead of setting a resource.
     */
    public ImageLoaderBooster(Context context, int defaultPlaceHolderResId) {
        imageLoader = new ImageLoader(context);
        this.defaultPlaceHolderResId = defaultPlaceHolderResId;
    }

    /**
     * The shorter overloads fill in the default placeholder or a null listener and delegate to the
     * four-argument loadImage, so all view-targeted logic lives there.
     */
    @Override
    public void loadImage(String url, View view) {
        loadImage(url, view, defaultPlaceHolderResId);
    }

    @Override
    public void loadImage(String url, View view, int placeholderResId) {
        loadImage(url, view, placeholderResId, null);
    }

    @Override
    public void loadImage(String url, View view, LoadListener listener) {
        loadImage(url, view, defaultPlaceHolderResId, listener);
    }

    /**
     * Main view-targeted load. A null view or a destroyed booster drops the request silently,
     * without a listener call.
     */
    @Override
    public void loadImage(String url, final View view, int placeholderResId, final LoadListener listener) {
        if (isDestroyed || view == null) {
            return;
        }
        // An empty or null URL never reaches the loader; the view only gets the placeholder and
        // the listener is not notified.
        if (TextUtils.isEmpty(url)) {
            setPlaceholder(view, placeholderResId);
        } else {
            // The filtered URL is the one the GIF and file checks below test and the one handed to
            // the loader.
            url = LoadUtil.httpFilter(url);
            if (LoadUtil.isGif(url)) {
                // GIF results arrive as a Drawable, so ImageInfo is built from it alone, and the
                // listener gets the view captured here rather than one reported by the loader.
                ImageLoader.OnGifLoadCompleteListener glcListener = new ImageLoader.OnGifLoadCompleteListener() {
                    @Override
                    public void onGifLoadComplete(String url, Drawable gif) {
                        if (listener != null) {
                            listener.onLoadCompleted(view, new ImageInfo(gif));
                        }
                    }
                };
                // ImageView targets receive the image as content; any other View receives it as
                // its background.
                if (view instanceof ImageView) {
                    imageLoader.loadGifImage(url, (ImageView) view, placeholderResId, glcListener);
                } else {
                    imageLoader.loadGifImageBackground(url, view, placeholderResId, glcListener);
                }
            } else {
                ImageLoader.OnLoadCompleteListener lcListener = new ImageLoader.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap, View imageView, String url, ImageLoadedParams params) {
                        if (listener != null) {
                            listener.onLoadCompleted(imageView, new ImageInfo(imageView != null ? imageView.getResources() : null, bitmap));
                        }
                    }
                };
                // The GIF check above comes first, so only non-GIF URLs reach this split: local
                // file URLs use the disk calls, the rest the network calls.
                boolean isFile = LoadUtil.isFile(url);
                if (isFile) {
                    if (view instanceof ImageView) {
                        imageLoader.loadDiskImage(url, (ImageView) view, placeholderResId, lcListener);
                    } else {
                        imageLoader.loadDiskImageBackground(url, view, placeholderResId, lcListener);
                    }
                } else {
                    if (view instanceof ImageView) {
                        imageLoader.loadImage(url, (ImageView) view, placeholderResId, lcListener);
                    } else {
                        imageLoader.loadImageBackground(url, view, placeholderResId, lcListener);
                    }
                }
            }
        }
    }

    @Override
    public void loadImage(String url, final LoadListener listener) {
        // View-less load reported only through the listener; an empty URL or a destroyed booster
        // returns without notifying it.
        if (isDestroyed || TextUtils.isEmpty(url)) {
            return;
        }
        url = LoadUtil.httpFilter(url);
        if (LoadUtil.isGif(url)) {
            imageLoader.loadGifImage(url, new ImageLoader.OnGifLoadCompleteListener() {
                @Override
                public void onGifLoadComplete(String url, Drawable gif) {
                    if (listener != null) {
                        // With no target view, GIF results are reported with a null view.
                        listener.onLoadCompleted(null, new ImageInfo(gif));
                    }
                }
            });
        } else {
            ImageLoader.OnLoadCompleteListener lcListener = new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(Bitmap bitmap, View imageView, String url, ImageLoadedParams params) {
                    if (listener != null) {
                        // The Resources passed to ImageInfo come from the view the loader reports,
                        // or null when it reports none.
                        listener.onLoadCompleted(imageView, new ImageInfo(imageView != null ? imageView.getResources() : null, bitmap));
                    }
                }
            };
            boolean isFile = LoadUtil.isFile(url);
            if (isFile) {
                imageLoader.loadDiskImage(url, lcListener);
            } else {
                imageLoader.loadImage(url, lcListener);
            }
        }
    }

    @Override
    public void loadImage(String url, final LoadOptions loadOptions) {
        if (isDestroyed || loadOptions == null) {
            return;
        }
        // setPlaceholder ignores a null view, so an empty URL is harmless when the options carry
        // no view.
        if (TextUtils.isEmpty(url)) {
            setPlaceholder(loadOptions.getView(), loadOptions.getPlaceholderResId());
        } else {
            url = LoadUtil.httpFilter(url);
            // With neither a view nor a callback nobody would see the result, so nothing is
            // loaded.
            if (loadOptions.getView() == null && loadOptions.getCallback() == null) {
                return;
            }
            if (loadOptions.getView() != null) {
                if (TextUtils.isEmpty(loadOptions.getReplaceUrl())) {
                    final View targetView = loadOptions.getView();
                    int placeholderResId = loadOptions.getPlaceholderResId();
                    // Local files use the sized disk calls here; other URLs go through
                    // loadOptionsImage with the same output size and the caller's callback.
                    boolean isFile = LoadUtil.isFile(url);
                    if (isFile) {
                        ImageLoader.OnLoadCompleteListener lcListener = new ImageLoader.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(Bitmap bitmap, View imageView, String url, ImageLoadedParams params) {
                                if (loadOptions.getCallback() != null) {
                                    loadOptions.getCallback().onLoadCompleted(imageView, new ImageInfo(imageView != null ? imageView.getResources() : null, bitmap));
                                }
                            }
                        };
                        if (targetView instanceof ImageView) {
                            imageLoader.loadDiskImage(url, (ImageView) targetView, loadOptions.getOutputWidth(), loadOptions.getOutputHeight(), placeholderResId, lcListener);
                        } else {
                            imageLoader.loadDiskImageBackground(url, targetView, loadOptions.getOutputWidth(), loadOptions.getOutputHeight(), placeholderResId, lcListener);
                        }
                    } else {
                        loadOptionsImage(url, targetView, placeholderResId, loadOptions.getOutputWidth(), loadOptions.getOutputHeight(), loadOptions.getCallback());
                    }
                } else {
                    // A replace URL is set, so the load is wrapped: success goes to the callback,
                    // failure retries with the replace URL. Nothing is reported if the booster was
                    // destroyed before the load completed.
                    loadOptionsImage(url, loadOptions.getView(), loadOptions.getPlaceholderResId(), loadOptions.getOutputWidth(), loadOptions.getOutputHeight(), new LoadListener() {
                        @Override
                        public void onLoadCompleted(View view, ImageInfo imageInfo) {
                            if (!isDestroyed) {
                                if (imageInfo.isLoadSuccess()) {
                                    if (loadOptions.getCallback() != null) {
                                        loadOptions.getCallback().onLoadCompleted(view, imageInfo);
                                    }
                                } else {
                                    // The replace URL is read before replaceWith("") changes the
                                    // options, and the same options object goes to the recursive
                                    // loadImage, so the retry keeps view, placeholder, size and
                                    // callback. Example: "a.jpg" fails with replace "b.jpg", so
                                    // loadImage("b.jpg", loadOptions) runs after replaceWith("").
                                    String replaceUrl = loadOptions.getReplaceUrl();
                                    loadOptions.replaceWith("");
                                    loadImage(replaceUrl, loadOptions);
                                }
                            }
                        }
                    });
                }
            } else {
                // Without a view the image is loaded only at the requested output size and
                // reported through the callback.
                loadOptionsImage(url, loadOptions.getOutputWidth(), loadOptions.getOutputHeight(), new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        if (!isDestroyed) {
                            // A null ImageInfo counts as a failure here.
                            if (imageInfo != null && imageInfo.isLoadSuccess()) {
                                if (loadOptions.getCallback() != null) {
                                    loadOptions.getCallback().onLoadCompleted(view, imageInfo);
                                }
                            } else {
                                // A failure retries with the replace URL when one is set, using
                                // the same read-then-replaceWith("") order; only when none is set
                                // does the callback get the failed, possibly null, ImageInfo.
                                if (!TextUtils.isEmpty(loadOptions.getReplaceUrl())) {
                                    String replaceUrl = loadOptions.getReplaceUrl();
                                    loadOptions.replaceWith("");
                                    loadImage(replaceUrl, loadOptions);
                                } else if (loadOptions.getCallback() != null) {
                                    loadOptions.getCallback().onLoadCompleted(view, imageInfo);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sized load with no view. An empty URL or a destroyed booster returns without calling the
     * listener.
     */
    private void loadOptionsImage(String url, int reqWidth, int reqHeight, final LoadListener listener) {
        if (isDestroyed || TextUtils.isEmpty(url)) {
            return;
        }
        url = LoadUtil.httpFilter(url);
        if (LoadUtil.isGif(url)) {
            // The GIF call takes no size, so reqWidth and reqHeight only reach the bitmap calls
            // below.
            imageLoader.loadGifImage(url, new ImageLoader.OnGifLoadCompleteListener() {
                @Override
                public void onGifLoadComplete(String url, Drawable gif) {
                    if (listener != null) {
                        listener.onLoadCompleted(null, new ImageInfo(gif));
                    }
                }
            });
        } else {
            ImageLoader.OnLoadCompleteListener lcListener = new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(Bitmap bitmap, View imageView, String url, ImageLoadedParams params) {
                    if (listener != null) {
                        Resources resources = imageView != null ? imageView.getResources() : null;
                        listener.onLoadCompleted(imageView, new ImageInfo(resources, bitmap));
                    }
                }
            };
            // Files use the sized disk call, all other URLs the sized network call.
            boolean isFile = LoadUtil.isFile(url);
            if (isFile) {
                imageLoader.loadDiskImage(url, reqWidth, reqHeight, lcListener);
            } else {
                imageLoader.loadImage(url, reqWidth, reqHeight, lcListener);
            }
        }
    }

    /**
     * Sized load into a view; an empty URL sets the placeholder and a null view or destroyed
     * booster drops the request.
     */
    private void loadOptionsImage(String url, final View view, int placeholderResId, int reqWidth, int reqHeight, final LoadListener listener) {
        if (isDestroyed || view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setPlaceholder(view, placeholderResId);
        } else {
            url = LoadUtil.httpFilter(url);
            // GIFs use the placeholder-taking GIF calls, which receive no size.
            if (LoadUtil.isGif(url)) {
                ImageLoader.OnGifLoadCompleteListener glcListener = new ImageLoader.OnGifLoadCompleteListener() {
                    @Override
                    public void onGifLoadComplete(String url, Drawable gif) {
                        if (listener != null) {
                            listener.onLoadCompleted(view, new ImageInfo(gif));
                        }
                    }
                };
                if (view instanceof ImageView) {
                    imageLoader.loadGifImage(url, (ImageView) view, placeholderResId, glcListener);
                } else {
                    imageLoader.loadGifImageBackground(url, view, placeholderResId, glcListener);
                }
            } else {
                ImageLoader.OnLoadCompleteListener lcListener = new ImageLoader.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap, View imageView, String url, ImageLoadedParams params) {
                        if (listener != null) {
                            listener.onLoadCompleted(imageView, new ImageInfo(imageView != null ? imageView.getResources() : null, bitmap));
                        }
                    }
                };
                // Non-GIF URLs all take this single sized call, which receives the view whether or
                // not it is an ImageView.
                imageLoader.loadImage(url, view, placeholderResId, reqWidth, reqHeight, lcListener);
            }
        }
    }

    /**
     * Loads an animated GIF from a drawable resource id; no URL, placeholder or listener is
     * involved.
     */
    @Override
    public void loadGifImage(int drawableId, View view) {
        if (isDestroyed || view == null) {
            return;
        }
        if (view instanceof ImageView) {
            imageLoader.loadDrawableGifImage(drawableId, (ImageView) view);
        } else {
            imageLoader.loadDrawableGifImageBackground(drawableId, view);
        }
    }

    /**
     * An empty URL only gets the placeholder, as in loadImage.
     */
    @Override
    public void loadHwImage(String url, View imageView, int placeholderResId) {
        if (isDestroyed || imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setPlaceholder(imageView, placeholderResId);
        } else {
            // The loader's loadHwImage path is used only when HwImgSrManager reports support and
            // the target is an ImageView, and it is given a null listener; every other case falls
            // back to the three-argument loadImage with its URL filter and GIF and file checks.
            if (HwImgSrManager.getInstance().isSupportHwImgSr()) {
                if (imageView instanceof ImageView) {
                    imageLoader.loadHwImage(url, (ImageView) imageView, placeholderResId, null);
                } else {
                    loadImage(url, imageView, placeholderResId);
                }
            } else {
                loadImage(url, imageView, placeholderResId);
            }
        }
    }

    /**
     * Clears the destroyed flag so load calls are accepted again.
     */
    @Override
    public void onStart() {
        isDestroyed = false;
    }

    /**
     * Stopping leaves loads enabled; only onDestroy blocks them.
     */
    @Override
    public void onStop() {

    }

    /**
     * The flag is set before the loader is released, so new requests are refused and the
     * replace-URL listeners, which check it, stop reporting.
     */
    @Override
    public void onDestroy() {
        isDestroyed = true;
        imageLoader.destory();
    }

    /**
     * Applies the placeholder rule by id: a positive id sets that resource, -2 keeps what is
     * shown, any other value, such as the default -1 or 0, clears it. Example: -1 on an ImageView
     * calls setImageDrawable(null), on another View setBackgroundDrawable(null).
     */
    private static void setPlaceholder(View view, int placeholderResId) {
        if (view == null) {
            return;
        }
        try {
            // -2 leaves the current image untouched instead of clearing it
            if (view instanceof ImageView) {
                if (placeholderResId > 0) {
                    ((ImageView) view).setImageResource(placeholderResId);
                } else if (placeholderResId != -2) {
                    ((ImageView) view).setImageDrawable(null);
                }
            } else {
                if (placeholderResId > 0) {
                    view.setBackgroundResource(placeholderResId);
                } else if (placeholderResId != -2) {
                    view.setBackgroundDrawable(null);
                }
            }
        } catch (OutOfMemoryError out) {
            // An OutOfMemoryError while setting the placeholder is swallowed so the caller does
            // not crash; it is logged only when logging is enabled.
            if (SuningLog.logEnabled) {
                SuningLog.e("ImageLoaderBooster", out);
            }
        }
    }
}
