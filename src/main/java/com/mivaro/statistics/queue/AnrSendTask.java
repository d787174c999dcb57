/*
 * Sends cached ANR records from the sendQueueAnr queue through StatisticsReporter.reportAnr.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * anr发送任务
 */
public final class AnrSendTask extends QueueSendTask {

	/**
	 * 构造函数
	 *
	 * @param cache CacheDatabase
	 * @param uploader StatisticsReporter
	 */
	public AnrSendTask(CacheDatabase cache, StatisticsReporter uploader) {
		super(cache, uploader);
	}

	@Override
	public String getQueueName() {
		return "sendQueueAnr";
	}

	@Override
	protected boolean sendRecord(String sysData, String anrInfo, String keyData) {
		// Only a true result from the reporter causes the base class to delete the row.
		return StatisticsReporter.reportAnr(sysData, anrInfo, keyData, null);
	}
}
