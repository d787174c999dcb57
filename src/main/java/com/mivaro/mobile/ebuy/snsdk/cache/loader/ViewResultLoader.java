/*
 * Shows images as a view's background, looking them up in memory, then on disk, then on the
 * network through a LoadTask handed to executeImageBackLoadTask. memoryCallback handles a
 * synchronous memory hit; loadCallback handles a finished task and drops the result if the view
 * has moved on to another URL. Network bytes are decoded, put in the memory cache and delivered
 * before the raw bytes are written to disk. ViewResultDiskLoader reuses these callbacks while
 * replacing the lookups.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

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

public class ViewResultLoader extends ViewLoader<ImageLoaderResult, ImageLoader.OnLoadCompleteListener>{
	private static final String TAG = "ImageViewResultLoader";
	
	public ViewResultLoader(SuningLruCache memCache, SuningDiskCache diskCache, NetConnector netConnect, ThreadPoolExecutor threadExecutor, Handler resultDispatcher) {
		super(memCache, diskCache, netConnect, threadExecutor, resultDispatcher);
	}
	
	@Override
	public ImageLoaderResult decode(NetResult netResult) {
		return trans2Result(netResult);
	}
	
	@Override
	public ImageLoaderResult getFromMemoryCache(String url, ImageLoader.CacheType cacheType) {
		// Two lookups are made: the first uses lastImageUrl and the cache type, and the second
		// uses the URL alone if the first gave nothing usable. The bitmap may still be null, which
		// isValid later rejects.
		Bitmap bitmap = getBitmapFromMemoryCache(lastImageUrl, url, cacheType);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = getBitmapFromMemoryCache2(url);
		}
		return new ImageLoaderResult(bitmap, new ImageLoadedParams(0L));
	}

	@Override
	public ImageLoaderResult getFromDiskCache(String url, ImageLoader.CacheType cacheType) {
		ImageLoaderResult imgResult = null;
		// ONLY_MEMORY skips the disk and returns null, which isValid treats as a miss, so start
		// goes straight to the network.
		if (cacheType != ImageLoader.CacheType.ONLY_MEMORY) {
			Bitmap bitmap = diskCache.getImage(url);
			imgResult = new ImageLoaderResult(bitmap, new ImageLoadedParams(-1L));
		}
		return imgResult;
	}

	@Override
	public boolean isValid(ImageLoaderResult result) {
		return result != null && result.isImageValid();
	}
	
	@Override
	public boolean memoryCallback(String imageUrl, View view, ImageLoader.OnLoadCompleteListener listener, ImageLoaderResult imgResult) {
		// True means the bitmap was shown and the listener told; an invalid result leaves the view
		// untouched and returns false.
		if (isValid(imgResult)) {
			setImageBackground(view, imgResult.bitmap, imageUrl);
			if (listener != null) {
				listener.onLoadComplete(imgResult.bitmap, view, imageUrl, imgResult.loadedParams);
			}
			return true;
		}
		return false;
	}

	@Override
	public void loadCallback(String imageUrl, View view, ImageLoader.OnLoadCompleteListener listener, ImageLoaderResult imgResult) {
		// With no view or no valid image, nothing is drawn, but the listener is still called
		// below.
		if (view != null && isValid(imgResult)) {
			if (isImageBackUrlChanged(view, imageUrl)) {
				if (SuningLog.logEnabled) {
					SuningLog.w(TAG, "LoadBackground: loading new one, no need set ImageDrawable.");
				}
				// Returning here also skips the listener, so a stale load reports nothing.
				return;
			} else {
				if (SuningLog.logEnabled) {
					SuningLog.d(TAG, "show back bitmap: " +  imageUrl);
				}
				setImageBackground(view, imgResult.bitmap, imageUrl);
			}
		}
		if (listener != null) {
			listener.onLoadComplete(imgResult.bitmap, view, imageUrl, imgResult.loadedParams);
		}
	}
	
	@Override
	public void start(String url, View view, ImageLoader.OnLoadCompleteListener listener, ImageLoader.CacheType cacheType) {
		LoadTask imageLoadTask = new LoadTask(url, cacheType, view, listener) {
			@Override
			public void loadResource() throws IOException,OutOfMemoryError {
				ImageLoaderResult imgResult = getFromDiskCache(mmUrl, mmCacheType);
				boolean valid;
				if (isValid(imgResult)) {
					addBitmapToMemoryCache(mmUrl, imgResult.bitmap, mmCacheType);
					this.callback(imgResult);
				} else {
					NetResult netResult = getFromNetServer(mmUrl, mmCacheType);
					imgResult = decode(netResult);
					valid = isValid(imgResult);
					if (valid) {
						addBitmapToMemoryCache(mmUrl, imgResult.bitmap, mmCacheType);
					}
					// The callback runs before the disk write, so display waits only for the
					// decode; the raw bytes are saved only when they decoded to a valid image.
					this.callback(imgResult);
					if (valid) {
						saveImageInSDCard(netResult.data, mmUrl, mmCacheType);
					}
				}
			}
		};
		executeImageBackLoadTask(view, imageLoadTask);
	}
	
	/**
	 * 将Bitmap设置为View的背景，Bitmap已回收时清空背景
	 */
	private static void setImageBackground(View view, Bitmap bitmap, String imageUrl) {
		if (view != null && bitmap != null) {
			if (bitmap.isRecycled()) {
				view.setBackgroundDrawable(null);
			} else {
				SuningDrawable cd = new SuningDrawable(view.getResources(), bitmap);
				cd.setImageUrl(imageUrl);
				view.setBackgroundDrawable(cd);
			}
		}
	}
}
