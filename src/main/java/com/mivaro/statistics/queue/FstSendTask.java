/*
 * Sends cached records from sendQueueFst through StatisticsReporter.reportFst.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * fst发送任务
 */
public final class FstSendTask extends QueueSendTask {

	/**
	 * 构造函数
	 *
	 * @param cache CacheDatabase
	 * @param uploader StatisticsReporter
	 */
	public FstSendTask(CacheDatabase cache, StatisticsReporter uploader) {
		super(cache, uploader);
	}

	@Override
	public String getQueueName() {
		return "sendQueueFst";
	}

	@Override
	protected boolean sendRecord(String sysData, String customFstData, String keyData) {
		// The middle segment arrives with its "sendQueueFst:" prefix already removed by the base
		// class; a true result deletes the row.
		return StatisticsReporter.reportFst(sysData, customFstData, keyData, null);
	}

}
