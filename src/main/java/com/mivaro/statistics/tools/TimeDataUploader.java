/*
 * Queue task that sends one monitor report combining the cached offline time data, a fresh
 * snapshot of the live monitoring samples, the HTTP data and the formatted launch list. After the
 * report call it removes the cached time_data entry and clears the samples, so the next run starts
 * from empty state. No result of the report is checked before either cleanup step.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.DeviceInfo;
import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.core.StatisticsState;
import com.mivaro.statistics.queue.BaseQueueTask;

/**
 * 时间数据上报任务
 */
final class TimeDataUploader extends BaseQueueTask {

    final StatisticsService service;

    final DeviceInfo deviceInfo;

    TimeDataUploader(StatisticsService service, String name, DeviceInfo deviceInfo) {
        super(name);
        this.service = service;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {

        // A missing cache entry reads as an empty string.
        String timeData = service.storage.getString("time_data", "");

        String realTimeInfo = StatisticsState.buildSample().toString();// 获取当前实时监控数据

        StatisticsReporter.reportMonitor(deviceInfo.toString(), realTimeInfo, StatisticsService.buildHttpData(),
                StatisticsService.formatLaunchData(service.launchDataList), timeData, null, true);

        // Removed right after sending, whether or not the report went through.
        service.storage.remove("time_data");// 获取到离线数据后,删除缓存

        StatisticsState.clearSamples();
    }
}
