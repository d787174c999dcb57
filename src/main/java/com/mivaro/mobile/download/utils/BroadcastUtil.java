/*
 * Publishes a DownloadInfo to receivers inside the app. The info's notice action becomes the
 * intent action, and the info itself travels as the DownloadManager.DOWNLOAD_DATA extra, sent
 * through LocalBroadcastManager.
 */
package com.mivaro.mobile.download.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mivaro.mobile.download.DownloadManager;
import com.mivaro.mobile.download.core.DownloadInfo;

/**
 * 下载模块
 * 发送广播
 * 通知UI刷新
 */
public class BroadcastUtil {
	/**
	 * 发送下载状态通知广播
	 * @param context 上下文
	 * @param downInfo 传递信息：下载进度，下载状态等等
	 */
	public static void sendDownloadStatusBroadcast(Context context, DownloadInfo downInfo) {
		// A null info sends nothing, because the action is read from the info itself.
		if (downInfo != null) {
			//使用本地广播mLocalManager，只在本应用内传输数据
			Intent mIntent = new Intent();
			mIntent.setAction(downInfo.getNoticeAction());
			mIntent.putExtra(DownloadManager.DOWNLOAD_DATA, downInfo);
			LocalBroadcastManager mLocalManager = LocalBroadcastManager.getInstance(context);
			mLocalManager.sendBroadcast(mIntent);
		}
	}
}
