/*
 * Applies a sampling-settings response body to SamplingConfig; its return value decides whether
 * HttpUtils.post reports success.
 */
package com.mivaro.statistics.http;

import com.mivaro.statistics.sampling.SamplingConfig;
import com.mivaro.statistics.tools.Logger;

/**
 * 采样配置请求的结果处理：把服务端返回的配置应用到SamplingConfig
 */
public class ResultCallback {
    private final StatisticsReporter reporter;

    public ResultCallback(StatisticsReporter reporter) {
        this.reporter = reporter;
    }

    /**
     * @return 配置是否被应用
     */
    public boolean onResult(String body) {
        boolean applied = SamplingConfig.getInstance().applySettings(body, true);
        if (applied) {
            // The first-launch flag is cleared only after settings were applied, so a failed parse
            // leaves it set.
            StatisticsReporter.firstLaunch = false;
        } else {
            Logger.warn("Setting", "采样配置解析失败");
        }
        return applied;
    }
}
