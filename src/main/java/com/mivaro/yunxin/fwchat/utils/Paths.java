/*
 * Builds directory paths on external storage for the chat's image, video and voice files, and
 * names voice recordings. Video and voice folders sit under dataParentPath, while image paths are
 * built from other fixed roots. Each directory getter creates its folder with mkdirs but ignores
 * the result, so the returned path may not exist when storage is unavailable.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;

import java.io.File;

public class Paths {
	private static final String TAG = "Paths";
	/**
	 * Computed once at class load from the external storage root. It is public and not final, so a
	 * change made anywhere moves all later video and voice paths.
	 */
	public static String dataParentPath = Environment.getExternalStorageDirectory() + "/Android/data/com.mivaro.msop/chat/";

	public Paths() {
	}

	public static String networkCacheDirectory() {
		// cacheDirectory() creates nothing, so mkdirs below builds both the image folder and its
		// /cache child.
		String cacheDirectoryPath = cacheDirectory() + "/cache";
		File cacheDirectory = new File(cacheDirectoryPath);
		if (!cacheDirectory.exists()) {
			try {
				cacheDirectory.mkdirs();
			} catch (Exception e) {
				YunTaiLog.e(TAG, "fun#networkCacheDirectory :" + e);
			}
		}

		return cacheDirectoryPath;
	}

	public static String cacheDirectory() {
		return Environment.getExternalStorageDirectory() + "/com.mivaro.msop/image";
	}

	public static String savePicDirectory() {
		ensureSaveImgDirectoryExist();
		String cacheDirectoryPath = Environment.getExternalStorageDirectory() + "/com.mivaro.fwp/chat/img";
		File cacheDirectory = new File(cacheDirectoryPath);
		if (!cacheDirectory.exists()) {
			try {
				cacheDirectory.mkdirs();
			} catch (Exception e) {
				YunTaiLog.e(TAG, "fun#networkCacheDirectory :" + e);
			}
		}
		return cacheDirectoryPath;
	}

	public static String cacheVideoDirectory() {
		ensureDataDirectoryExist();
		// The path ends with "/", so getVoiceFilePath can append a file name directly.
		String cacheDirectoryPath = dataParentPath + "video/";
		File cacheDirectory = new File(cacheDirectoryPath);
		if (!cacheDirectory.exists()) {
			try {
				cacheDirectory.mkdirs();
			} catch (Exception e) {
				YunTaiLog.e(TAG, "fun#cacheVideoDirectory :" + e);
			}
		}
		YunTaiLog.i(TAG, "videoDirectoryPath = " + cacheDirectoryPath);
		return cacheDirectoryPath;
	}

	public static String cacheVoiceDirectory() {
		ensureDataDirectoryExist();
		String cacheDirectoryPath = dataParentPath + "voice/";
		File cacheDirectory = new File(cacheDirectoryPath);
		if (!cacheDirectory.exists()) {
			try {
				cacheDirectory.mkdirs();
			} catch (Exception e) {
				YunTaiLog.e(TAG, "fun#cacheVoiceDirectory :" + e);
			}
		}
		YunTaiLog.i(TAG, "voiceDirectoryPath = " + cacheDirectoryPath);
		return cacheDirectoryPath;
	}

	private static void ensureSaveImgDirectoryExist() {
		String cacheDirectoryPath = Environment.getExternalStorageDirectory() + "/com.mivaro.msop/chat/";
		File cacheDirectory = new File(cacheDirectoryPath);
		if (!cacheDirectory.exists()) {
			try {
				cacheDirectory.mkdirs();
			} catch (Exception e) {
				YunTaiLog.e(TAG, "fun#cacheVoiceDirectory :" + e);
			}
		}
	}

	private static void ensureDataDirectoryExist() {
		File dataParentDir = new File(dataParentPath);
		if (!dataParentDir.exists()) {
			try {
				dataParentDir.mkdirs();
			} catch (Exception e) {
				YunTaiLog.e(TAG, "fun#ensureDataDirectoryExist :" + e);
			}
		}
	}

	public static String getVoiceFilePath(String voiceFileName) {
		return cacheVoiceDirectory() + voiceFileName;
	}

	/**
	 * For example, contactId "a-b-c" gives "abc", then the first 15 characters of Time.toString()
	 * (date and time to the second), then ".amr". A null or empty contactId leaves only the time
	 * part. Two names made in the same second for the same contact are equal.
	 */
	public static String getVoiceFileName(String contactId) {
		Time localTime = new Time();
		localTime.setToNow();
		String name = "";
		if (!TextUtils.isEmpty(contactId)) {
			name = contactId.replaceAll("-", "");
		}
		return name + localTime.toString().substring(0, 15) + ".amr";
	}
}
