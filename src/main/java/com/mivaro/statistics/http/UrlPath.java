package com.mivaro.statistics.http;

import android.text.TextUtils;

import com.mivaro.statistics.sampling.SamplingConfig;
import com.mivaro.statistics.tools.StatisticsService;

/**
 * 采集服务器地址
 */
public final class UrlPath {
    /** 系统属性：覆盖采集服务器地址（如 http://127.0.0.1:8080/cloudytrace） */
    public static final String COLLECTOR_PROPERTY = "statistics.collector";

    private static final String PRD_HOST = "ct-prod.example";
    private static final String SIT_HOST = "ct-sit.example";
    private static final String PRE_HOST = "ct-pre.example";

    private UrlPath() {
    }

    public static String getBaseUrl() {
        String collector = System.getProperty(COLLECTOR_PROPERTY);
        if (!TextUtils.isEmpty(collector)) {
            return collector.endsWith("/") ? collector.substring(0, collector.length() - 1) : collector;
        }
        String host;
        String env = StatisticsService.getInstance().getUrl();
        if ("1".equals(env)) {
            host = PRD_HOST;
        } else if ("0".equals(env)) {
            host = SIT_HOST;
        } else {
            host = PRE_HOST;
        }
        return (SamplingConfig.getInstance().isHttpsSwitch() ? "https://" : "http://") + host;
    }

    public static String buildUrl(String path) {
        return getBaseUrl() + path;
    }
}
