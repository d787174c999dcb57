/*
 * Loads a gif drawable resource into an ImageView. start queues a task that takes the gif bytes
 * from the memory cache, or else reads them from the resource named by the url and caches them.
 * The task then builds the drawable and hands it to callback, and any task still queued for the
 * same view is dropped. loadCallback shows the drawable only while the view is still bound to this
 * url. The decode and cache-lookup hooks return null, so bytes, not drawables, are what is cached,
 * and a drawable is built from them on each load.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.CacheType;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.OnGifLoadCompleteListener;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Plays a gif drawable resource (its id as the url, see LoadUtil.resIdToUrl) as an ImageView's
 * image; the raw bytes are kept in the memory cache.
 */
public class ImageViewDrawableGifLoader extends ImageViewLoader<Drawable, OnGifLoadCompleteListener> {

	private static final String TAG = "ImageViewDrawableGifLoader";

	public ImageViewDrawableGifLoader(SuningLruCache memoryCache, SuningDiskCache diskCache,
			NetConnector netConnector, ThreadPoolExecutor requestExecutor, Handler handler) {
		super(memoryCache, diskCache, netConnector, requestExecutor, handler);
	}

	@Override
	public Drawable decode(NetResult netResult) {
		return null;
	}

	@Override
	public Drawable getFromMemoryCache(String url, CacheType cacheType) {
		return null;
	}

	@Override
	public Drawable getFromDiskCache(String url, CacheType cacheType) {
		return null;
	}

	@Override
	public boolean isValid(Drawable result) {
		return result != null;
	}

	@Override
	public boolean memoryCallback(String url, ImageView target, OnGifLoadCompleteListener callback, Drawable result) {
		return false;
	}

	@Override
	public void loadCallback(String url, ImageView target, OnGifLoadCompleteListener callback, Drawable result) {
		// A null view or a null drawable shows nothing, but the listener below is still called,
		// with the null result.
		if (target != null && isValid(result)) {
			// A newer request rebound the view to another url while this one ran; returning here
			// skips the listener too, so a stale gif is neither shown nor reported.
			if (isImageUrlChanged(target, url)) {
				if (SuningLog.logEnabled) {
					SuningLog.w(TAG, "LoadImage: loading new one, no need set ImageDrawable.");
				}
				return;
			}
			target.setImageDrawable(result);
		}
		if (callback != null) {
			callback.onGifLoadComplete(url, result);
		}
	}

	@Override
	public void start(String url, ImageView view, OnGifLoadCompleteListener callback, CacheType cacheType) {
		LoadTask loadTask = new LoadTask(url, cacheType, view, callback) {
			@Override
			public void loadResource() throws IOException, OutOfMemoryError {
				// Resources come from the target view; with no view, res is null and both LoadUtil
				// calls receive that null.
				Resources res = mmTarget != null ? mmTarget.getResources() : null;
				byte[] data = getByteArrayFromMemoryCache(mmUrl, mmCacheType);
				// On a memory miss the resource bytes are read and cached only when the read
				// produced data, so a failed read is tried again on the next load.
				if (data == null) {
					data = LoadUtil.drawableToByteArray(res, mmUrl);
					if (data != null) {
						addByteArrayToMemoryCache(mmUrl, data, mmCacheType);
					}
				}
				// This runs on the request executor; data may still be null here when the resource
				// could not be read.
				callback(LoadUtil.getGifDrawable(res, data, mmUrl));
			}
		};
		executeImageLoadTask(view, loadTask);
	}
}
