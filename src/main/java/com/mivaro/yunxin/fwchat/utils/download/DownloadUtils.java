/*
 * Starts file downloads on a shared pool of three threads and skips the work when the target file
 * already exists. The two helpers build a cache path from the MD5 of the given URL or path inside
 * the video cache directory. The final file gets a fixed extension and the partial file gets
 * ".tmp", and both paths go to download. Empty input and an existing file are reported to the
 * listener at once on the caller's thread; otherwise the listener goes with a DownloadTask run on
 * the pool.
 */
package com.mivaro.yunxin.fwchat.utils.download;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.config.Paths;
import com.mivaro.yunxin.fwchat.utils.MD5Utils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadUtils {

    private static final String TAG = "DownloadUtils";

    /**
     * A fixed pool lets at most three downloads run at the same time, and later requests queue
     * behind them.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    public static void download(Context ctx, String url, String savePath, String tmpPath, OnDownloadListener listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            if (listener != null) {
                listener.onDownloadFailed();
            }
            YunTaiLog.i(TAG, "_fun#download: invalid params");
            return;
        }
        // Only the final path is checked, so a leftover temp file does not count as a finished
        // download.
        if ((new File(savePath)).exists()) {
            YunTaiLog.i(TAG, "_fun#download: the save file exist");
            if (listener != null) {
                listener.onDownloadSuccess(url, savePath);
            }
            return;
        }
        executor.execute(new DownloadTask(url, savePath, tmpPath, listener));
    }

    public static void downloadVoiceFile(Context context,String audioPath, OnDownloadListener listener){
        if(TextUtils.isEmpty(audioPath)) {
            if (listener != null) {
                listener.onDownloadFailed();
            }
            YunTaiLog.i(TAG, "_fun#downloadVideoFile: invalid params");
            return;
        }
        // Voice files also go into the video cache directory; the name is the MD5 of the path plus
        // ".amr", so the same path always maps to the same file, which lets the exists check in
        // download act as a cache hit.
        StringBuffer savePathBuffer = new StringBuffer(Paths.cacheVideoDirectory());
        savePathBuffer.append(MD5Utils.md5(audioPath));
        savePathBuffer.append(".amr");
        String savePath = savePathBuffer.toString();

        StringBuffer tempPathBuffer = new StringBuffer(Paths.cacheVideoDirectory());
        tempPathBuffer.append(MD5Utils.md5(audioPath));
        tempPathBuffer.append(".tmp");
        String tmpPath = tempPathBuffer.toString();

        YunTaiLog.i(TAG, "_fun#downloadVideoFile: savePath = " + savePath);

        download(context, audioPath, savePath, tmpPath, listener);
    }

    /**
     * The same naming scheme as downloadVoiceFile is used, with ".mp4" as the extension.
     */
    public static void downloadVideoFile(Context context, String url, OnDownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onDownloadFailed();
            }
            YunTaiLog.i(TAG, "_fun#downloadVideoFile: invalid params");
            return;
        }

        StringBuffer savePathBuffer = new StringBuffer(Paths.cacheVideoDirectory());
        savePathBuffer.append(MD5Utils.md5(url));
        savePathBuffer.append(".mp4");
        String savePath = savePathBuffer.toString();

        StringBuffer tempPathBuffer = new StringBuffer(Paths.cacheVideoDirectory());
        tempPathBuffer.append(MD5Utils.md5(url));
        tempPathBuffer.append(".tmp");
        String tmpPath = tempPathBuffer.toString();

        YunTaiLog.i(TAG, "_fun#downloadVideoFile: savePath = " + savePath);

        download(context, url, savePath, tmpPath, listener);
    }
}
