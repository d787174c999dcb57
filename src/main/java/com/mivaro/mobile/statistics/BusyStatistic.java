package com.mivaro.mobile.statistics;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import java.util.Map;

/**
 * Reports start, success and fail events with statistics types "1", "2" and "3".
 */
public class BusyStatistic {

    /**
     * 程序启动
     *
     * @param moduleId module id
     * @param activity SuningBaseActivity
     */
    public static void start(@NonNull String moduleId, @NonNull SuningBaseActivity activity) {
        start(moduleId, activity.getClass().getName());
    }

    /**
     * 程序启动
     *
     * @param moduleId module id
     * @param activity activity 类名
     */
    public static void start(@NonNull String moduleId, @NonNull String activity) {
        // Empty strings fill the unused fields because statistic rejects a null errDetail.
        statistic(moduleId, activity, "", "", "", "0", "1", "");
    }

    /**
     * 数据绑定成功
     *
     * @param moduleId  module id
     * @param activity  SuningBaseActivity
     * @param interName 接口号
     * @param reqTime   响应时间
     * @param task      SuningNetTask
     */
    public static void success(@NonNull String moduleId, @NonNull SuningBaseActivity activity, String interName, String reqTime,
                               SuningNetTask task) {
        success(moduleId, activity.getClass().getName(), interName, reqTime, task);
    }

    /**
     * 数据绑定成功
     *
     * @param moduleId  module id
     * @param activity  activity 类名
     * @param interName 接口号
     * @param reqTime   响应时间
     * @param task      SuningNetTask
     */
    public static void success(@NonNull String moduleId, @NonNull String activity, String interName, String reqTime,
                               SuningNetTask task) {
        // The trace id is null when no task is given.
        statistic(moduleId, activity, interName, "", "", reqTime, "2", getTraceId(task));
    }

    /**
     * 数据绑定失败
     *
     * @param moduleId  module id
     * @param activity  SuningBaseActivity
     * @param interName 接口号
     * @param errCode   错误码
     * @param errDetail 错误信息
     * @param task      SuningNetTask
     */
    public static void fail(@NonNull String moduleId, @NonNull SuningBaseActivity activity, String interName, String errCode, String errDetail,
                            SuningNetTask task) {
        fail(moduleId, activity.getClass().getName(), interName, errCode, errDetail, task);
    }

    /**
     * 数据绑定失败
     *
     * @param moduleId  module id
     * @param activity  activity 类名
     * @param interName 接口号
     * @param errCode   错误码
     * @param errDetail 错误信息
     * @param task      SuningNetTask
     */
    public static void fail(@NonNull String moduleId, @NonNull String activity, String interName, String errCode, String errDetail,
                            SuningNetTask task) {
        // Failures always report a request time of "0".
        statistic(moduleId, activity, interName, errCode, errDetail, "0", "3", getTraceId(task));
    }


    /**
     * Returns null when there is no task, no headers or no hiro_trace_id entry.
     */
    private static String getTraceId(SuningNetTask task) {
        String traceId = null;
        if (task != null) {
            Map<String, String> header = task.getRequestHeaders();
            if (header != null) {
                traceId = header.get("hiro_trace_id");
            }
        }
        return traceId;
    }

    private static void statistic(@NonNull String moduleName, @NonNull String activity, String interfaces, String errCode, String
            errDetail, String reqTime, String statisticsType, String traceId) {
        // @NonNull is only an annotation; these checks enforce it at runtime. An empty activity
        // name is also rejected, while interfaces, errCode and traceId may be null.
        if (moduleName == null) {
            throw new RuntimeException("module is null");
        }
        if (TextUtils.isEmpty(activity)) {
            throw new RuntimeException("activity is null");
        }
        if (errDetail == null) {
            throw new RuntimeException("errDetail is null");
        }

        CloudytraceStatisticsProcessor.setBusiExceptionData(moduleName, activity, interfaces, errCode, errDetail, reqTime, statisticsType,
                traceId, "2");
    }

}
