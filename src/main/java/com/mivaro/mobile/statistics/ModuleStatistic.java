/*
 * Times each module's first screen through CloudytraceStatisticsProcessor. moduleStart registers a
 * name and keeps the id returned by the processor in a static map. setMoudleName, viewStart and
 * viewEnd look up that id and report network, parse and render timestamps. moduleEnd reports the
 * finish and drops the entry. Any call for a name with no stored id does nothing, so moduleStart
 * must come first, and later calls are ignored until the next start.
 */
package com.mivaro.mobile.statistics;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;
import com.mivaro.statistics.agent.outenum.ModuleDataType;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块首屏耗时上报
 */
public class ModuleStatistic {

    /**
     * Maps module name to processor id. It is created in the private constructor, which runs once
     * when the eager singleton below is built.
     */
    private static Map<String, String> modules;
    private static com.mivaro.mobile.statistics.ModuleStatistic instance = new ModuleStatistic();

    private ModuleStatistic() {
        modules = new HashMap<>();
    }

    public static com.mivaro.mobile.statistics.ModuleStatistic getInstance() {
        return instance;
    }

    /**
     * 模块耗时开始
     *
     * @param moduleName  模块名
     * @param request_url 请求数据的接口
     */
    public synchronized void moduleStart(String moduleName, String request_url) {
        // An empty name or url throws instead of being ignored, unlike the lookup methods.
        if (TextUtils.isEmpty(moduleName)
                || TextUtils.isEmpty(request_url)) {
            throw new RuntimeException("param is invalid");
        }
        // Restarting a module replaces its old id, so only the latest start is tracked.
        if (modules.containsKey(moduleName)) {
            //防止重复添加
            modules.remove(moduleName);
        }
        String moudleId = CloudytraceStatisticsProcessor.moduleStart(moduleName, request_url);
        modules.put(moduleName, moudleId);
    }

    /**
     * 设置各个阶段耗时
     *
     * @param moduleName 模块名
     * @param task       网络任务，用于读取各阶段时间
     */
    public void setMoudleName(String moduleName, SuningNetTask task) {
        // This method itself is unsynchronized. Its map read goes through the synchronized
        // getModuleId.
        String moudleId = getModuleId(moduleName);
        if (!TextUtils.isEmpty(moudleId)) {
            long httpStart = 0;
            long httpEnd = 0;
            long jsonStart = 0;
            long jsonEnd = 0;
            long jsonToBeanStart = 0;
            long jsonToBeanEnd = 0;
            if (task != null) {
                httpStart = task.getRequestStartTime();
                httpEnd = task.getRequestFinishTime();
                jsonStart = task.getParseStartTime();
                jsonEnd = task.getParseFinishTime();
                jsonToBeanStart = task.getDataStartTime();
                jsonToBeanEnd = task.getDataEndTime();
            }
            // A null task, or one with no request start time, reports the current time as both
            // http start and end, a zero-length request. With a null task, the parse and bean
            // times stay 0.
            if (httpStart == 0) {
                //没有请求时间时使用当前时间
                httpStart = System.currentTimeMillis();
                httpEnd = httpStart;
            }
            CloudytraceStatisticsProcessor.setModuleTime(moudleId, httpStart, httpEnd, jsonStart, jsonEnd,
                    jsonToBeanStart, jsonToBeanEnd);
        }
    }

    /**
     * 模块开始渲染布局
     *
     * @param moduleName 模块名
     */
    public void viewStart(String moduleName) {
        String moudleId = getModuleId(moduleName);
        if (!TextUtils.isEmpty(moudleId)) {
            CloudytraceStatisticsProcessor.setModuleInitTimeData(ModuleDataType.viewStart, moudleId);
        }
    }

    /**
     * 模块布局渲染完成
     *
     * @param moduleName 模块名
     */
    public void viewEnd(String moduleName) {
        String moudleId = getModuleId(moduleName);
        if (!TextUtils.isEmpty(moudleId)) {
            CloudytraceStatisticsProcessor.setModuleInitTimeData(ModuleDataType.viewEnd, moudleId);
        }
    }

    /**
     * 模块耗时结束
     */
    public synchronized void moduleEnd(String moduleName) {
        String moudleId = getModuleId(moduleName);
        if (!TextUtils.isEmpty(moudleId)) {
            CloudytraceStatisticsProcessor.setModuleInitTimeData(ModuleDataType.moduleEnd, moudleId);
            // Removing the entry makes later viewStart, viewEnd or setMoudleName calls for this
            // name no-ops.
            modules.remove(moduleName);
        }
    }

    private synchronized String getModuleId(String moduleName) {
        return modules.get(moduleName);
    }


}
