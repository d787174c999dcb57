/*
 * Queue task that, when run with a non-null field array, sends one socket report made of the
 * device info text, the array's first four entries and a true flag; a null array makes the run do
 * nothing.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.DeviceInfo;
import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.queue.BaseQueueTask;

final class BatchDataUploader extends BaseQueueTask {

    final StatisticsService service;

    /**
     * When non-null this must hold at least four entries, since run reads indexes 0 through 3.
     */
    final String[] fields;

    final DeviceInfo deviceInfo;

    BatchDataUploader(StatisticsService service, String name, String[] fields, DeviceInfo deviceInfo) {
        super(name);
        this.service = service;
        this.fields = fields;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        if (fields != null) {
            StatisticsReporter.reportSocket(deviceInfo.toString(),
                    fields[0], fields[1], fields[2], fields[3], true);

        }
    }

}
