/*
 * Loads an image for a view from memory, then disk, then the network, decoding it scaled to a
 * requested width and height when both were given to the constructor. An ImageView target gets the
 * image as its main drawable, and any other view gets it as its background; this holds both for
 * synchronous memory hits in memoryCallback and for finished tasks in loadCallback. The load task
 * caches a valid decode in memory, delivers it, and only then saves the raw network bytes to disk.
 * The requested size is fixed at construction and shared by the disk and network decode paths.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoaderResult;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDrawable;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningImageUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.WebpUtils;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 可按请求宽高解码图片的加载器，未设置宽高时按原图解码
 */
public class ViewResultOptionsLoader extends ViewLoader<ImageLoaderResult, ImageLoader.OnLoadCompleteListener>{
	private static final String TAG = "ImageViewResultLoader";

	/** 请求的目标宽度 */
	private int mReqWidth;
	/** 请求的目标高度 */
	private int mReqHeight;

	/**
	 * Leaves both sizes at zero, so every decode in this loader is full size.
	 */
	public ViewResultOptionsLoader(SuningLruCache memCache, SuningDiskCache diskCache, NetConnector netConnect, ThreadPoolExecutor threadExecutor, Handler resultDispatcher) {
		super(memCache, diskCache, netConnect, threadExecutor, resultDispatcher);
	}
	
	public ViewResultOptionsLoader(SuningLruCache memCache, SuningDiskCache diskCache, NetConnector netConnect, ThreadPoolExecutor threadExecutor, Handler resultDispatcher, int reqWidth, int reqHeight) {
		super(memCache, diskCache, netConnect, threadExecutor, resultDispatcher);
		mReqWidth = reqWidth;
		mReqHeight = reqHeight;
	}

	@Override
	public ImageLoaderResult decode(NetResult netResult) {
		// Both sizes must be positive: a loader built with 300 by 0 decodes at full size through
		// trans2Result.
		if (mReqWidth > 0 && mReqHeight > 0) {
			return trans2OptionsResult(netResult);
		}
		return trans2Result(netResult);
	}

	@Override
	public ImageLoaderResult getFromMemoryCache(String url, ImageLoader.CacheType cacheType) {
		Bitmap bitmap = getBitmapFromMemoryCache(lastImageUrl, url, cacheType);
		// If the first lookup finds nothing usable, a second one by URL alone is tried.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = getBitmapFromMemoryCache2(url);
		}
		return new ImageLoaderResult(bitmap, new ImageLoadedParams(0L));
	}

	@Override
	public ImageLoaderResult getFromDiskCache(String url, ImageLoader.CacheType cacheType) {
		ImageLoaderResult imgResult = null;
		// ONLY_MEMORY yields null, which isValid rejects, sending start to the network.
		if (cacheType != ImageLoader.CacheType.ONLY_MEMORY) {
			Bitmap bitmap = null;
			// This is the same both-positive rule as in decode, so disk hits and network hits come
			// back at the same requested size.
			if (mReqWidth > 0 && mReqHeight > 0) {
				bitmap = diskCache.getImage(url, mReqWidth, mReqHeight);
			} else {
				bitmap = diskCache.getImage(url);
			}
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
		if (isValid(imgResult)) {
			// The view type decides between the main image and the background; loadCallback makes
			// the same choice.
			if (view instanceof ImageView) {
				setImageDrawable((ImageView) view, imgResult.bitmap, imageUrl);
			} else {
				setImageBackground(view, imgResult.bitmap, imageUrl);
			}
			if (listener != null) {
				listener.onLoadComplete(imgResult.bitmap, view, imageUrl, imgResult.loadedParams);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void loadCallback(String imageUrl, View view, ImageLoader.OnLoadCompleteListener listener, ImageLoaderResult imgResult) {
		if (view != null && isValid(imgResult)) {
			// The view now wants another URL, so this result is dropped and the listener is not
			// called.
			if (isImageBackUrlChanged(view, imageUrl)) {
				if (SuningLog.logEnabled) {
					SuningLog.w(TAG, "LoadBackground: loading new one, no need set ImageDrawable.");
				}
				return;
			} else {
				if (SuningLog.logEnabled) {
					SuningLog.d(TAG, "show back bitmap: " + imageUrl);
				}
				if (view instanceof ImageView) {
					setImageDrawable((ImageView) view, imgResult.bitmap, imageUrl);
				} else {
					setImageBackground(view, imgResult.bitmap, imageUrl);
				}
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
					// On a disk miss: fetch, decode, cache in memory if valid, then deliver the
					// result whether or not it is valid.
					NetResult netResult = getFromNetServer(mmUrl, mmCacheType);
					imgResult = decode(netResult);
					valid = isValid(imgResult);
					if (valid) {
						addBitmapToMemoryCache(mmUrl, imgResult.bitmap, mmCacheType);
					}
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
	
	/**
	 * 将Bitmap设置为ImageView的主图，Bitmap已回收时清空主图
	 */
	protected static void setImageDrawable(ImageView imageView, Bitmap bitmap, String imageUrl) {
		if (imageView != null) {
			if (bitmap.isRecycled()) {
				imageView.setImageDrawable(null);
			} else {
				SuningDrawable cd = new SuningDrawable(imageView.getResources(), bitmap);
				cd.setImageUrl(imageUrl);
				imageView.setImageDrawable(cd);
			}
		}
	}
	
	/**
	 * 将NetResult按请求宽高转换为对外的数据
	 */
	private synchronized ImageLoaderResult trans2OptionsResult(NetResult netResult) {
		ImageLoaderResult imgResult = null;
		if (netResult != null && netResult.isSuccess()) {
			Bitmap bitmap = null;
			// All three conditions must hold for the native WebP path, which takes no requested
			// size; any other image is scaled by getOptionsBitmap.
			if (WebpUtils.isLibraryLoadSuccess() && Build.VERSION.SDK_INT <= 17 && isWebpBitmap(netResult.contentType)) {
				// API 17及以下的Webp图片使用C库转码
				bitmap = WebpUtils.webpToBitmap(netResult.data);
			} else {
				// 按请求宽高解码
				bitmap = SuningImageUtil.getOptionsBitmap(netResult.data, mReqWidth, mReqHeight);
			}
			// A success records the fetch duration and the response code.
			imgResult = new ImageLoaderResult(bitmap, new ImageLoadedParams(netResult.duration, netResult.responseCode, ""));
		} else {
			// On failure the duration slot holds -2 and the reason is the response code, or -1
			// when there was no result at all; a response of 404 is passed through as 404.
			int reason = netResult != null ? netResult.responseCode : -1;
			imgResult = new ImageLoaderResult(null, new ImageLoadedParams(-2L, reason, ""));
		}
		return imgResult;
	}

}
