/*
 * Loads an image result only from the disk cache on a pool thread, optionally scaled to a size set
 * through setImageSize, and never falls back to the network. It reuses the parent's callbacks and
 * validity check but overrides the memory and disk lookups. start queues a LoadTask whose body
 * reads from disk, adds a valid bitmap to the memory cache, then passes the result to callback.
 * The size fields are read when the task runs, so setImageSize must be called before the task
 * executes to take effect.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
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

public class ResultDiskLoader extends ResultLoader {
	
	private static final String TAG = "DiskResultLoader";
	
	/**
	 * Target size for disk reads, zero by default; both values must be above zero to request a
	 * scaled read, otherwise the full image is read.
	 */
	private int imageWidth;
	private int imageHeight;
	
	public ResultDiskLoader(SuningLruCache memoryCache, SuningDiskCache diskCache,
			NetConnector netConnector, ThreadPoolExecutor requestExecutor, Handler handler) {
		super(memoryCache, diskCache, netConnector, requestExecutor, handler);
	}
	

	public void setImageSize(int width, int height){
		imageWidth = width;
		imageHeight = height;
	}

	@Override
	public ImageLoaderResult getFromMemoryCache(String url, CacheType cacheType) {
		// Unlike the parent, there is no recycled check and no second lookup, so a missing bitmap
		// comes back as a result holding null.
		Bitmap bitmap = getBitmapFromMemoryCache(null, url, cacheType);
		return new ImageLoaderResult(bitmap, new ImageLoadedParams(0));
	}
	
	@Override
	public ImageLoaderResult getFromDiskCache(String url, CacheType cacheType) {
		Bitmap bitmap = null;
		// Example: after setImageSize(200, 0) the height is not above zero, so the unscaled
		// getDiskImage(url) is used.
		if(imageWidth > 0 && imageHeight >0){
			bitmap = diskCache.getDiskImage(url, imageWidth, imageHeight);
		}else {
			bitmap = diskCache.getDiskImage(url);
		}
		return new ImageLoaderResult(bitmap, new ImageLoadedParams(-1));
	}

	
	public void start(String url, Void target, OnLoadCompleteListener callback, CacheType cacheType) {
		// A shut-down pool cannot take the task, so the callback is told at once on the calling
		// thread; callback must not be null here.
		if (requestExecutor.isShutdown()) {
			callback.onLoadComplete(null, null, url, new ImageLoadedParams(-2));
			return;
		}
		LoadTask loadTask = new LoadTask(url, cacheType, null, callback) {
			@Override
			public void loadResource() throws IOException, OutOfMemoryError {
				ImageLoaderResult result;
				result = getFromDiskCache(mmUrl,mmCacheType);
				if(isValid(result)){
					addBitmapToMemoryCache(mmUrl, result.bitmap, mmCacheType);
				}
				callback(result);
			}
		};
		requestExecutor.execute(loadTask);
	}

}
