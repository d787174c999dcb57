package com.mivaro.mobile.ebuy.snsdk.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.loader.GifLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.HwImageViewResultLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ImageViewDrawableGifLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ImageViewGifLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ImageViewResultDiskLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ImageViewResultLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ResultCacheLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ResultDiskLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ResultLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ViewDrawableGifLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ViewGifLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ViewResultDiskLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ViewResultLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ViewResultOptionsLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.net.BaseNetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class handles the image loading from the network, the disk and drawables
 * 
 */
public class ImageLoader {

	/**
	 * Cache Type
	 */
	public enum CacheType {
		/**
		 * ONLY_MEMORY makes the disk getters in this class return null. ONLY_SDCARD makes
		 * removeFromMemory a no-op. The value is also passed to every loader's lookup and start.
		 */
		ONLY_MEMORY, ONLY_SDCARD, MEMORY_SDCARD
	}

	private static final String TAG = "ImageLoader";
	/**
	 * Upper bound for the memory cache, in KB as the log lines below label it: 30 * 1024 = 30,720
	 * KB, i.e. 30 MB. It is also the fallback when no ActivityManager can be reached.
	 */
	private static final int MAX_MEMORY_SIZE = 30 * 1024;
	/**
	 * Static, so one connector is shared by every ImageLoader instance. Each loader receives the
	 * value current when the load call is made. Replacing it affects only loads started
	 * afterwards.
	 */
	private static NetConnector mNetConnector = new BaseNetConnector();

	private final Handler mHandler;

