/*
 * Builds the chat module's storage directories on external storage, creates them when missing and
 * returns their paths. Each public directory getter first creates the parent, then the leaf
 * directory. An exception is logged rather than thrown, and a false result from mkdirs is not
 * checked, so the returned path may not exist. Video and voice directories sit under the shared
 * dataParentPath field, while saved pictures go under a separate tree at the storage root.
 * getVoiceFileName makes a voice file name, and getVoiceFilePath joins a name onto the voice
 * directory.
 */
package com.mivaro.yunxin.fwchat.config;

import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;

import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.io.File;

/**
 * 聊天模块文件存储目录
 */
public class Paths {


    private static final String TAG = "Paths";

    /**
     * Built once at class load from the external storage root. It is public and not final, so
     * reassigning it moves both the video and voice directories. It must keep its trailing slash,
     * because child names are appended by plain concatenation.
     */
    public static String dataParentPath = Environment.getExternalStorageDirectory() + "/Android/data/com.mivaro.fwp/chat/"; //app专有区域数据根目录

    /**
     * 保存图片的目录
     */
    public static String savePicDirectory() {
        ensureSaveImgDirectoryExist();
        // This path has no trailing slash, unlike the video and voice paths, so a caller must add
        // a separator before a file name.
        String picDirectoryPath = Environment.getExternalStorageDirectory() + "/com.mivaro.fwp/chat/img";
        File picDirectory = new File(picDirectoryPath);
        if (!picDirectory.exists()) {
            try {
                picDirectory.mkdirs();
            } catch (Exception e) {
                YunTaiLog.e(TAG, "fun#networkCacheDirectory :" + e);
            }
        }
        return picDirectoryPath;
    }


    /**
     * 视频缓存目录
     */
    public static String cacheVideoDirectory() {
        ensureDataDirectoryExist();
        String videoDirectoryPath = dataParentPath + "video/";
        File videoDirectory = new File(videoDirectoryPath);
        if (!videoDirectory.exists()) {
            try {
                videoDirectory.mkdirs();
            } catch (Exception e) {
                YunTaiLog.e(TAG, "fun#cacheVideoDirectory :" + e);
            }
        }
        YunTaiLog.i(TAG, "videoDirectoryPath = " + videoDirectoryPath);
        return videoDirectoryPath;
    }

    /**
     * 音频缓存目录
     */
    public static String cacheVoiceDirectory() {
        ensureDataDirectoryExist();
        String voiceDirectoryPath = dataParentPath + "voice/";
        File voiceDirectory = new File(voiceDirectoryPath);
        if (!voiceDirectory.exists()) {
            try {
                voiceDirectory.mkdirs();
            } catch (Exception e) {
                YunTaiLog.e(TAG, "fun#cacheVoiceDirectory :" + e);
            }
        }
        YunTaiLog.i(TAG, "voiceDirectoryPath = " + voiceDirectoryPath);
        return voiceDirectoryPath;
    }

    /**
     * 如果图片保存的父目录不存在则创建
     */
    private static void ensureSaveImgDirectoryExist() {
        String parentPath = Environment.getExternalStorageDirectory() + "/com.mivaro.fwp/chat/";
        File parentDirectory = new File(parentPath);
        if (!parentDirectory.exists()) {
            try {
                parentDirectory.mkdirs();
            } catch (Exception e) {
                YunTaiLog.e(TAG, "fun#cacheVoiceDirectory :" + e);
            }
        }

    }

    private static void ensureDataDirectoryExist() {
        File parentDirectory = new File(dataParentPath);
        if (!parentDirectory.exists()) {
            try {
                parentDirectory.mkdirs();
            } catch (Exception e) {
                YunTaiLog.e(TAG, "fun#ensureDataDirectoryExist :" + e);
            }
        }
    }

    /**
     * 语音文件路径
     *
     * @param name 语音文件名字
     * @return 语音文件完整路径
     */
    public static String getVoiceFilePath(String name) {
        // Works only because the voice directory ends with a slash. Each call re-checks both
        // directories and logs the path again.
        return cacheVoiceDirectory() + name;
    }

    /**
     * 语音文件名字
     */
    public static String getVoiceFileName(String uid) {
        Time time = new Time();
        time.setToNow();
        String tempFileName = "";
        if (!TextUtils.isEmpty(uid)) {
            // Hyphens are removed. A null or empty uid leaves an empty prefix instead of failing.
            tempFileName = uid.replaceAll("-", "");
        }
        // Time.toString begins with yyyyMMddTHHmmss, so the first 15 characters give a stamp to
        // the second. For example, uid "ab-12" yields "ab12" plus those 15 characters plus ".amr".
        // Two calls for one uid within the same second give the same name.
        return tempFileName + time.toString().substring(0, 15) + ".amr";
    }

}
