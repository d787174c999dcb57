package com.mivaro.fwplus.memberlogin.myebuy.stats;

import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.statistics.BusyStatistic;

/**
 * BPS统计封装类.
 *
 */

public class StatsUtils {

    /**
     * 设置页面名称.
     * @param netTask 请求任务
     * @param pageName 页面名字
     */
    public static void setPageName(SuningNetTask netTask, String pageName) {
        // A null task is ignored.
        if (netTask != null) {
            netTask.setPageName(pageName);
        }
    }

    /**
     * 任务失败接口.
     * @param moduleName 模块名
     * @param errorCode 失败错误码
     * @param errorDetail 失败错误详情
     * @param netTask 请求任务
     * @param pkgName 包名
     */
    public static void fail(String moduleName, String errorCode, String errorDetail, SuningJsonTask netTask, String pkgName) {
        // Records start and failure back to back, so one call stands alone.
        BusyStatistic.start(moduleName, pkgName);
        // A null task reports a null url.
        BusyStatistic.fail(moduleName, pkgName, (netTask == null ? null : netTask.getUrl()), errorCode, errorDetail, netTask);
    }

    /**
     * 任务失败接口.
     * @param moduleName 模块名
     * @param errorCode 失败错误码
     * @param errorDetail 失败错误详情
     * @param netTask 请求任务
     * @param pkgName 包名
     */
    public static void fail2(String moduleName, String errorCode, String errorDetail, SuningJsonTask netTask, String pkgName) {
        // Unlike fail, no start is recorded here, so it must follow an earlier start for the same
        // module.
        BusyStatistic.fail(moduleName, pkgName, (netTask == null ? null : netTask.getUrl()), errorCode, errorDetail, netTask);
    }

    /**
     * 任务成功接口.
     * @param moduleName 模块名
     * @param netTask  任务请求
     * @param pkgName 包名
     */
    public static void success(String moduleName, SuningJsonTask netTask, String pkgName) {
        BusyStatistic.start(moduleName, pkgName);
        // Duration is sent empty because nothing is timed here.
        BusyStatistic.success(moduleName, pkgName, (netTask == null ? null : netTask.getUrl()), "", netTask);
        
    }
    
}
