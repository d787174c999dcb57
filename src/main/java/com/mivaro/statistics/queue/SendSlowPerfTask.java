/*
 * Queue task that uploads records from the sendQueueSlowPerF queue as slow performance reports.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * 功能描述: 上传 慢性能队列
 */
public final class SendSlowPerfTask extends QueueSendTask {

    public SendSlowPerfTask(CacheDatabase cache, StatisticsReporter reporter) {
        super(cache, reporter);
    }

    // 重写上传方法
    @Override
    protected boolean sendRecord(String sysInfo, String sysInfo_14, String sysInfo_15) {
        return StatisticsReporter.reportSlowPerf(sysInfo, sysInfo_14, sysInfo_15, null);
    }

    @Override
    public String getQueueName() {
        return "sendQueueSlowPerF";
    }


}
