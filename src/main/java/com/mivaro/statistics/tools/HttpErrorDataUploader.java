/*
 * Queue task that, when run, sends one HTTP-error payload together with the device info given at
 * construction, using the task name as the upload's name.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.DeviceInfo;
import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.queue.BaseQueueTask;

final class HttpErrorDataUploader extends BaseQueueTask {

    final StatisticsService service;

    final DeviceInfo deviceInfo;

    final String data;

    HttpErrorDataUploader(StatisticsService service, String name, DeviceInfo deviceInfo, String data) {
        super(name);
        this.service = service;
        this.deviceInfo = deviceInfo;
        this.data = data;
    }

    @Override
    public void run() {
        // deviceInfo is turned into a string only here, so a null deviceInfo fails when the task
        // runs rather than when it is built.
        StatisticsReporter.reportHttpError(deviceInfo.toString(), data, null, getName());
    }
}
