/*
 * Loads an animated drawable for a view's background, looking first in the memory byte cache, then
 * in the disk cache for non-file URLs, then reading a local file or fetching over the network. The
 * decode and cache overrides return null or false, so all work happens in the LoadTask built by
 * start, run through executeImageBackLoadTask so a newer request on the same view removes a
 * still-queued one. Raw bytes, not drawables, are cached, and fetched bytes are saved to disk
 * after the callback. loadCallback applies the drawable only while the view is still bound to that
 * URL.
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

public class ViewGifLoader extends ViewLoader<Drawable, OnGifLoadCompleteListener> {
	
	private static final String TAG = "ViewGifLoader";

	public ViewGifLoader(SuningLruCache memoryCache, SuningDiskCache diskCache,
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
		// Always false; the memory lookup is done inside the task instead.
		return false;
	}

	@Override
	public void loadCallback(String url, View target, OnGifLoadCompleteListener callback, Drawable result) {
		// A view rebound to another URL drops the drawable without calling the listener; a null
		// view or null drawable still reaches the listener.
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
				if (mmTarget != null) {
					res = mmTarget.getResources();
				}
				byte[] drawableBytes = getByteArrayFromMemoryCache(mmUrl, mmCacheType);
				// Local files never consult the disk cache; e.g. a file URL missing from memory
				// goes straight to fileToByteArray.
				boolean isFile = LoadUtil.isFile(mmUrl);
				if (!isFile && drawableBytes == null) {//not in the memory cache
					drawableBytes = getGifDataFromDiskCache(mmUrl, mmCacheType);
				}
				if (drawableBytes == null) {//not in the sd card disk cache
					if (isFile) {//local file
						drawableBytes = LoadUtil.fileToByteArray(mmUrl);
						if(null != drawableBytes){
							addByteArrayToMemoryCache(mmUrl, drawableBytes, mmCacheType);
						}
						Drawable drawable = LoadUtil.getGifDrawable(res, drawableBytes, mmUrl);
						callback(drawable);
					} else {//http...
						NetResult netResult = getFromNetServer(mmUrl, mmCacheType);
						// A failed or missing response leaves drawableBytes null, which is still
						// passed to getGifDrawable and then to callback.
						if (netResult != null && netResult.isSuccess()) {
							drawableBytes = netResult.data;
						}
						if(null != drawableBytes ){
							addByteArrayToMemoryCache(mmUrl, drawableBytes, mmCacheType);
						}
						Drawable drawable = LoadUtil.getGifDrawable(res, drawableBytes, mmUrl);
						callback(drawable);
						// Written to disk only after the callback, and only when the fetch
						// returned bytes.
						if (drawableBytes != null) {
							saveImageInSDCard(drawableBytes, mmUrl, mmCacheType);
						}
					}
				} else {//in the memory or sd card disk cache
					// This copies a disk hit into memory; for a memory hit it stores the same
					// entry again.
					addByteArrayToMemoryCache(mmUrl, drawableBytes, mmCacheType);
					Drawable drawable = LoadUtil.getGifDrawable(res, drawableBytes, mmUrl);
					callback(drawable);
				}
			}
		};
		executeImageBackLoadTask(view, loadTask);
	}

}
