/*
 * Counts started activities and, when the count falls back to zero, asks the processor's shared
 * statistics manager to send its buffered events.
 */
package com.mivaro.sastatistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mivaro.sastatistics.tools.StatisticsManager2;

/**
 * 应用进入后台（所有页面停止）时发送缓存的统计数据
 */
final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private final StatisticsProcessor.Build build;
    private int started;
    private Application application;

    ActivityLifecycleListener(StatisticsProcessor.Build build) {
        this.build = build;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (application != activity.getApplication()) {
            // another Application (a new process) starts counting afresh
            application = activity.getApplication();
            started = 0;
        }
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop has no matching start, such as
        // an activity started before registration. Such a stop still flushes when the count is
        // zero.
        if (started > 0) {
            started--;
        }
        if (started == 0 && StatisticsProcessor.statisticsManager != null) {
            // With a null callback the outcome is not reported; events that fail to send stay
            // buffered for a later flush.
            StatisticsProcessor.statisticsManager.flush(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
