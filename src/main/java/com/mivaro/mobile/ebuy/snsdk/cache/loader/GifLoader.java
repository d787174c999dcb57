/*
 * Loads gif bytes for a listener that has no view, and builds the drawable the listener gets.
 * getFromMemoryCache and memoryCallback never report a hit, so each request that passes isNeedLoad
 * goes to start(). The load task then reads the memory cache off the calling thread, then the disk
 * cache or a local file, then the network. It posts the drawable, null on failure, through the
 * handler to loadCallback.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.CacheType;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.OnGifLoadCompleteListener;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * GIF loader with no view: the drawable (or null when it cannot be had) only goes to the listener.
 */
public class GifLoader extends BaseLoader<Void, Drawable, OnGifLoadCompleteListener> {

	public GifLoader(SuningLruCache memoryCache, SuningDiskCache diskCache,
			NetConnector netConnector, ThreadPoolExecutor requestExecutor, Handler handler) {
		super(memoryCache, diskCache, netConnector, requestExecutor, handler);
	}

	/**
	 * With no target there is no earlier task to look up, so there is nothing to drop.
	 */
	@Override
	protected Runnable getCurrentTask(Void target) {
		return null;
	}

	@Override
	public Drawable decode(NetResult netResult) {
		return null;
	}

	/** An empty url is answered at once with a null drawable; without a listener nothing is done. */
	@Override
	public boolean isNeedLoad(String url, Void target, OnGifLoadCompleteListener callback) {
		// Without a listener the result would reach nobody, so no load starts.
		if (callback == null) {
			return false;
		}
		if (TextUtils.isEmpty(url)) {
			callback.onGifLoadComplete(url, null);
			return false;
		}
		return true;
	}

	/**
	 * Kept empty so the request falls through to start(); the memory lookup happens inside the
	 * load task instead.
	 */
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
	public boolean memoryCallback(String url, Void target, OnGifLoadCompleteListener callback, Drawable result) {
		// Never a hit, because getFromMemoryCache never returns a drawable.
		return false;
	}

	@Override
	public void loadCallback(String url, Void target, OnGifLoadCompleteListener callback, Drawable result) {
		if (callback != null) {
			callback.onGifLoadComplete(url, result);
		}
	}

	@Override
	public void start(String url, Void target, OnGifLoadCompleteListener callback, CacheType cacheType) {
		// A shut-down executor takes no new task, so the listener is answered at once with null,
		// on the calling thread.
		if (requestExecutor.isShutdown()) {
			callback.onGifLoadComplete(url, null);
			return;
		}
		LoadTask loadTask = new LoadTask(url, cacheType, null, callback) {
			@Override
			public void loadResource() throws IOException, OutOfMemoryError {
				byte[] data = getByteArrayFromMemoryCache(mmUrl, mmCacheType);
				// A local file is read directly and never looked up in the disk cache; a memory
				// hit still wins over both.
				boolean isFile = LoadUtil.isFile(mmUrl);
				if (!isFile && data == null) {
					data = getGifDataFromDiskCache(mmUrl, mmCacheType);
				}
				// Putting the bytes back in memory means a disk hit becomes a memory hit next
				// time.
				if (data != null) {
					addByteArrayToMemoryCache(mmUrl, data, mmCacheType);
					callback(LoadUtil.getGifDrawable(null, data, mmUrl));
				} else if (isFile) {
					// If the file cannot be read, data stays null and nothing is cached, but the
					// listener is still called.
					data = LoadUtil.fileToByteArray(mmUrl);
					if (data != null) {
						addByteArrayToMemoryCache(mmUrl, data, mmCacheType);
					}
					callback(LoadUtil.getGifDrawable(null, data, mmUrl));
				} else {
					// A missing or failed answer leaves data null, so nothing is cached and the
					// listener is still called.
					NetResult netResult = getFromNetServer(mmUrl, mmCacheType);
					if (netResult != null && netResult.isSuccess()) {
						data = netResult.data;
						addByteArrayToMemoryCache(mmUrl, data, mmCacheType);
					}
					callback(LoadUtil.getGifDrawable(null, data, mmUrl));
					// The callback is posted before the disk write, so the listener does not wait
					// on it.
					if (data != null) {
						saveImageInSDCard(data, mmUrl, mmCacheType);
					}
				}
			}
		};
		requestExecutor.execute(loadTask);
	}
}
