/*
 * Loads an image for a view from the disk cache only, with no network fallback, optionally
 * decoding it at a size set through setImageSize. A hit is put into the memory cache before the
 * result goes to the task's callback. Display and listener handling come from the ViewResultLoader
 * callbacks this class inherits.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoaderResult;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

public class ViewResultDiskLoader  extends ViewResultLoader {
	private static final String TAG = "ViewResultDiskLoader";
	/**
	 * Zero by default, so the disk image is decoded at full size until setImageSize gives both
	 * dimensions a positive value; the fields are read when getFromDiskCache runs, not when start
	 * is called.
	 */
	private int imageWidth;
    private int imageHeight;

    public ViewResultDiskLoader(SuningLruCache memCache, SuningDiskCache diskCache, NetConnector netConnect, ThreadPoolExecutor threadExecutor, Handler resultDispatcher) {
		super(memCache, diskCache, netConnect, threadExecutor, resultDispatcher);
	}
	
	public void setImageSize(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

	@Override
	public ImageLoaderResult getFromMemoryCache(String url, ImageLoader.CacheType cacheType) {
		// Unlike the parent, a null or recycled bitmap gets no second lookup; the 0 passed to
		// ImageLoadedParams marks a memory result, against -1 for disk.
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
		return new ImageLoaderResult(bitmap, new ImageLoadedParams(-1L));
	}
	
	@Override
	public void start(String url, View view, ImageLoader.OnLoadCompleteListener listener,
			ImageLoader.CacheType cacheType) {
		LoadTask imageLoadTask = new LoadTask(url, cacheType, view, listener) {
			@Override
			public void loadResource() throws IOException,OutOfMemoryError {
				// A miss still reaches callback, since getFromDiskCache here always builds a
				// result object, even around a null bitmap.
				ImageLoaderResult imgResult = getFromDiskCache(mmUrl, mmCacheType);
				if (isValid(imgResult)) {
					addBitmapToMemoryCache(mmUrl, imgResult.bitmap, mmCacheType);
				}
				this.callback(imgResult);
			}
		};
		executeImageBackLoadTask(view, imageLoadTask);
	}
	
}
