/*
 * Sends cached code performance records from sendQueueCodePerF through
 * StatisticsReporter.reportCodePerf.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * CodePerf发送任务
 */
public final class CodePerfSendTask extends QueueSendTask {

	/**
	 * 构造函数
	 *
	 * @param cache CacheDatabase
	 * @param uploader StatisticsReporter
	 */
	public CodePerfSendTask(CacheDatabase cache, StatisticsReporter uploader) {
		super(cache, uploader);
	}

	@Override
	public String getQueueName() {
		// The mixed-case spelling must match exactly, because it selects the cache rows and is the
		// prefix removed from each record's middle segment.
		return "sendQueueCodePerF";
	}

	@Override
	protected boolean sendRecord(String sysData, String codePerF, String keyData) {
		return StatisticsReporter.reportCodePerf(sysData, codePerF, keyData, null);
	}

}
