/*
 * Downloads one URL with a blocking call on the shared OkHttp client, so run has to execute off
 * the main thread. The body is streamed into a temporary file, which is renamed to the save path
 * only after all of it is written, so a partial download exists only under the temp path. The
 * listener, if any, gets percent progress and then either success with the URL and save path or
 * failure. On failure the temp file is deleted.
 */
package com.mivaro.yunxin.fwchat.utils.download;

import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载一个文件：先写临时文件，完成后改名为目标文件；过程中回报百分比
 */
public class DownloadTask implements Runnable {

    private static final String TAG = "DownloadTask";

    private final String url;
    private final String savePath;
    private final String tmpPath;
    private final OnDownloadListener listener;

    public DownloadTask(String url, String savePath, String tmpPath, OnDownloadListener listener) {
        this.url = url;
        this.savePath = savePath;
        // With no temp path given, a save path of "/v/a.amr" downloads into "/v/a.amr.tmp".
        this.tmpPath = tmpPath == null ? savePath + ".tmp" : tmpPath;
        this.listener = listener;
    }

    @Override
    public void run() {
        File tmpFile = new File(tmpPath);
        if (tmpFile.getParentFile() != null && !tmpFile.getParentFile().exists()) {
            tmpFile.getParentFile().mkdirs();
        }
        Response response = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            Request request = new Request.Builder().url(url).build();
            response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
            ResponseBody body = response.body();
            // A non-2xx status or a missing body fails before any file is written.
            if (!response.isSuccessful() || body == null) {
                failed();
                return;
            }
            // contentLength is -1 when unknown, and then no progress is reported.
            long total = body.contentLength();
            in = body.byteStream();
            out = new FileOutputStream(tmpFile);
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0 && listener != null) {
                    // 4096 of 10000 bytes gives 40; the listener is called only when the whole
                    // percent changes.
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onDownloadProgress(percent);
                    }
                }
            }
            // Closed before the rename so all bytes are on disk, then set to null so finally skips
            // it.
            out.close();
            out = null;
            File saveFile = new File(savePath);
            if (!tmpFile.renameTo(saveFile)) {
                failed();
                return;
            }
            if (listener != null) {
                listener.onDownloadSuccess(url, savePath);
            }
        } catch (Exception e) {
            YunTaiLog.e(TAG, "download " + url + " failed: " + e);
            failed();
        } finally {
            // Runs on every exit path, including the early returns, to close the streams and the
            // response.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private void failed() {
        new File(tmpPath).delete();
        if (listener != null) {
            listener.onDownloadFailed();
        }
    }
}
