/*
 * Loads a bitmap for a listener from the disk cache only, with no view involved. The queued task
 * puts a valid bitmap in the memory cache. Any other result is replaced by an empty one carrying
 * -2, so the listener gets a result either way. Once the executor is shut down, the listener is
 * told at once, on the calling thread, with no bitmap.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.CacheType;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.OnLoadCompleteListener;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoaderResult;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Cache-only variant of ResultLoader: memory, then the disk cache, never the network. A miss
 * reaches the listener with no bitmap.
 */
public class ResultCacheLoader extends ResultLoader {

	public ResultCacheLoader(SuningLruCache memoryCache, SuningDiskCache diskCache,
			NetConnector netConnector, ThreadPoolExecutor requestExecutor, Handler handler) {
		super(memoryCache, diskCache, netConnector, requestExecutor, handler);
	}

	@Override
	public void start(String url, Void target, OnLoadCompleteListener callback, CacheType cacheType) {
		// A shut-down executor would not run the task, so the miss is reported straight away.
		if (requestExecutor.isShutdown()) {
			callback.onLoadComplete(null, null, url, new ImageLoadedParams(-2));
			return;
		}
		LoadTask loadTask = new LoadTask(url, cacheType, null, callback) {
			@Override
			public void loadResource() throws IOException, OutOfMemoryError {
				ImageLoaderResult result = getFromDiskCache(mmUrl, mmCacheType);
				if (isValid(result)) {
					addBitmapToMemoryCache(mmUrl, result.bitmap, mmCacheType);
				} else {
					result = new ImageLoaderResult(null, new ImageLoadedParams(-2));
				}
				callback(result);
			}
		};
		// The task goes to execute directly rather than through executeImageLoadTask, since there
		// is no view to hold or cancel a previous task.
		requestExecutor.execute(loadTask);
	}
}
