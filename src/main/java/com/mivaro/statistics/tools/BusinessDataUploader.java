/*
 * Queue task that sends its data through StatisticsReporter.reportBusinessError, building the
 * system info from the service when the task runs rather than when it is created.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.queue.BaseQueueTask;

final class BusinessDataUploader extends BaseQueueTask {

    final StatisticsService service;

    final String data;

    BusinessDataUploader(StatisticsService service, String name, String data) {
        super(name);
        this.service = service;
        this.data = data;
    }

    @Override
    public void run() {
        StatisticsReporter.reportBusinessError(service.buildSysInfo().toString(), data, null, getName());
    }
}
