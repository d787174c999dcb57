/*
 * Callback run when a zipped log is ready; it asks the service to schedule a log-file upload and
 * passes the listener on unchanged. It holds no state of its own beyond the service and the
 * listener.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.CloudytraceLogFileUploadListener;
import com.mivaro.statistics.queue.LogZipUploadTask;

/**
 * 日志压缩入队后，安排一次日志队列发送
 */
final class LogUploadCallback implements LogZipUploadTask.ZipReadyCallback {
    private final StatisticsService service;
    private final CloudytraceLogFileUploadListener listener;

    LogUploadCallback(StatisticsService service, CloudytraceLogFileUploadListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onReady() {
        service.scheduleLogFileUpload(1000, listener);
    }
}
