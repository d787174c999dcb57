/*
 * Queue task that hands the device info, a crash payload string and the task name to
 * StatisticsReporter.reportCrash, then deletes the stored crash_data entry. The deletion follows
 * the call directly and depends on no result from it, since none is checked.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.DeviceInfo;
import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.queue.BaseQueueTask;

final class CrashDataUploader extends BaseQueueTask {

    final StatisticsService service;

    final DeviceInfo deviceInfo;

    final String base64CrashInfo;

    CrashDataUploader(StatisticsService service, String name, DeviceInfo deviceInfo, String base64CrashInfo) {
        super(name);
        this.service = service;
        this.deviceInfo = deviceInfo;
        this.base64CrashInfo = base64CrashInfo;
    }

    @Override
    public void run() {
        StatisticsReporter.reportCrash(deviceInfo.toString(), base64CrashInfo, null, getName());
        service.storage.remove("crash_data");// 上传后删除
    }

}