	private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
	/**
	 * Core and maximum sizes are equal and the queue is unbounded, so the pool never grows past
	 * NUMBER_OF_CORES threads. Extra requests wait in the queue without limit. The 1 ms keep-alive
	 * has no effect because core threads are not timed out. Each ImageLoader instance owns its own
	 * pool.
	 */
	private ThreadPoolExecutor mRequestExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES, 1, TimeUnit.MILLISECONDS,
	        new LinkedBlockingQueue<Runnable>());

	private CacheType mCacheType = CacheType.MEMORY_SDCARD;
	private SuningLruCache mMemoryCache;
	private SuningDiskCache mDiskLruCache;

	/**
	 * get memory cache size
	 * 
	 * @param context
	 * @return cache size
	 */
	private static int getMemoryCacheSize(Context context) {

		// This is the fallback used when context is null or the activity service is not an
		// ActivityManager.
		int memorySize = MAX_MEMORY_SIZE;
		if (context == null) {
			memorySize = MAX_MEMORY_SIZE;
		} else {
			Object objService = context.getSystemService(Context.ACTIVITY_SERVICE);

			if (objService != null && objService instanceof ActivityManager) {
				ActivityManager am = (ActivityManager) objService;
				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
				am.getMemoryInfo(mi);
				// availMem is in bytes, and shifting right by 14 divides by 16384, which is KB
				// (÷1024) divided by 16. So the cache budget is one sixteenth of the memory
				// currently available, in KB. For example, 838,860,800 bytes (800 MB) >> 14 =
				// 51,200 KB, which the check below then caps at 30,720.
				memorySize = (int) (mi.availMem >> 14);

				if (SuningLog.logEnabled) {
					SuningLog.d(TAG, "available memory 1/16 [KB] : " + memorySize);
				}

				// Devices with plenty of free memory still get at most 30,720 KB.
				if (memorySize > MAX_MEMORY_SIZE) {
					memorySize = MAX_MEMORY_SIZE;
				}

				if (SuningLog.logEnabled) {
					SuningLog.d(TAG, "memory cache size [KB] : " + memorySize);
				}
			}
		}

		return memorySize;
	}

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public ImageLoader(Context context) {
		mMemoryCache = new SuningLruCache(getMemoryCacheSize(context));
		// The disk cache is obtained through getInstance instead of being constructed per loader.
		// destory does not release it, while the memory cache and executor belong to this
		// instance.
		mDiskLruCache = SuningDiskCache.getInstance(context);
		// The no-argument Handler binds to the Looper of the constructing thread. Building an
		// ImageLoader on a thread without a Looper throws.
		mHandler = new Handler();
	}

	/**
	 * set NetConnector, the network connection used by the loaders
	 * 
	 * @param connector
	 */
	public static void setNetConnector(NetConnector connector) {
		// A null connector is ignored, so the previous connector stays in use.
		if (connector != null) {
			mNetConnector = connector;
		}
	}

	/**
	 * set Cache Type
	 * 
	 * @param cacheType
	 */
	public void setBitmapCacheType(CacheType cacheType) {
		this.mCacheType = cacheType;
	}

	/**
	 * Add download Bitmap image to this ImageView
	 * 
	 * @param imageUrl
	 *            URL to image
	 * @param imageView
	 */
	public void loadImage(String imageUrl, ImageView imageView) {
		// -1 means no placeholder: setImageResource clears whatever image the view currently
		// shows.
		loadImage(imageUrl, imageView, -1);
	}

	/**
	 * Add download Bitmap image to this ImageView
	 * 
	 * @param imageUrl
	 *            URL to image
	 * @param imageView
	 * @param loadingImageId
	 *            loading temp image resource id
	 */
	public void loadImage(String imageUrl, ImageView imageView, int loadingImageId) {
		loadImage(imageUrl, imageView, loadingImageId, null);
	}

	/**
	 * Add download Bitmap image to this ImageView
	 * 
	 * @param imageUrl
	 *            URL to image
	 * @param imageView
	 * @param loadingImageId
	 *            loading temp image resource id
	 * @param loadCompleteListener
	 */
	public void loadImage(String imageUrl, ImageView imageView, int loadingImageId, OnLoadCompleteListener loadCompleteListener) {
		ImageViewResultLoader loader = new ImageViewResultLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		// Every load follows the same order: first the isNeedLoad check, then a memory-cache
		// lookup, and only on a miss the placeholder and then start. The placeholder is set only
		// on a miss, so a memory hit never shows it. It is applied before start, so it is in place
		// before the load begins.
		if (!loader.isNeedLoad(imageUrl, imageView, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				// Empty or null URLs are logged as an empty string.
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
			}
		} else {
			// mCacheType is read at call time, so setBitmapCacheType changes only loads made after
			// it.
			ImageLoaderResult result = loader.getFromMemoryCache(imageUrl, mCacheType);
			boolean isHit = loader.memoryCallback(imageUrl, imageView, loadCompleteListener, result);
			if (isHit) {
				if (SuningLog.logEnabled) {
					SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
				}
			} else {
				// set temp image
				setImageResource(imageView, loadingImageId);
				loader.start(imageUrl, imageView, loadCompleteListener, mCacheType);
			}
		}
	}

	/**
	 * Add download Bitmap image to this ImageView
	 * 
	 * @param imageUrl
	 * @param view
	 * @param loadingImageId
	 *            loading temp image resource id
	 * @param reqWidth
	 *            image required width
	 * @param reqHeight
	 *            image required height
	 * @param loadCompleteListener
	 */
	public void loadImage(String imageUrl, View view, int loadingImageId, int reqWidth, int reqHeight, OnLoadCompleteListener loadCompleteListener) {
		// reqWidth and reqHeight go to the loader's constructor, so the memory lookup below uses
		// the same loader that is told the size.
		ViewResultOptionsLoader loader = new ViewResultOptionsLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler, reqWidth, reqHeight);
		if (!loader.isNeedLoad(imageUrl, view, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
			}
		} else {
			ImageLoaderResult result = loader.getFromMemoryCache(imageUrl, mCacheType);
			boolean isHit = loader.memoryCallback(imageUrl, view, loadCompleteListener, result);
			if (isHit) {
				if (SuningLog.logEnabled) {
					SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
				}
			} else {
				// set temp image
				if (view instanceof ImageView) {
					setImageResource((ImageView) view, loadingImageId);
				} else {
					setImageBackgroundResource(view, loadingImageId);
				}
				loader.start(imageUrl, view, loadCompleteListener, mCacheType);
			}
		}
	}

	/**
	 * Add download Bitmap image to this View, set as its background.
	 * 
	 * @param imageUrl
	 * @param view
	 */
	public void loadImageBackground(String imageUrl, View view) {
		loadImageBackground(imageUrl, view, -1);
	}

	/**
	 * Add download Bitmap image to this View, set as its background.
	 * 
	 * @param imageUrl
	 * @param view
	 * @param loadingImageId
	 *            loading temp image resource id
	 */
	public void loadImageBackground(String imageUrl, View view, int loadingImageId) {
		loadImageBackground(imageUrl, view, loadingImageId, null);
	}

	/**
	 * Add download Bitmap image to this View, set as its background.
	 * 
	 * @param imageUrl
	 * @param view
	 * @param loadingImageId
	 *            loading temp image resource id
	 * @param loadCompleteListener
	 */
	public void loadImageBackground(String imageUrl, View view, int loadingImageId, OnLoadCompleteListener loadCompleteListener) {
		// Same flow as loadImage, but the placeholder is set as the view background, not as an
		// image.
		ViewResultLoader loader = new ViewResultLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		if (!loader.isNeedLoad(imageUrl, view, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
			}
		} else {
			ImageLoaderResult result = loader.getFromMemoryCache(imageUrl, mCacheType);
			boolean isHit = loader.memoryCallback(imageUrl, view, loadCompleteListener, result);
			if (isHit) {
				if (SuningLog.logEnabled) {
					SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
				}
			} else {
				// set temp image
				setImageBackgroundResource(view, loadingImageId);
				loader.start(imageUrl, view, loadCompleteListener, mCacheType);
			}
		}
	}

	/**
	 * Add disk Bitmap image to this View, set as its background.
	 * 
	 * @param filePath
	 * @param view
	 * @param loadingImageId
	 *            loading temp image resource id
	 */
	public void loadDiskImageBackground(String filePath, View view, int loadingImageId) {
		// -1, -1 is passed to setImageSize as the width and height when the caller gives none.
		loadDiskImageBackground(filePath, view, -1, -1, loadingImageId, null);
	}

	/**
	 * Add disk Bitmap image to this View, set as its background.
	 * 
	 * @param filePath
	 * @param view
	 * @param loadingImageId
	 *            loading temp image resource id
	 * @param loadCompleteListener
	 */
	public void loadDiskImageBackground(String filePath, View view, int loadingImageId, OnLoadCompleteListener loadCompleteListener) {
		loadDiskImageBackground(filePath, view, -1, -1, loadingImageId, loadCompleteListener);
	}

	/**
	 * Add disk Bitmap image to this View, set as its background.
	 * 
	 * @param filePath
	 * @param view
	 * @param width
	 * @param height
	 * @param loadingImageId
	 *            loading temp image resource id
	 */
	public void loadDiskImageBackground(String filePath, View view, int width, int height, int loadingImageId) {
		loadDiskImageBackground(filePath, view, width, height, loadingImageId, null);
	}

	/**
	 * Add disk Bitmap image to this View, set as its background.
	 * 
	 * @param filePath
	 * @param view
	 * @param width
	 * @param height
	 * @param loadingImageId
	 *            loading temp image resource id
	 * @param loadCompleteListener
	 */
	public void loadDiskImageBackground(String filePath, View view, int width, int height, int loadingImageId, OnLoadCompleteListener loadCompleteListener) {
		ViewResultDiskLoader loader = new ViewResultDiskLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		loader.setImageSize(width, height);
		if (!loader.isNeedLoad(filePath, view, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(filePath) ? "" : filePath));
			}
		} else {
			ImageLoaderResult result = loader.getFromMemoryCache(filePath, mCacheType);
			boolean isHit = loader.memoryCallback(filePath, view, loadCompleteListener, result);
			if (isHit) {
				if (SuningLog.logEnabled) {
					SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(filePath) ? "" : filePath));
				}
			} else {
				// set temp image
				setImageBackgroundResource(view, loadingImageId);
				loader.start(filePath, view, loadCompleteListener, mCacheType);
			}
		}
	}

	/**
	 * Add disk Bitmap image to this ImageView
	 * 
	 * @param filePath
	 *            path to image
	 * @param imageView
	 * @param loadingImageId
	 *            loading temp image resource id
	 */
	public void loadDiskImage(String filePath, ImageView imageView, int loadingImageId) {
		loadDiskImage(filePath, imageView, -1, -1, loadingImageId, null);
	}

	/**
	 * Add disk Bitmap image to this ImageView
	 * 
	 * @param filePath
	 * @param imageView
	 * @param loadingImageId
	 *            loading temp image resource id
	 * @param loadCompleteListener
	 */
	public void loadDiskImage(String filePath, ImageView imageView, int loadingImageId, OnLoadCompleteListener loadCompleteListener) {
		loadDiskImage(filePath, imageView, -1, -1, loadingImageId, loadCompleteListener);
	}

	/**
	 * Add disk Bitmap image to this ImageView
	 * 
	 * @param filePath
	 * @param imageView
	 * @param width
	 * @param height
	 * @param loadingImageId
	 *            loading temp image resource id
	 */
	public void loadDiskImage(String filePath, ImageView imageView, int width, int height, int loadingImageId) {
		loadDiskImage(filePath, imageView, width, height, loadingImageId, null);
	}

	/**
	 * Add disk Bitmap image to this ImageView
	 * 
	 * @param filePath
	 * @param imageView
	 * @param width
	 * @param height
	 * @param loadingImageId
	 *            loading temp image resource id
	 * @param loadCompleteListener
	 */
	public void loadDiskImage(String filePath, ImageView imageView, int width, int height, int loadingImageId, OnLoadCompleteListener loadCompleteListener) {
		ImageViewResultDiskLoader loader = new ImageViewResultDiskLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		loader.setImageSize(width, height);
		if (!loader.isNeedLoad(filePath, imageView, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(filePath) ? "" : filePath));
			}
		} else {
			ImageLoaderResult result = loader.getFromMemoryCache(filePath, mCacheType);
			boolean isHit = loader.memoryCallback(filePath, imageView, loadCompleteListener, result);
			if (isHit) {
				if (SuningLog.logEnabled) {
					SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(filePath) ? "" : filePath));
				}
			} else {
				// set temp image
				setImageResource(imageView, loadingImageId);
				loader.start(filePath, imageView, loadCompleteListener, mCacheType);
			}
		}
	}

	/**
	 * Disk cache file path download bitmap callback listener
	 * 
	 * @param filePath
	 *            path to image
	 * @param loadCompleteListener
	 */
	public void loadDiskImage(String filePath, OnLoadCompleteListener loadCompleteListener) {
		loadDiskImage(filePath, -1, -1, loadCompleteListener);
	}

	/**
	 * Disk cache file path download bitmap callback listener
	 * 
	 * @param filePath
	 *            path to image
	 * @param width
	 * @param height
	 * @param loadCompleteListener
	 */
	public void loadDiskImage(String filePath, int width, int height, OnLoadCompleteListener loadCompleteListener) {
		ResultDiskLoader loader = new ResultDiskLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		loader.setImageSize(width, height);
		// No view is involved, so there is no placeholder to set on a miss. The result reaches the
		// caller only through the listener.
		if (!loader.isNeedLoad(filePath, null, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(filePath) ? "" : filePath));
			}
		} else {
			ImageLoaderResult result = loader.getFromMemoryCache(filePath, mCacheType);
			boolean isHit = loader.memoryCallback(filePath, null, loadCompleteListener, result);
			if (isHit) {
				if (SuningLog.logEnabled) {
					SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(filePath) ? "" : filePath));
				}
			} else {
				// Callback-only load: on a miss the loader is started with a null view, and the
				// listener is its only output.
				loader.start(filePath, null, loadCompleteListener, mCacheType);
			}
		}
	}

	/**
	 * Call servers to download bitmap callback listener
	 * 
	 * @param imageUrl
	 *            URL to image
	 * @param loadCompleteListener
	 */
	public void loadImage(String imageUrl, OnLoadCompleteListener loadCompleteListener) {
		ResultLoader loader = new ResultLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);

		if (!loader.isNeedLoad(imageUrl, null, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
			}
		} else {
			ImageLoaderResult result = loader.getFromMemoryCache(imageUrl, mCacheType);
			boolean isHit = loader.memoryCallback(imageUrl, null, loadCompleteListener, result);
			if (isHit) {
				if (SuningLog.logEnabled) {
					SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
				}
			} else {
				loader.start(imageUrl, null, loadCompleteListener, mCacheType);
			}
		}
	}

	/**
	 * Call servers to download bitmap callback listener
	 * 
	 * @param imageUrl
	 *            URL to image
	 * @param width
	 * @param height
	 * @param loadCompleteListener
	 */
	public void loadImage(String imageUrl, int width, int height, OnLoadCompleteListener loadCompleteListener) {
		ResultLoader loader = new ResultLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler, width, height);

		if (!loader.isNeedLoad(imageUrl, null, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
			}
		} else {
			ImageLoaderResult result = loader.getFromMemoryCache(imageUrl, mCacheType);
			boolean isHit = loader.memoryCallback(imageUrl, null, loadCompleteListener, result);
			if (isHit) {
				if (SuningLog.logEnabled) {
					SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
				}
			} else {
				loader.start(imageUrl, null, loadCompleteListener, mCacheType);
			}
		}
	}

	/**
	 * Get data from the cache and onLoadCompleteListener callback
	 * 
	 * @param imageUrl
	 *            URL to image
	 * @param loadCompleteListener
	 */
	public void loadImageInCache(String imageUrl, OnLoadCompleteListener loadCompleteListener) {
		ResultCacheLoader loader = new ResultCacheLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);

		if (!loader.isNeedLoad(imageUrl, null, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
			}
		} else {
			ImageLoaderResult result = loader.getFromMemoryCache(imageUrl, mCacheType);
			boolean isHit = loader.memoryCallback(imageUrl, null, loadCompleteListener, result);
			if (isHit) {
				if (SuningLog.logEnabled) {
					SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
				}
			} else {
				// On a miss this still calls start with a null view, and the listener receives the
				// result.
				loader.start(imageUrl, null, loadCompleteListener, mCacheType);
			}
		}
	}

	/**
	 * Add download gif byte array to this ImageView
	 * 
	 * @param gifImageUrl
	 * @param imageView
	 */
	public void loadGifImage(String gifImageUrl, ImageView imageView) {
		loadGifImage(gifImageUrl, imageView, -1);
	}

	/**
	 * Add download gif byte array to this ImageView
	 * 
	 * @param gifImageUrl
	 * @param imageView
	 * @param loadingImageId
	 *            loading temp image resource id
	 */
	public void loadGifImage(String gifImageUrl, ImageView imageView, int loadingImageId) {
		loadGifImage(gifImageUrl, imageView, loadingImageId, null);
	}

	/**
	 * Add download gif byte array to this ImageView
	 * 
	 * @param gifImageUrl
	 * @param imageView
	 * @param loadingImageId
	 *            loading temp image resource id
	 * @param loadCompleteListener
	 */
	public void loadGifImage(String gifImageUrl, ImageView imageView, int loadingImageId, OnGifLoadCompleteListener loadCompleteListener) {
		// Gif loads skip the memory lookup and go straight from isNeedLoad to start. The
		// placeholder is therefore shown for every load that is needed.
		ImageViewGifLoader loader = new ImageViewGifLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		if (!loader.isNeedLoad(gifImageUrl, imageView, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(gifImageUrl) ? "" : gifImageUrl));
			}
		} else {
			// set temp image
			setImageResource(imageView, loadingImageId);
			loader.start(gifImageUrl, imageView, loadCompleteListener, mCacheType);
		}
	}

	/**
	 * Add download gif byte array to this View, set as its background.
	 * 
	 * @param gifImageUrl
	 * @param view
	 */
	public void loadGifImageBackground(String gifImageUrl, View view) {
		loadGifImageBackground(gifImageUrl, view, -1);
	}

	/**
	 * Add download gif byte array to this View, set as its background.
	 * 
	 * @param gifImageUrl
	 * @param view
	 * @param loadingImageId
	 *            loading temp image resource id
	 */
	public void loadGifImageBackground(String gifImageUrl, View view, int loadingImageId) {
		loadGifImageBackground(gifImageUrl, view, loadingImageId, null);
	}

	/**
	 * Add download gif byte array to this View, set as its background.
	 * 
	 * @param gifImageUrl
	 * @param view
	 * @param loadingImageId
	 *            loading temp image resource id
	 * @param loadCompleteListener
	 */
	public void loadGifImageBackground(String gifImageUrl, View view, int loadingImageId, OnGifLoadCompleteListener loadCompleteListener) {
		ViewGifLoader loader = new ViewGifLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		if (!loader.isNeedLoad(gifImageUrl, view, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(gifImageUrl) ? "" : gifImageUrl));
			}
		} else {
			// set temp image
			setImageBackgroundResource(view, loadingImageId);
			loader.start(gifImageUrl, view, loadCompleteListener, mCacheType);
		}
	}

	/**
	 * load the gif image from drawable.
	 * 
	 * @param dawableId
	 * @param imageView
	 */
	public void loadDrawableGifImage(int dawableId, ImageView imageView) {

		ImageViewDrawableGifLoader loader = new ImageViewDrawableGifLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		// The resource id is turned into a key string so the drawable gif can go through the same
		// isNeedLoad and start path as a URL. The same conversion is repeated for start.
		if (!loader.isNeedLoad(LoadUtil.resIdToUrl(dawableId), imageView, null)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + dawableId);
			}
		} else {
			// clear current image
			setImageResource(imageView, -1);
			loader.start(LoadUtil.resIdToUrl(dawableId), imageView, null, mCacheType);
		}
	}

	/**
	 * load the gif image from drawable and set as background
	 * 
	 * @param dawableId
	 * @param view
	 */
	public void loadDrawableGifImageBackground(int dawableId, View view) {

		ViewDrawableGifLoader loader = new ViewDrawableGifLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		if (!loader.isNeedLoad(LoadUtil.resIdToUrl(dawableId), view, null)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + dawableId);
			}
		} else {
			// clear current background
			setImageBackgroundResource(view, -1);
			loader.start(LoadUtil.resIdToUrl(dawableId), view, null, mCacheType);
		}
	}

	/**
	 * @param gifImageUrl
	 *            URL to gif image
	 * @param loadCompleteListener
	 */
	@Deprecated
	public void loadGifImage(String gifImageUrl, OnGifLoadCompleteListener loadCompleteListener) {
		GifLoader loader = new GifLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		if (!loader.isNeedLoad(gifImageUrl, null, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(gifImageUrl) ? "" : gifImageUrl));
			}
		} else {
			// No view and no placeholder; the listener is the only output of this load.
			loader.start(gifImageUrl, null, loadCompleteListener, mCacheType);
		}
	}

	/**
	 * load the gif image; when no load is needed the listener gets the current drawable.
	 * 
	 * @param gifImageUrl
	 * @param imageView
	 * @param loadingImageId
	 *            loading temp image resource id
	 * @param loadCompleteListener
	 */
	public void loadDMGifImage(String gifImageUrl, ImageView imageView, int loadingImageId, OnGifLoadCompleteListener loadCompleteListener) {
		ImageViewGifLoader loader = new ImageViewGifLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		if (!loader.isNeedLoad(gifImageUrl, imageView, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(gifImageUrl) ? "" : gifImageUrl));
			}
			// Both loadCompleteListener and imageView must be non-null on this path; they are
			// dereferenced without a check. The listener receives the view's current drawable,
			// which may be null.
			loadCompleteListener.onGifLoadComplete(gifImageUrl, imageView.getDrawable() != null ? imageView.getDrawable() : null);
		} else {
			// set temp image
			setImageResource(imageView, loadingImageId);
			loader.start(gifImageUrl, imageView, loadCompleteListener, mCacheType);
		}
	}

	/**
	 * display the hw image.
	 * 
	 * @param imageUrl
	 * @param imageView
	 * @param loadingImageId
	 * @param loadCompleteListener
	 */
	public void loadHwImage(String imageUrl, ImageView imageView, int loadingImageId, OnLoadCompleteListener loadCompleteListener) {
		// Same flow as the ImageView loadImage, with HwImageViewResultLoader doing the lookup and
		// the load.
		HwImageViewResultLoader loader = new HwImageViewResultLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		if (!loader.isNeedLoad(imageUrl, imageView, loadCompleteListener)) {
			// stop here
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
			}
		} else {
			ImageLoaderResult result = loader.getFromMemoryCache(imageUrl, mCacheType);
			boolean isHit = loader.memoryCallback(imageUrl, imageView, loadCompleteListener, result);
			if (isHit) {
				if (SuningLog.logEnabled) {
					SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUrl) ? "" : imageUrl));
				}
			} else {
				// set temp image
				setImageResource(imageView, loadingImageId);
				loader.start(imageUrl, imageView, loadCompleteListener, mCacheType);
			}
		}
	}

	/**
	 * Set the "loading" image - while we are fetching data from other servers
	 * 
	 * @param imageView
	 *            ImageView to set
	 * @param resId
	 *            resource id > 0 ? set resource : -2 ? keep : clear
	 */
	private static void setImageResource(ImageView imageView, int resId) {
		// A null view is ignored. A resId above 0 is set, -2 keeps the current image, and any
		// other value (0, -1) clears the image. An OutOfMemoryError while loading the resource is
		// only logged, leaving the previous image in place.
		if (imageView != null) {
			try {
				if (resId > 0) {
					imageView.setImageResource(resId);
				} else {
					// -2 keeps the current image
					if (resId != -2) {
						imageView.setImageDrawable(null);
					}
				}
			} catch (OutOfMemoryError oom) {
				if (SuningLog.logEnabled) {
					SuningLog.e(TAG, oom);
				}
			}
		}
	}

	/**
	 * Set the "loading" background - while we are fetching data from other servers
	 * 
	 * @param view
	 *            View to set
	 * @param resId
	 *            resource id > 0 ? set resource : -2 ? keep : clear
	 */
	@SuppressWarnings("deprecation")
	private static void setImageBackgroundResource(View view, int resId) {
		if (view != null) {
			try {
				// Same resId rules as setImageResource: above 0 sets, -2 keeps, anything else
				// clears the background.
				if (resId > 0) {
					// A missing resource id is logged and the background is left as it was,
					// instead of failing the load call. OutOfMemoryError is handled the same way.
					view.setBackgroundResource(resId);
				} else {
					// -2 keeps the current background
					if (resId != -2) {
						view.setBackgroundDrawable(null);
					}
				}
			} catch (Resources.NotFoundException nfe) {
				if (SuningLog.logEnabled) {
					SuningLog.e(TAG, nfe);
				}
			} catch (OutOfMemoryError oom) {
				if (SuningLog.logEnabled) {
					SuningLog.e(TAG, oom);
				}
			}
		}
	}

	/**
	 * Remove the image from the memory cache
	 * 
	 * @param imageUrl
	 *            URL to image
	 */
	public void removeFromMemory(String imageUrl) {
		// Nothing is removed when the URL is null or empty. With ONLY_SDCARD the memory cache is
		// left untouched.
		if (!TextUtils.isEmpty(imageUrl) && mCacheType != CacheType.ONLY_SDCARD) {
			mMemoryCache.recycle(imageUrl);
		}
	}

	/**
	 * Clear the memory cache
	 */
	public void clearMemoryCache() {
		// Unlike removeFromMemory, this ignores the cache type and clears regardless of
		// mCacheType.
		mMemoryCache.clearAll();
	}

	/**
	 * Remove the image from the disk cache
	 * 
	 * @param imageUrl
	 *            URL to image
	 */
	public void removeFromSDCard(String imageUrl) {
		// The disk entry is removed whatever the cache type, and the URL is not checked for
		// emptiness first.
		mDiskLruCache.deleteCacheFile(imageUrl);
	}

	/**
	 * Remove the image from the memory and disk cache
	 * 
	 * @param imageUrl
	 *            URL to image
	 */
	public void remove(String imageUrl) {
		removeFromMemory(imageUrl);
		removeFromSDCard(imageUrl);
	}

	/**
	 * Get the downloaded image from the disk cache
	 * 
	 * @param imageUrl
	 *            URL to image
	 * @return Bitmap data
	 */
	public Bitmap getBitmapFromDiskCache(String imageUrl) {
		// With ONLY_MEMORY this returns null without reading the disk, even if a file for the URL
		// exists.
		return mCacheType == CacheType.ONLY_MEMORY ? null : mDiskLruCache.getImage(imageUrl);
	}

	/**
	 * Get the downloaded gif byte array from the disk cache
	 * 
	 * @param gifImageUrl
	 * @return byte array of the gif data
	 */
	public byte[] getGifDataFromDiskCache(String gifImageUrl) {
		// With ONLY_MEMORY this returns null without reading the disk.
		return mCacheType == CacheType.ONLY_MEMORY ? null : mDiskLruCache.getGifImageData(gifImageUrl);
	}

	/**
	 * @param imageUrl
	 *            URL to image
	 * @param reqWidth
	 *            image required width
	 * @param reqHeight
	 *            image required height
	 * @return Scale the size of the picture
	 */
	public Bitmap getBitmapFromDiskCache(String imageUrl, int reqWidth, int reqHeight) {
		// Same ONLY_MEMORY rule as the unscaled getBitmapFromDiskCache; the width and height are
		// passed on to the disk cache.
		return mCacheType == CacheType.ONLY_MEMORY ? null : mDiskLruCache.getImage(imageUrl, reqWidth, reqHeight);
	}

	/**
	 * Release resources
	 */
	public void destory() {
		// Pending handler messages are dropped first, so nothing already queued on the handler
		// runs after release. shutdown then stops the executor from accepting new tasks while
		// letting already submitted ones finish. The memory cache is released last.
		mHandler.removeCallbacksAndMessages(null);
		mRequestExecutor.shutdown();
		mMemoryCache.destory();
	}

	/**
	 * Image download callback interface
	 */
	public interface OnLoadCompleteListener {

		/**
		 * callback
		 * 
		 * @param bitmap
		 * @param view
		 * @param failingUrl
		 *            Download primitive image URL
		 * @param params
		 */
		void onLoadComplete(Bitmap bitmap, View view, String failingUrl, ImageLoadedParams params);
	}

	/**
	 * gif image download callback interface
	 */
	public interface OnGifLoadCompleteListener {
		/**
		 * callback
		 * 
		 * @param gifImageUrl
		 * @param drawable
		 */
		void onGifLoadComplete(String gifImageUrl, Drawable drawable);
	}

}
