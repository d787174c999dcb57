/*
 * Sends cached business records from sendQueueBusi through StatisticsReporter.reportBusinessError;
 * the base class handles parsing and row deletion.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * busi发送任务
 */
public final class BusiSendTask extends QueueSendTask {

	/**
	 * 构造函数
	 *
	 * @param cache CacheDatabase
	 * @param uploader StatisticsReporter
	 */
	public BusiSendTask(CacheDatabase cache, StatisticsReporter uploader) {
		super(cache, uploader);
	}

	@Override
	public String getQueueName() {
		return "sendQueueBusi";
	}

	@Override
	protected boolean sendRecord(String sysData, String businessInfo, String keyData) {
		// A false return leaves the row in place, so the next run tries it again.
		return StatisticsReporter.reportBusinessError(sysData, businessInfo, keyData, null);
	}

}
