/*
 * Queue task that uploads records from the sendQueueMiniProgramError queue as mini program errors.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * 功能描述: 上传 小程序 错误信息
 */
public final class SendMiniProgramErrorTask extends QueueSendTask {

    public SendMiniProgramErrorTask(CacheDatabase cache, StatisticsReporter reporter) {
        super(cache, reporter);
    }

    // 重写上传方法
    @Override
    protected boolean sendRecord(String sysInfo, String sysInfo_10, String sysInfo_15) {
        return StatisticsReporter.reportMiniProgramError(sysInfo, sysInfo_10, sysInfo_15, null);
    }

    @Override
    public String getQueueName() {
        return "sendQueueMiniProgramError";
    }


}
