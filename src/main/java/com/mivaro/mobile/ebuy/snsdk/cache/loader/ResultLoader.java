/*
 * Loads a plain bitmap result for a URL with no target view and reports it through an
 * OnLoadCompleteListener. isNeedLoad screens out empty URLs, and getFromMemoryCache with
 * memoryCallback serve the fast path. start queues a LoadTask that tries the disk, then fetches
 * and decodes, fills the memory cache, calls back, and only then writes the raw bytes to disk. The
 * optional requested width and height, fixed at construction, choose between a scaled read and a
 * plain one for both disk and network data.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.CacheType;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.OnLoadCompleteListener;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoaderResult;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningImageUtil;
import com.mivaro.mobile.ebuy.snsdk.util.WebpUtils;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

public class ResultLoader extends BaseLoader<Void, ImageLoaderResult, OnLoadCompleteListener>{
	
	/** requested image width */
	private int mReqWidth;
	/** requested image height */
	private int mReqHeight;

	public ResultLoader(SuningLruCache memoryCache, SuningDiskCache diskCache,
			NetConnector netConnector, ThreadPoolExecutor requestExecutor, Handler handler) {
		super(memoryCache, diskCache, netConnector, requestExecutor, handler);
	}

	public ResultLoader(SuningLruCache memoryCache, SuningDiskCache diskCache,
			NetConnector netConnector, ThreadPoolExecutor requestExecutor, Handler handler,
			int reqWidth, int reqHeight) {
		super(memoryCache, diskCache, netConnector, requestExecutor, handler);
		mReqWidth = reqWidth;
		mReqHeight = reqHeight;
	}


	@Override
	protected Runnable getCurrentTask(Void target) {
		// No view is bound to a request here, so there is no previous task to report.
		return null;
	}

	@Override
	public ImageLoaderResult decode(NetResult netResult) {
		// Both sizes must be positive to take the scaled path; e.g. 300x0 falls through to
		// trans2Result.
		if (mReqWidth > 0 && mReqHeight > 0) {
			return trans2OptionsResult(netResult);
		} else {
			return trans2Result(netResult);
		}
	}

	@Override
	public boolean isNeedLoad(String url, Void target, OnLoadCompleteListener callback) {
		boolean result = false;
		// Without a callback nothing is loaded or reported; an empty or null URL is reported at
		// once as a failed load and still returns false.
		if (callback != null) {
			if (TextUtils.isEmpty(url)) {
				callback.onLoadComplete(null, null, url, new ImageLoadedParams(-2));
			} else {
				result = true;
			}
		}
		return result;
	}
	
	public ImageLoaderResult getFromMemoryCache(String url, CacheType cacheType) {
		Bitmap bitmap = getBitmapFromMemoryCache(null, url, cacheType);
		// A recycled bitmap counts as missing, so the second memory lookup by URL alone is tried.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = getBitmapFromMemoryCache2(url);
		}
		return new ImageLoaderResult(bitmap, new ImageLoadedParams(0));
	}

	@Override
	public ImageLoaderResult getFromDiskCache(String url, CacheType cacheType) {
		// ONLY_MEMORY skips the disk and returns null rather than an empty result; isValid treats
		// null as invalid, so start goes on to the network.
		if (cacheType == CacheType.ONLY_MEMORY) {
			return null;
		}
		Bitmap bitmap = null;
		if (mReqWidth > 0 && mReqHeight > 0) {
			bitmap = diskCache.getImage(url, mReqWidth, mReqHeight);
		} else {
			bitmap = diskCache.getImage(url);
		}
		return new ImageLoaderResult(bitmap, new ImageLoadedParams(-1));
	}

	@Override
	public boolean isValid(ImageLoaderResult result) {
		// Null-safe because the task paths call this on whatever getFromDiskCache or decode
		// return.
		return result != null && result.isImageValid();
	}

	@Override
	public boolean memoryCallback(String url, Void target, OnLoadCompleteListener callback, ImageLoaderResult result) {
		// Returns true only when the callback has been served from memory; false means the
		// callback was not called.
		if (isValid(result)) {
			callback.onLoadComplete(result.bitmap, null, url, result.loadedParams);
			return true;
		}
		return false;
	}

	@Override
	public void loadCallback(String url, Void target, OnLoadCompleteListener callback, ImageLoaderResult result) {
		// Unlike memoryCallback, this also calls back with an invalid result, so listeners receive
		// failures along with their loaded params.
		if (callback != null) {
			callback.onLoadComplete(result.bitmap, null, url, result.loadedParams);
		}
	}
	
	public void start(String url, Void target, OnLoadCompleteListener callback, CacheType cacheType) {
		if (requestExecutor.isShutdown()) {
			callback.onLoadComplete(null, null, url, new ImageLoadedParams(-2));
			return;
		}
		LoadTask loadTask = new LoadTask(url, cacheType, null, callback) {
			@Override
			public void loadResource() throws IOException, OutOfMemoryError {
				// Disk first: a valid hit is cached in memory and delivered without touching the
				// network.
				ImageLoaderResult result = getFromDiskCache(mmUrl, mmCacheType);
				if (isValid(result)) {
					addBitmapToMemoryCache(mmUrl, result.bitmap, mmCacheType);
					callback(result);
				} else {
					NetResult netResult = getFromNetServer(mmUrl, mmCacheType);
					result = decode(netResult);
					// Validity is checked once and reused, so the memory cache, the callback and
					// the disk write all follow one decision.
					boolean isSave = isValid(result);
					if (isSave) {
						addBitmapToMemoryCache(mmUrl, result.bitmap, mmCacheType);
					}
					callback(result);
					// The disk write comes after the callback, so the caller gets the result
					// before the storage write runs.
					if (isSave) {
						saveImageInSDCard(netResult.data, mmUrl, mmCacheType);
					}
				}
			}
		};
		requestExecutor.execute(loadTask);
	}
	
	/**
	 * Synchronized on the loader, so scaled decodes on one instance run one at a time; a failed or
	 * missing response yields a null bitmap with its response code.
	 */
	private synchronized ImageLoaderResult trans2OptionsResult(NetResult netResult) {
		ImageLoaderResult result;
		if (netResult != null && netResult.isSuccess()) {
			Bitmap bitmap;
        	// On SDK 17 or lower, with the WebP library loaded and a WebP content type, the bytes
        	// go through WebpUtils; otherwise they are decoded scaled to the requested size.
        	if (WebpUtils.isLibraryLoadSuccess() && Build.VERSION.SDK_INT <= 17 
        			&& isWebpBitmap(netResult.contentType)) {
        		bitmap = WebpUtils.webpToBitmap(netResult.data);
        	} else {
        		bitmap = SuningImageUtil.getOptionsBitmap(netResult.data, mReqWidth, mReqHeight);
        	}
			result = new ImageLoaderResult(bitmap, new ImageLoadedParams(netResult.duration, netResult.responseCode, ""));
		} else {
			// A null netResult has no response code, so -1 is recorded in its place.
			int responseCode = netResult != null ? netResult.responseCode : -1;
			result = new ImageLoaderResult(null, new ImageLoadedParams(-2, responseCode, ""));
		}
		return result;
	}

}
