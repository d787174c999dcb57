package com.mivaro.mobile.download.core;

/**
 * Told when a download has ended (done, failed or cancelled); called on the download thread.
 */
public interface DownloadProgressListener {
    void onDownloadFinished(FileDownloader fileDownloader);
}
