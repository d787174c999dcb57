/*
 * Loads a gif from a url or a local file into an ImageView. The queued task tries the memory
 * cache's bytes first. For urls it next tries the disk cache; for files it reads the file itself.
 * Only a url missing from both caches goes to the network, and a successful body is then cached in
 * memory and saved to the disk cache. Bytes, never drawables, are cached, so a drawable is built
 * from them on each load. loadCallback shows the result only while the view is still bound to the
 * url, and calls the listener unless it returned early for a changed url.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.CacheType;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.OnGifLoadCompleteListener;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * GIF loader for an ImageView's image: gif bytes from memory, then the disk cache (urls) or the
 * file itself (local paths), then the network; the drawable is built from the bytes each time.
 */
public class ImageViewGifLoader extends ImageViewLoader<Drawable, OnGifLoadCompleteListener> {

	private static final String TAG = "ImageViewGifLoader";

	public ImageViewGifLoader(SuningLruCache memoryCache, SuningDiskCache diskCache,
			NetConnector netConnector, ThreadPoolExecutor requestExecutor, Handler handler) {
		super(memoryCache, diskCache, netConnector, requestExecutor, handler);
	}

	@Override
	public Drawable decode(NetResult netResult) {
		return null;
	}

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
	public boolean memoryCallback(String url, ImageView target, OnGifLoadCompleteListener callback, Drawable result) {
		return false;
	}

	@Override
	public void loadCallback(String url, ImageView target, OnGifLoadCompleteListener callback, Drawable result) {
		// A null drawable shows nothing but still reaches the listener below.
		if (target != null && isValid(result)) {
			// The view was given another url during the load, so both showing and the listener are
			// skipped.
			if (isImageUrlChanged(target, url)) {
				if (SuningLog.logEnabled) {
					SuningLog.w(TAG, "LoadImage: loading new one, no need set ImageDrawable.");
				}
				return;
			}
			if (SuningLog.logEnabled) {
				SuningLog.d(TAG, "show gif: " + url);
			}
			target.setImageDrawable(result);
		}
		if (callback != null) {
			callback.onGifLoadComplete(url, result);
		}
	}

	@Override
	public void start(String url, ImageView view, OnGifLoadCompleteListener callback, CacheType cacheType) {
		LoadTask loadTask = new LoadTask(url, cacheType, view, callback) {
			@Override
			public void loadResource() throws IOException, OutOfMemoryError {
				Resources res = mmTarget != null ? mmTarget.getResources() : null;
				byte[] data = getByteArrayFromMemoryCache(mmUrl, mmCacheType);
				// Local paths never consult the disk cache; the file is read directly in the
				// branch below.
				boolean isFile = LoadUtil.isFile(mmUrl);
				if (!isFile && data == null) {
					data = getGifDataFromDiskCache(mmUrl, mmCacheType);
				}
				if (data != null) {
					// This also runs for memory hits, putting the same bytes back; for disk hits
					// it fills the memory cache.
					addByteArrayToMemoryCache(mmUrl, data, mmCacheType);
					callback(LoadUtil.getGifDrawable(res, data, mmUrl));
				} else if (isFile) {
					data = LoadUtil.fileToByteArray(mmUrl);
					if (data != null) {
						addByteArrayToMemoryCache(mmUrl, data, mmCacheType);
					}
					callback(LoadUtil.getGifDrawable(res, data, mmUrl));
				} else {
					// Only this network branch writes to the disk cache, and callback is called
					// before the write. A failed or empty response leaves data null, and the
					// drawable is built from that null.
					NetResult netResult = getFromNetServer(mmUrl, mmCacheType);
					if (netResult != null && netResult.isSuccess()) {
						data = netResult.data;
						addByteArrayToMemoryCache(mmUrl, data, mmCacheType);
					}
					callback(LoadUtil.getGifDrawable(res, data, mmUrl));
					if (data != null) {
						saveImageInSDCard(data, mmUrl, mmCacheType);
					}
				}
			}
		};
		executeImageLoadTask(view, loadTask);
	}
}
