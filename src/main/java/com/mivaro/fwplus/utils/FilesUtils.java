/*
 * Builds directory paths on external storage for cached images, chat pictures, video and voice.
 * Each directory is created with mkdirs on demand, and any exception is logged. The path is
 * returned whether or not creation succeeded, because the mkdirs result is not checked. The class
 * also turns file URIs under two sdcard prefixes into absolute paths and reports whether external
 * storage is mounted.
 */
package com.mivaro.fwplus.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 
 * Paths 文件工具类
 *
 */
public class FilesUtils {

	private static final String TAG = "Paths";

	/**
	 * 网络缓存目录
	 * 
	 * @return 目录路径
	 */
	public static String networkCacheDirectory() {
		// mkdirs also creates the parent returned by cacheDirectory, which that method never
		// creates itself.
		String pathString = cacheDirectory() + "/cache";
		File dir = new File(pathString);
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (Exception ex) {
				FWPlusLog.e(TAG, "fun#networkCacheDirectory :" + ex);
			}
		}
		return pathString;
	}

	/**
	 * 图片资源文件存储路径
	 *
	 */
	public static String cacheDirectory() {
		return Environment.getExternalStorageDirectory() + "/suning.ebuy/image";
	}

	/**
	 * 聊天图片资源文件存储路径
	 * 
	 * @return 目录路径
	 *
	 **/
	public static String savePicDirectory() {
		// The chat parent is created first, then the nested img directory below it.
		ensureSaveImgDirectoryExist();
		String pathString = Environment.getExternalStorageDirectory() + "/suning.ebuy/chat/img";
		File dir = new File(pathString);
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (Exception ex) {
				FWPlusLog.e(TAG, "fun#networkCacheDirectory :" + ex);
			}
		}
		return pathString;
	}

	/**
	 * 视频储存路径
	 * 
	 * @return 目录路径
	 */
	public static String cacheVideoDirectory() {
		ensureDataDirectoryExist();
		// dataParentPath already ends with "/", so the video and voice paths end with a separator,
		// unlike the image paths.
		String pathString = dataParentPath + "video/";
		File dir = new File(pathString);
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (Exception ex) {
				FWPlusLog.e(TAG, "fun#cacheVideoDirectory :" + ex);
			}
		}
		FWPlusLog.i(TAG, "videoDirectoryPath = " + pathString);
		return pathString;
	}

	/**
	 * 语音储存路径
	 * 
	 * @return 目录路径
	 */
	public static String cacheVoiceDirectory() {
		ensureDataDirectoryExist();
		String pathString = dataParentPath + "voice/";
		File dir = new File(pathString);
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (Exception ex) {
				FWPlusLog.e(TAG, "fun#cacheVoiceDirectory :" + ex);
			}
		}
		FWPlusLog.i(TAG, "voiceDirectoryPath = " + pathString);
		return pathString;
	}

    /**
     * Computed once when the class loads. Because it is public and not final, reassigning it moves
     * where the video and voice helpers create their directories.
     */
    public static String dataParentPath = Environment.getExternalStorageDirectory() + "/Android/data/com.mivaro.mobile.ebuy/chat/";

	private static void ensureSaveImgDirectoryExist() {
		String pathString = Environment.getExternalStorageDirectory() + "/suning.ebuy/chat/";
		File dir = new File(pathString);
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (Exception ex) {
				FWPlusLog.e(TAG, "fun#cacheVoiceDirectory :" + ex);
			}
		}


	}

	private static void ensureDataDirectoryExist() {
		File npath = new File(dataParentPath);
		if (!npath.exists()) {
			try {
				npath.mkdirs();
			} catch (Exception ex) {
				FWPlusLog.e(TAG, "fun#ensureDataDirectoryExist :" + ex);
			}
		}
	}

	// 用uri 获取文件的绝对路径
	public static String getAbsolutePathFromNoStandardUri(Uri mUri) {
		String filePath = null;

		String mUriString = mUri.toString();
		// Decoding before matching lets escaped characters such as %20 compare and appear
		// literally in the result.
		mUriString = Uri.decode(mUriString);

		String pre1 = "file://" + "/sdcard" + File.separator;
		String pre2 = "file://" + "/mnt/sdcard" + File.separator;

		if (mUriString.startsWith(pre1)) {
			filePath = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ mUriString.substring(pre1.length());
		} else if (mUriString.startsWith(pre2)) {
			filePath = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ mUriString.substring(pre2.length());
		}
		return filePath;
	}

	/**
	 * 
	 * @desc sd 卡是否可用
	 */
	public static boolean isSDCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

}
