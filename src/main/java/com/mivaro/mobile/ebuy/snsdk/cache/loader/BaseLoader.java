package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.CacheType;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoaderResult;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.WebpUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base of the image loaders. ImageLoader drives each one the same way: isNeedLoad, then
 * getFromMemoryCache + memoryCallback on the calling thread, and on a miss start(), whose LoadTask
 * runs on the request executor (disk, then network) and hands its result back through the handler
 * to loadCallback.
 *
 * @param <Target>   what the image is shown on (a View, or Void when only a callback gets it)
 * @param <Resource> what a load produces
 * @param <Callback> the listener told of the result
 */
public abstract class BaseLoader<Target, Resource, Callback> {

	private static final String TAG = "BaseLoader";

	protected final SuningLruCache memoryCache;
	protected final SuningDiskCache diskCache;
	protected final NetConnector netConnector;
	protected final ThreadPoolExecutor requestExecutor;
	protected final Handler handler;
	/** the url the target was bound to before this request ("" for none) */
	protected String lastImageUrl;

	public BaseLoader(SuningLruCache memoryCache, SuningDiskCache diskCache, NetConnector netConnector,
			ThreadPoolExecutor requestExecutor, Handler handler) {
		this.memoryCache = memoryCache;
		this.diskCache = diskCache;
		this.netConnector = netConnector;
		this.requestExecutor = requestExecutor;
		this.handler = handler;
	}

	/** The load task last started for this target, so a newer request can drop it from the queue. */
	protected abstract Runnable getCurrentTask(Target target);

	public abstract Resource decode(NetResult netResult);

	public abstract boolean isNeedLoad(String url, Target target, Callback callback);

	public abstract Resource getFromMemoryCache(String url, CacheType cacheType);

	public abstract Resource getFromDiskCache(String url, CacheType cacheType);

	public abstract boolean isValid(Resource result);

	/** Shows a memory hit at once; false when result is no hit. */
	public abstract boolean memoryCallback(String url, Target target, Callback callback, Resource result);

	/** Shows the result of a load task; runs on the handler's thread. */
	public abstract void loadCallback(String url, Target target, Callback callback, Resource result);

	public abstract void start(String url, Target target, Callback callback, CacheType cacheType);

	protected Bitmap getBitmapFromMemoryCache(String lastUrl, String url, CacheType cacheType) {
		if (cacheType == CacheType.ONLY_SDCARD || memoryCache == null) {
			return null;
		}
		return memoryCache.getBitmap(url);
	}

	/** Second look in memory: a bitmap evicted from the cache that is still alive. */
	protected Bitmap getBitmapFromMemoryCache2(String url) {
		return memoryCache == null ? null : memoryCache.getBitmap2(url);
	}

	protected void addBitmapToMemoryCache(String url, Bitmap bitmap, CacheType cacheType) {
		if (cacheType != CacheType.ONLY_SDCARD && memoryCache != null) {
			memoryCache.putBitmap(url, bitmap);
		}
	}

	protected byte[] getByteArrayFromMemoryCache(String url, CacheType cacheType) {
		if (cacheType == CacheType.ONLY_SDCARD || memoryCache == null) {
			return null;
		}
		return memoryCache.getBytes(url);
	}

	protected void addByteArrayToMemoryCache(String url, byte[] data, CacheType cacheType) {
		if (cacheType != CacheType.ONLY_SDCARD && memoryCache != null) {
			memoryCache.putBytes(url, data);
		}
	}

	protected byte[] getGifDataFromDiskCache(String url, CacheType cacheType) {
		if (cacheType == CacheType.ONLY_MEMORY || diskCache == null) {
			return null;
		}
		return diskCache.getGifImageData(url);
	}

	protected void saveImageInSDCard(byte[] data, String url, CacheType cacheType) {
		if (cacheType != CacheType.ONLY_MEMORY && diskCache != null) {
			diskCache.saveImage(data, url);
		}
	}

	/** The answer of the connector, or null when there is none or it fails. */
	protected NetResult getFromNetServer(String url, CacheType cacheType) {
		if (netConnector == null) {
			return null;
		}
		try {
			return netConnector.connect(url);
		} catch (RuntimeException e) {
			if (SuningLog.logEnabled) {
				SuningLog.e(TAG, e);
			}
			return null;
		}
	}

	/** Decodes a download at full size; a failed download gives a result without bitmap, load code -2. */
	protected ImageLoaderResult trans2Result(NetResult netResult) {
		if (netResult != null && netResult.isSuccess()) {
			Bitmap bitmap = null;
			try {
				if (WebpUtils.isLibraryLoadSuccess() && Build.VERSION.SDK_INT <= 17 && isWebpBitmap(netResult.contentType)) {
					bitmap = WebpUtils.webpToBitmap(netResult.data);
				} else {
					bitmap = BitmapFactory.decodeByteArray(netResult.data, 0, netResult.data.length);
				}
			} catch (OutOfMemoryError e) {
				if (SuningLog.logEnabled) {
					SuningLog.e(TAG, e);
				}
			}
			return new ImageLoaderResult(bitmap, new ImageLoadedParams(netResult.duration, netResult.responseCode, ""));
		}
		int responseCode = netResult != null ? netResult.responseCode : -1;
		return new ImageLoaderResult(null, new ImageLoadedParams(-2L, responseCode, ""));
	}

	protected static boolean isWebpBitmap(String contentType) {
		return contentType != null && contentType.toLowerCase(Locale.ENGLISH).contains("webp");
	}

	protected static boolean isImageChanged(String lastUrl, String currentUrl) {
		return !TextUtils.equals(lastUrl, currentUrl);
	}

	/**
	 * One load, run on the request executor. loadResource does the work and hands its result to
	 * callback(), which shows it on the handler's thread.
	 */
	protected abstract class LoadTask implements Runnable {
		protected final String mmUrl;
		protected final CacheType mmCacheType;
		protected final Target mmTarget;
		protected final Callback mmCallback;

		public LoadTask(String url, CacheType cacheType, Target target, Callback callback) {
			mmUrl = url;
			mmCacheType = cacheType;
			mmTarget = target;
			mmCallback = callback;
		}

		public abstract void loadResource() throws IOException, OutOfMemoryError;

		protected void callback(final Resource result) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					loadCallback(mmUrl, mmTarget, mmCallback, result);
				}
			});
		}

		@Override
		public void run() {
			try {
				loadResource();
			} catch (IOException e) {
				if (SuningLog.logEnabled) {
					SuningLog.e(TAG, e);
				}
			} catch (OutOfMemoryError e) {
				if (SuningLog.logEnabled) {
					SuningLog.e(TAG, e);
				}
			} catch (RuntimeException e) {
				if (SuningLog.logEnabled) {
					SuningLog.e(TAG, e);
				}
			}
		}
	}
}
