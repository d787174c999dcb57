/*
 * Queue task that uploads records from the sendQueueWebView queue as WebView performance data.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * 功能描述: 上传webview性能队列
 *
 */
public final class SendWebViewTask extends QueueSendTask {

    public SendWebViewTask(CacheDatabase cache, StatisticsReporter reporter) {
        super(cache, reporter);
    }

    // 重写上传方法
    @Override
    protected boolean sendRecord(String sysInfo, String sysInfo_14, String sysInfo_15) {
        return StatisticsReporter.reportWebView(sysInfo, sysInfo_14, sysInfo_15, null);
    }

    @Override
    public String getQueueName() {
        return "sendQueueWebView";
    }


}
