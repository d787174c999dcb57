/*
 * Drains the sendQueueAdr cache queue, handing each parsed record to StatisticsReporter.reportAdr.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * ADR发送任务
 */
public final class AdrSendTask extends QueueSendTask {
	/**
	 * 构造函数
	 *
	 * @param cache       CacheDatabase
	 * @param uploader StatisticsReporter
	 */
	public AdrSendTask(CacheDatabase cache, StatisticsReporter uploader) {
		super(cache, uploader);
	}

	@Override
	public String getQueueName() {
		return "sendQueueAdr";
	}

    @Override
    protected boolean sendRecord(String sysData, String customSql, String keyData) {
        // Passes null as the last argument; the returned flag decides whether the base class
        // removes the cached row.
        return StatisticsReporter.reportAdr(sysData, customSql, keyData, null);
    }

}
