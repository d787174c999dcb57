/*
 * Binds the shared queue-draining loop to the sendQueueAcs queue and reports each record through
 * StatisticsReporter.reportAcs.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * acs发送任务
 */
public final class AcsSendTask extends QueueSendTask {

	/**
	 * 构造函数
	 *
	 * @param cache CacheDatabase
	 * @param uploader StatisticsReporter
	 */
	public AcsSendTask(CacheDatabase cache, StatisticsReporter uploader) {
		super(cache, uploader);
	}

	@Override
	public String getQueueName() {
		return "sendQueueAcs";
	}

	@Override
	protected boolean sendRecord(String sysData, String acsSpace, String keyData) {
		// A true return lets the base class delete the row; false keeps it for the next run.
		return StatisticsReporter.reportAcs(sysData, acsSpace, keyData, null);
	}

}
