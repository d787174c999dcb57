/*
 * A lazily created singleton that caches the screen's pixel width and height from display metrics,
 * plus a static lookup of the app's version name.
 */
package com.mivaro.fwplus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class DeviceInfoUtils {

	private static DeviceInfoUtils mUtil;

	public static DeviceInfoUtils getInstance(){

		if (mUtil == null){

			synchronized(DeviceInfoUtils.class){
				if (mUtil == null){
					mUtil = new DeviceInfoUtils();
				}
			}

		}

		return mUtil;
	}


	//设备实际的分辨率
	private int screenWidth;
	private int screenHeight;

	/**
	 * 获取屏幕宽度（像素）
	 */
	public int getScreenWidth(Context context) {

		if(context == null){
			return screenWidth;
		}

		// Metrics are reread while the cached width is unset or wider than the height. A portrait
		// read such as 1080x1920 therefore sticks, and a landscape read such as 1920x1080 is
		// retried on the next call.
		if(screenWidth > screenHeight || screenWidth <= 0){
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}

		return screenWidth;
	}

	/**
	 * 屏幕密度DPI
	 */
	public int densityDpi;



    /**
	 * 获取版本号
	 * @return 当前应用的版本名称
	 */
	public static String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			// Any failure, such as the package not being found, yields "" rather than null.
			return "";
		}
	}

}
