/*
 * Callbacks through which a download reports progress, failure or its saved file path.
 */
package com.mivaro.yunxin.fwchat.utils.download;

public interface OnDownloadListener {
    void onDownloadProgress(int percent);

    void onDownloadFailed();

    void onDownloadSuccess(String url, String savePath);
}
