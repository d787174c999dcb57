/*
 * Binds one background image URL to each view through view tags and decides whether a new load is
 * needed. isNeedLoad records the new URL while keeping the previous one, and isBackNeedLoad
 * compares the two along with the last request time and the current background.
 * executeImageBackLoadTask removes the view's still-queued task before queuing the next, storing
 * it under the tag that getCurrentTask reads. isImageBackUrlChanged lets subclasses drop a result
 * once the view is bound to another URL.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.ImageState;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * <br>
 * <b>功能：</b>图片背景加载抽象基类<br>
 * <b>描述：</b>与View绑定唯一Url<br>
 */
public abstract class ViewLoader<Resource, Callback> extends BaseLoader<View, Resource, Callback>{
	
	private static final String TAG = "ImageViewLoader";

	public ViewLoader(SuningLruCache memoryCache, SuningDiskCache diskCache, NetConnector netConnector,
			ThreadPoolExecutor requestExecutor, Handler handler) {
		super(memoryCache, diskCache, netConnector, requestExecutor, handler);
	}

	/**
	 * Bind 唯一url
	 */
	@Override
	public boolean isNeedLoad(String url, View target, Callback callback) {
		// A null view or empty URL means no load. The previous URL goes into the inherited
		// lastImageUrl field, overwritten on every call.
		boolean result = false;
		if (target != null && !TextUtils.isEmpty(url)) {
			lastImageUrl = putImageBackUrlToTag(target, url);
			result = isBackNeedLoad(target, lastImageUrl, url);
		}
		return result;
	}
	
	protected final void executeImageBackLoadTask(View target, Runnable loadTask) {
		if (requestExecutor.isShutdown()) {
			return;
		}
		// remove only takes out a task that is still queued; one already running keeps going,
		// which is why the subclasses' loadCallback rechecks the bound URL.
		Runnable lastTask = getCurrentTask(target);
		if (lastTask != null) {
			boolean b = requestExecutor.remove(lastTask);
			if (b && SuningLog.logEnabled) {
				SuningLog.w(TAG, SystemClock.elapsedRealtime() + " | cancel last load task .");
			}
		}
		// tag key of the last background load task
		target.setTag(-15728639, loadTask);
		// The tag is set before execute so that a later call on this view can find and remove this
		// task.
		requestExecutor.execute(loadTask);
	}

	@Override
	protected Runnable getCurrentTask(View target) {
		Runnable currentTask = null;
		if (target != null) {
			Object t = target.getTag(-15728639);
			if (t != null && t instanceof Runnable) {
				currentTask = (Runnable) t;
			}
		}
		return currentTask;
	}

	protected String putImageBackUrlToTag(View target, String url) {
		// Returns the URL bound before this call, or the empty string if no String was bound; the
		// new URL is bound either way.
		String lastImageUrl = "";
		// tag key of the background image url
		Object obj = target.getTag(-15728640);
		target.setTag(-15728640, url);
		if (obj != null && obj instanceof String) {
			lastImageUrl = obj.toString();
		}
		return lastImageUrl;
	}

	protected boolean isBackNeedLoad(View target, String lastImageUrl, String currentUrl) {
		boolean isNeedLoad;
		// tag key of the last background load time
		Object obj = target.getTag(-16777214);
		// Every call stamps the time, so the 500 ms window below is measured from the previous
		// request, not the previous completed load.
		long currentTime = System.currentTimeMillis();
		target.setTag(-16777214, currentTime);
		if (obj != null && obj instanceof Long) {
			// The first request on a view (no time tag) always loads, and a changed URL always
			// loads.
			if (isImageChanged(lastImageUrl, currentUrl)) {	
				isNeedLoad = true;
			} else {				
				Drawable d = target.getBackground();
				if (d != null && d instanceof ImageState) {
					String imageUrl = ((ImageState) d).getImageUrl();
					// If the same URL is already shown and valid, skip the load regardless of
					// timing.
					if (!isImageChanged(imageUrl, currentUrl) && ((ImageState) d).isImageValid()) {
						return false;
					}
				}
				long lastTime = (Long) obj;
				// Example: same URL, background not valid, asked again after 300 ms: 300 > 500 is
				// false, so no load; after 600 ms it reloads.
				isNeedLoad = (currentTime - lastTime) > 500L;
			}
		} else {
			isNeedLoad = true;
		}
		return isNeedLoad;
	}
	
	protected static boolean isImageBackUrlChanged(View target, String currentUrl) {
		// With no String bound the URL counts as changed, so callers drop the result.
		boolean isChanged = false;
		Object obj = target.getTag(-15728640);
		if (obj != null && obj instanceof String) {
			isChanged = isImageChanged((String) obj, currentUrl);
		} else {
			isChanged = true;
		}
		return isChanged;
	}
	
}
