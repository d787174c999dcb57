/*
 * Queue task that uploads records from the sendQueueWebViewError queue as WebView request errors.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * 功能描述: 上传 当webview出现错误的队列信息
 */
public final class SendWebViewErrorTask extends QueueSendTask {

    public SendWebViewErrorTask(CacheDatabase cache, StatisticsReporter reporter) {
        super(cache, reporter);
    }

    // 重写上传方法
    @Override
    protected boolean sendRecord(String sysInfo, String sysInfo_16, String sysInfo_15) {
        return StatisticsReporter.reportWebViewRequestError(sysInfo, sysInfo_16, sysInfo_15, null);
    }

    @Override
    public String getQueueName() {
        return "sendQueueWebViewError";
    }
}
