package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.ImageState;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base of the loaders that show their image as an ImageView's content. Like ViewLoader (which
 * works on the background) it binds one url to the view through tags, so a result that arrives
 * after the view was given another url is dropped.
 */
public abstract class ImageViewLoader<Resource, Callback> extends BaseLoader<ImageView, Resource, Callback> {

	private static final String TAG = "ImageViewLoader";

	/** tag keys: the url bound to the image, the last load task, the time of the last request */
	private static final int TAG_IMAGE_URL = -15728638;
	private static final int TAG_LOAD_TASK = -15728637;
	private static final int TAG_LOAD_TIME = -16777213;

	public ImageViewLoader(SuningLruCache memoryCache, SuningDiskCache diskCache, NetConnector netConnector,
			ThreadPoolExecutor requestExecutor, Handler handler) {
		super(memoryCache, diskCache, netConnector, requestExecutor, handler);
	}

	@Override
	public boolean isNeedLoad(String url, ImageView target, Callback callback) {
		boolean result = false;
		if (target != null && !TextUtils.isEmpty(url)) {
			lastImageUrl = putImageUrlToTag(target, url);
			result = isImageNeedLoad(target, lastImageUrl, url);
		}
		return result;
	}

	/** Drops this view's queued task, if any, then queues loadTask; after shutdown nothing runs. */
	protected final void executeImageLoadTask(ImageView target, Runnable loadTask) {
		if (requestExecutor.isShutdown()) {
			return;
		}
		Runnable lastTask = getCurrentTask(target);
		if (lastTask != null) {
			boolean b = requestExecutor.remove(lastTask);
			if (b && SuningLog.logEnabled) {
				SuningLog.w(TAG, SystemClock.elapsedRealtime() + " | cancel last load task .");
			}
		}
		target.setTag(TAG_LOAD_TASK, loadTask);
		requestExecutor.execute(loadTask);
	}

	@Override
	protected Runnable getCurrentTask(ImageView target) {
		if (target != null) {
			Object t = target.getTag(TAG_LOAD_TASK);
			if (t instanceof Runnable) {
				return (Runnable) t;
			}
		}
		return null;
	}

	protected String putImageUrlToTag(ImageView target, String url) {
		String lastUrl = "";
		Object obj = target.getTag(TAG_IMAGE_URL);
		target.setTag(TAG_IMAGE_URL, url);
		if (obj instanceof String) {
			lastUrl = obj.toString();
		}
		return lastUrl;
	}

	/**
	 * Loads on the first request and whenever the url changed; skips when the view already shows a
	 * valid image of this url; otherwise reloads only if the last request is more than 500 ms old.
	 */
	protected boolean isImageNeedLoad(ImageView target, String lastUrl, String currentUrl) {
		Object obj = target.getTag(TAG_LOAD_TIME);
		long currentTime = System.currentTimeMillis();
		target.setTag(TAG_LOAD_TIME, currentTime);
		if (!(obj instanceof Long) || isImageChanged(lastUrl, currentUrl)) {
			return true;
		}
		Drawable d = target.getDrawable();
		if (d instanceof ImageState) {
			ImageState state = (ImageState) d;
			if (!isImageChanged(state.getImageUrl(), currentUrl) && state.isImageValid()) {
				return false;
			}
		}
		return (currentTime - (Long) obj) > 500L;
	}

	/** true when the view is no longer bound to currentUrl (or to no url at all). */
	protected static boolean isImageUrlChanged(ImageView target, String currentUrl) {
		Object obj = target.getTag(TAG_IMAGE_URL);
		if (obj instanceof String) {
			return isImageChanged((String) obj, currentUrl);
		}
		return true;
	}
}
