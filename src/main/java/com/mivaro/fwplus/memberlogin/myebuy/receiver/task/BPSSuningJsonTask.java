/*
 * Wraps the base JSON request task so that each call also reports business statistics. onStart
 * records the start time and reports a start, subclasses call success() after a good response to
 * report the elapsed time, and the failure helpers build an error code and all end in fail2.
 * onNetErrorResponse reports the network failure and then asks the subclass for its result through
 * onNetErrorResponseR. Nothing is reported unless both the task name and getClassNotName() are
 * non-empty, and success() gives a meaningful time only after onStart has run.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.task;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.statistics.BusyStatistic;

import org.json.JSONObject;

/**
 * 带业务监控的请求基类：开始、成功、失败分别上报，失败码由前缀加接口返回的错误码组成.
 */
public abstract class BPSSuningJsonTask extends SuningJsonTask {

    /**
     * Set from outside through setTaskName. When non-empty it takes the place of getTaskName() in
     * every report.
     */
    private String mTaskName;

    /**
     * Uptime in milliseconds, stored in onStart. If success() ran without onStart, this would
     * still be 0 and the reported time would equal the whole uptime.
     */
    private long mStartTime;

    /**
     * @return 监控用的接口名称
     */
    protected abstract String getTaskName();

    /**
     * @return 子类完整类名，作为上报的页面名
     */
    protected abstract String getClassNotName();

    /**
     * 网络错误时的结果.
     */
    protected abstract SuningNetResult onNetErrorResponseR(SuningNetError error);

    public void setTaskName(String taskName) {
        mTaskName = taskName;
    }

    private String taskName() {
        return TextUtils.isEmpty(mTaskName) ? getTaskName() : mTaskName;
    }

    /**
     * Both values must be non-empty. A subclass that returns an empty name turns off every report:
     * start, success and fail.
     */
    private boolean canReport() {
        return !TextUtils.isEmpty(taskName()) && !TextUtils.isEmpty(getClassNotName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStartTime = SystemClock.uptimeMillis();
        if (canReport()) {
            BusyStatistic.start(taskName(), getClassNotName());
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A null error or a null message becomes an empty detail, so the report always gets a
        // string.
        String detail = error == null || error.getMessage() == null ? "" : error.getMessage();
        // The code is the error's errorType number with no prefix. For example, errorType 3 is
        // reported as code "3".
        fail("", error == null ? "" : String.valueOf(error.errorType), detail);
        return onNetErrorResponseR(error);
    }

    protected void success() {
        if (canReport()) {
            // Elapsed time since onStart, sent as a decimal string, for example 1520 - 1200 =
            // "320".
            long consumeTime = SystemClock.uptimeMillis() - mStartTime;
            BusyStatistic.success(taskName(), getClassNotName(), getUrl(), String.valueOf(consumeTime), this);
        }
    }

    protected void fail(String errorCode) {
        fail(errorCode, "", "");
    }

    /**
     * @param prefix    错误码前缀
     * @param code      接口返回的错误码
     * @param errDetail 错误详情
     */
    protected void fail(String prefix, String code, String errDetail) {
        // Each null part becomes empty before the two are joined. For example, prefix
        // "msi-dzgl-20004_" and code "E01" give "msi-dzgl-20004_E01", and a null code gives just
        // the prefix.
        fail2((prefix == null ? "" : prefix) + (code == null ? "" : code), errDetail);
    }

    protected void fail2(String errorCode, String errDetail) {
        if (canReport()) {
            BusyStatistic.fail(taskName(), getClassNotName(), getUrl(), errorCode,
                    errDetail == null ? "" : errDetail, this);
        }
    }

    protected void normalFail(String errorCode, String errDetail) {
        fail2(errorCode, errDetail);
    }

    /**
     * @param code   已取出的错误码
     * @param msgKey 错误信息的字段名
     */
    protected void failFormJson(JSONObject json, String prefix, String code, String msgKey) {
        fail(prefix, code, json == null ? "" : json.optString(msgKey));
    }

    /**
     * @param codeKey 错误码的字段名
     * @param msgKey  错误信息的字段名
     */
    protected void failFormJson2(JSONObject json, String prefix, String codeKey, String msgKey) {
        // With no JSON there is no code to read, so only the prefix is reported, with an empty
        // detail.
        if (json == null) {
            fail(prefix);
        } else {
            fail(prefix, json.optString(codeKey), json.optString(msgKey));
        }
    }
}
