/*
 * Static hook that copies exception details into a request entry.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.HttpInformationEntry;

/**
 * 网络插桩：记录请求异常
 */
public final class ExceptionRecorder {

    private ExceptionRecorder() {
    }

    public static void record(HttpInformationEntry entry, Exception e) {
        // A null entry or a null exception makes the call a no-op, so hooks can pass whatever they
        // have.
        if (entry != null && e != null) {
            StatisticsUtils.fillExceptionInfo(entry, e);
        }
    }
}
