/*
 * Chooses the collection server base URL. When the mivaro.env system property is "local", a stub
 * address is used. Otherwise one of three hosts is picked by the service's environment value, with
 * the scheme taken from the sampling HTTPS switch.
 */
package com.mivaro.statistics.http;

import android.text.TextUtils;

import com.mivaro.statistics.sampling.SamplingConfig;
import com.mivaro.statistics.tools.StatisticsService;

/**
 * 采集服务器地址
 */
public final class UrlPath {
    /** 替身环境：系统属性 mivaro.env 为 local 时，采集服务器在 mivaro.stub.url 下的 cloudytrace/ */
    private static final String LOCAL_PREFIX = "cloudytrace";

    private static final String PRD_HOST = "ct-prod.example";
    private static final String SIT_HOST = "ct-sit.example";
    private static final String PRE_HOST = "ct-pre.example";

    private UrlPath() {
    }

    public static String getBaseUrl() {
        if ("local".equals(System.getProperty("mivaro.env"))) {
            String base = System.getProperty("mivaro.stub.url", "http://127.0.0.1:8780/");
            // A base without a trailing slash gets one, so both forms end in the same
            // "/cloudytrace".
            return (base.endsWith("/") ? base : base + "/") + LOCAL_PREFIX;
        }
        String host;
        String env = StatisticsService.getInstance().getUrl();
        // "1" selects the production host, "0" the SIT host, and any other value, including null,
        // the pre host.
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
        // Neither base ends with '/', so paths must start with one.
        return getBaseUrl() + path;
    }
}
