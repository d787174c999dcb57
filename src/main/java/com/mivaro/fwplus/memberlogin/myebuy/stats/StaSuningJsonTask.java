/*
 * Runs a network task wrapped in a statistics record. onStart notes the start time and opens a
 * BusyStatistic record, and subclasses call success or fail to close it. success reports the
 * elapsed uptime in milliseconds as a string. mTaskName is filled by calling getModuleName during
 * field initialisation, before any subclass constructor body runs, so getModuleName must not
 * depend on subclass fields.
 */
package com.mivaro.fwplus.memberlogin.myebuy.stats;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.statistics.BusyStatistic;

/**
 * 请求数据封装类.
 *
 */
public abstract class StaSuningJsonTask extends SuningJsonTask {

    /**
     * 任务名字.
     */
    private String mTaskName = getModuleName();

    /**
     * 开始时间.
     */
    private long mStartTime;

    /**
     * 获取模块名.
     *
     * @return 模块名
     */
    protected abstract String getModuleName();

    /**
     * 获取完整包名.
     *
     * @return 包名
     */
    protected abstract String getPkgName();

    /**
     * 开始执行任务.
     */
    protected void onStart() {
        super.onStart();

        // Both names are checked on every call. If either the module name or the package name is
        // empty, recording is off entirely and success and fail do nothing.
        if (!TextUtils.isEmpty(mTaskName) && !TextUtils.isEmpty(getPkgName())) {
            mStartTime = SystemClock.uptimeMillis();
            BusyStatistic.start(mTaskName, getPkgName());
        }
    }

    /**
     * 失败.
     *
     * @param errorCode 失败错误码
     * @param errDetail 失败错误详情
     */
    protected void fail(String errorCode, String errDetail) {
        if (!TextUtils.isEmpty(mTaskName) && !TextUtils.isEmpty(getPkgName())) {
            BusyStatistic.fail(mTaskName, getPkgName(), getUrl(), errorCode, errDetail, this);
        }
    }

    /**
     * 成功.
     */
    protected void success() {
        if (!TextUtils.isEmpty(mTaskName) && !TextUtils.isEmpty(getPkgName())) {
            // If the task starts at uptime 10000 and succeeds at 10350, the reported time is
            // "350".
            long consumeTime = SystemClock.uptimeMillis() - mStartTime;
            BusyStatistic.success(mTaskName, getPkgName(), getUrl(), String.valueOf(consumeTime), this);
        }
    }
}
