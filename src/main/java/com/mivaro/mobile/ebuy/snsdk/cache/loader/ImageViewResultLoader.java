/*
 * Loads a bitmap for an ImageView and shows it. memoryCallback shows a valid memory hit at once.
 * Otherwise start queues a task that reads the disk cache; on a miss it fetches from the network
 * and decodes the body. A valid bitmap then goes into the memory cache and is handed on, and the
 * raw bytes are saved to disk. loadCallback shows a valid bitmap only if the view still carries
 * the requested url, and tells the listener unless it returned early for a changed url. Subclasses
 * replace single steps such as decode or the cache lookups.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoaderResult;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDrawable;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Shows the bitmap as the ImageView's image; looks it up in memory, on disk, then on the network.
 */
public class ImageViewResultLoader extends ImageViewLoader<ImageLoaderResult, ImageLoader.OnLoadCompleteListener> {
	private static final String TAG = "ImageViewResultLoader";

	public ImageViewResultLoader(SuningLruCache memCache, SuningDiskCache diskCache, NetConnector netConnect, ThreadPoolExecutor threadExecutor, Handler resultDispatcher) {
		super(memCache, diskCache, netConnect, threadExecutor, resultDispatcher);
	}

	@Override
	public ImageLoaderResult decode(NetResult netResult) {
		return trans2Result(netResult);
	}

	@Override
	public ImageLoaderResult getFromMemoryCache(String url, ImageLoader.CacheType cacheType) {
		// The first lookup also receives lastImageUrl, the url the view held before isNeedLoad. A
		// null or recycled bitmap falls back to a lookup by url alone. Memory hits carry 0L.
		Bitmap bitmap = getBitmapFromMemoryCache(lastImageUrl, url, cacheType);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = getBitmapFromMemoryCache2(url);
		}
		return new ImageLoaderResult(bitmap, new ImageLoadedParams(0L));
	}

	@Override
	public ImageLoaderResult getFromDiskCache(String url, ImageLoader.CacheType cacheType) {
		// ONLY_MEMORY skips the disk. The null result fails isValid, so start goes straight to the
		// network.
		if (cacheType == ImageLoader.CacheType.ONLY_MEMORY) {
			return null;
		}
		return new ImageLoaderResult(diskCache.getImage(url), new ImageLoadedParams(-1L));
	}

	@Override
	public boolean isValid(ImageLoaderResult result) {
		return result != null && result.isImageValid();
	}

	@Override
	public boolean memoryCallback(String imageUrl, ImageView view, ImageLoader.OnLoadCompleteListener listener, ImageLoaderResult imgResult) {
		if (isValid(imgResult)) {
			setImageDrawable(view, imgResult.bitmap, imageUrl);
			if (listener != null) {
				listener.onLoadComplete(imgResult.bitmap, view, imageUrl, imgResult.loadedParams);
			}
			return true;
		}
		return false;
	}

	@Override
	public void loadCallback(String imageUrl, ImageView view, ImageLoader.OnLoadCompleteListener listener, ImageLoaderResult imgResult) {
		if (imgResult == null) {
			// A null result becomes an empty one carrying -2L, so the listener below receives a
			// result object rather than null.
			imgResult = new ImageLoaderResult(null, new ImageLoadedParams(-2L));
		}
		if (view != null && isValid(imgResult)) {
			// The view was rebound to another url during the load, so the bitmap is not shown and
			// the listener is not called.
			if (isImageUrlChanged(view, imageUrl)) {
				if (SuningLog.logEnabled) {
					SuningLog.w(TAG, "LoadImage: loading new one, no need set ImageDrawable.");
				}
				return;
			}
			if (SuningLog.logEnabled) {
				SuningLog.d(TAG, "show bitmap: " + imageUrl);
			}
			setImageDrawable(view, imgResult.bitmap, imageUrl);
		}
		if (listener != null) {
			listener.onLoadComplete(imgResult.bitmap, view, imageUrl, imgResult.loadedParams);
		}
	}

	@Override
	public void start(String url, ImageView view, ImageLoader.OnLoadCompleteListener listener, ImageLoader.CacheType cacheType) {
		LoadTask imageLoadTask = new LoadTask(url, cacheType, view, listener) {
			@Override
			public void loadResource() throws IOException, OutOfMemoryError {
				ImageLoaderResult imgResult = getFromDiskCache(mmUrl, mmCacheType);
				if (isValid(imgResult)) {
					addBitmapToMemoryCache(mmUrl, imgResult.bitmap, mmCacheType);
					callback(imgResult);
				} else {
					NetResult netResult = getFromNetServer(mmUrl, mmCacheType);
					imgResult = decode(netResult);
					boolean valid = isValid(imgResult);
					if (valid) {
						addBitmapToMemoryCache(mmUrl, imgResult.bitmap, mmCacheType);
					}
					callback(imgResult);
					// The disk write happens after callback, and only for a valid decoded result,
					// so bodies that fail to decode are not stored.
					if (valid) {
						saveImageInSDCard(netResult.data, mmUrl, mmCacheType);
					}
				}
			}
		};
		executeImageLoadTask(view, imageLoadTask);
	}

	/** Shows the bitmap as a SuningDrawable that carries its url; a recycled bitmap empties the view. */
	protected static void setImageDrawable(ImageView imageView, Bitmap bitmap, String imageUrl) {
		if (imageView != null && bitmap != null) {
			// A recycled bitmap cannot be drawn, so the view is cleared instead. A null view or a
			// null bitmap leaves the view untouched.
			if (bitmap.isRecycled()) {
				imageView.setImageDrawable(null);
			} else {
				SuningDrawable cd = new SuningDrawable(imageView.getResources(), bitmap);
				cd.setImageUrl(imageUrl);
				imageView.setImageDrawable(cd);
			}
		}
	}
}
