package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.Bitmap;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoaderResult;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.HwImgSrManager;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * ImageViewResultLoader whose downloads are upscaled by the HiAI super-resolution service when the
 * device has it; the upscaled bitmap is what gets cached in memory and shown.
 */
public class HwImageViewResultLoader extends ImageViewResultLoader {

	public HwImageViewResultLoader(SuningLruCache memCache, SuningDiskCache diskCache, NetConnector netConnect, ThreadPoolExecutor threadExecutor, Handler resultDispatcher) {
		super(memCache, diskCache, netConnect, threadExecutor, resultDispatcher);
	}

	@Override
	public ImageLoaderResult decode(NetResult netResult) {
		ImageLoaderResult result = super.decode(netResult);
		if (isValid(result) && HwImgSrManager.getInstance().isSupportHwImgSr()) {
			Bitmap sr = HwImgSrManager.getInstance().getSrImage(result.bitmap);
			if (sr != null) {
				result.bitmap = sr;
			}
		}
		return result;
	}
}
