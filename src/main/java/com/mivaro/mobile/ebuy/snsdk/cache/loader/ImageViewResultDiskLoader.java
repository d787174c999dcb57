/*
 * Shows a local image file in an ImageView and never uses the network. start queues a task that
 * decodes the file through the disk cache, scaled to the size from setImageSize when one is set. A
 * valid bitmap goes into the memory cache. The result is handed on even when it holds no bitmap.
 * getFromMemoryCache does not fall back to getBitmapFromMemoryCache2 as the parent does.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoaderResult;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Shows a local image file in an ImageView: memory, then the file itself; never the network. A
 * missing file still reaches the listener, with no bitmap.
 */
public class ImageViewResultDiskLoader extends ImageViewResultLoader {

	/**
	 * Target size for decoding. Both start at zero, which means full size until setImageSize gives
	 * two positive values.
	 */
	private int imageWidth;
	private int imageHeight;

	public ImageViewResultDiskLoader(SuningLruCache memCache, SuningDiskCache diskCache, NetConnector netConnect, ThreadPoolExecutor threadExecutor, Handler resultDispatcher) {
		super(memCache, diskCache, netConnect, threadExecutor, resultDispatcher);
	}

	/** Decodes scaled to about width x height when both are above zero, else at full size. */
	public void setImageSize(int imageWidth, int imageHeight) {
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	@Override
	public ImageLoaderResult getFromMemoryCache(String url, ImageLoader.CacheType cacheType) {
		// lastImageUrl is the url the view held before isNeedLoad rebound it; memory hits carry
		// 0L, as in the parent.
		Bitmap bitmap = getBitmapFromMemoryCache(lastImageUrl, url, cacheType);
		return new ImageLoaderResult(bitmap, new ImageLoadedParams(0L));
	}

	@Override
	public ImageLoaderResult getFromDiskCache(String url, ImageLoader.CacheType cacheType) {
		Bitmap bitmap;
		if (imageWidth > 0 && imageHeight > 0) {
			bitmap = diskCache.getDiskImage(url, imageWidth, imageHeight);
		} else {
			bitmap = diskCache.getDiskImage(url);
		}
		// Disk reads carry -1L; a missing file gives a result with a null bitmap rather than a
		// null result.
		return new ImageLoaderResult(bitmap, new ImageLoadedParams(-1L));
	}

	@Override
	public void start(String url, ImageView view, ImageLoader.OnLoadCompleteListener listener, ImageLoader.CacheType cacheType) {
		LoadTask imageLoadTask = new LoadTask(url, cacheType, view, listener) {
			@Override
			public void loadResource() throws IOException, OutOfMemoryError {
				// Unlike the parent, an invalid result is not followed by a network request.
				ImageLoaderResult imgResult = getFromDiskCache(mmUrl, mmCacheType);
				if (isValid(imgResult)) {
					addBitmapToMemoryCache(mmUrl, imgResult.bitmap, mmCacheType);
				}
				callback(imgResult);
			}
		};
		executeImageLoadTask(view, imageLoadTask);
	}
}
