/*
 * Uploads cached Ajax error records from sendQueueAjaxError via
 * StatisticsReporter.reportAjaxError; the base class reads, parses and deletes rows.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * ajax错误发送线程
 */
public final class AjaxErrorSendTask extends QueueSendTask {
    /**
     * 构造函数
     *
     * @param cache       CacheDatabase
     * @param uploader StatisticsReporter
     */
    public AjaxErrorSendTask(CacheDatabase cache, StatisticsReporter uploader) {
        super(cache, uploader);
    }

    @Override
    public String getQueueName() {
        // This name selects the rows to read and is also the prefix stripped from each record's
        // middle segment.
        return "sendQueueAjaxError";
    }

    @Override
    protected boolean sendRecord(String sysData, String ajaxError, String keyData) {
        return StatisticsReporter.reportAjaxError(sysData, ajaxError, keyData, null);
    }
}
