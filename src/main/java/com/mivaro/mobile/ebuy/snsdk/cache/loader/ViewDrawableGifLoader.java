/*
 * Loads an animated drawable for a view's background from a memory-cached byte array or, failing
 * that, from LoadUtil.drawableToByteArray using the view's resources, with no disk or network
 * step. The decode and cache overrides return null or false, so all work happens in the LoadTask
 * built by start, which passes the drawable to callback. Tasks go through
 * executeImageBackLoadTask, which removes a still-queued task on the same view first. loadCallback
 * sets the background only while the view stays bound to that URL.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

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

public class ViewDrawableGifLoader extends ViewLoader<Drawable, OnGifLoadCompleteListener> {
	
	private static final String TAG = "ViewGifLoader";

	public ViewDrawableGifLoader(SuningLruCache memoryCache, SuningDiskCache diskCache,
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
	public boolean memoryCallback(String url, View target, OnGifLoadCompleteListener callback, Drawable result) {
		// Always false, so nothing is served from this path; the memory lookup happens inside the
		// task instead.
		return false;
	}

	@Override
	public void loadCallback(String url, View target, OnGifLoadCompleteListener callback, Drawable result) {
		// If the view is now bound to another URL, the stale drawable is dropped and the listener
		// is not called; a null view or null drawable skips the background but still reaches the
		// listener.
		if (target != null && isValid(result)) {
			boolean isImageBackUrlChanged = isImageBackUrlChanged(target, url);
			if (isImageBackUrlChanged) {
				if (SuningLog.logEnabled) {
					SuningLog.w(TAG, "LoadBackground: loading new one, no need set ImageDrawable.");
				}
				return;
			}
			if (SuningLog.logEnabled) {
				SuningLog.d(TAG, "show back gif: " + url);
			}
			target.setBackgroundDrawable(result);
		}
		if (callback != null) {
			callback.onGifLoadComplete(url, result);
		}
	}

	@Override
	public void start(String url, View view, OnGifLoadCompleteListener callback, CacheType cacheType) {
		LoadTask loadTask = new LoadTask(url, cacheType, view, callback) {
			@Override
			public void loadResource() throws IOException, OutOfMemoryError {
				Resources res = null;
				// The view may be null, in which case res stays null and is passed on as is.
				if (mmTarget != null) {
					res = mmTarget.getResources();
				}
				byte[] drawableBytes = getByteArrayFromMemoryCache(mmUrl, mmCacheType);
				// Bytes are cached rather than the drawable, so each hit builds a fresh drawable
				// from them.
				if (drawableBytes == null) {//not in the memory cache
					drawableBytes = LoadUtil.drawableToByteArray(res, mmUrl);
					// A failed conversion is not cached, so the next request for this URL tries
					// again.
					if(null != drawableBytes){
						addByteArrayToMemoryCache(mmUrl, drawableBytes, mmCacheType);
					}
					Drawable drawable = LoadUtil.getGifDrawable(res, drawableBytes, mmUrl);
					callback(drawable);
				} else {
					Drawable drawable = LoadUtil.getGifDrawable(res, drawableBytes, mmUrl);
					callback(drawable);
				}
			}
		};
		executeImageBackLoadTask(view, loadTask);
	}

}
