/*
 * Builds the push service endpoint URLs by appending fixed paths to a base address. The base
 * follows the static env set through setEnv. When the system property mivaro.env is local, it wins
 * over env and the base comes from mivaro.stub.url.
 */
package com.galvedor.lib.utils;

import android.text.TextUtils;

/**
 * 云信推送服务地址，按环境选择
 */
public final class YXUrlUtils {
    private static String env = "prd";

    private YXUrlUtils() {
    }

    public static void setEnv(String environment) {
        // Null or empty falls back to prd; in base(), any value other than pre or xgpre gives the
        // production address.
        env = TextUtils.isEmpty(environment) ? "prd" : environment;
    }

    public static String getEnv() {
        return env;
    }

    private static String base() {
        if ("local".equals(System.getProperty("mivaro.env"))) {
            String stub = System.getProperty("mivaro.stub.url", "http://127.0.0.1:8780/");
            // Drops one trailing slash because every path appended below starts with one; for
            // example, a value ending in 8780/ loses its final slash.
            return stub.endsWith("/") ? stub.substring(0, stub.length() - 1) : stub;
        }
        if ("pre".equals(env)) {
            return "https://yxpush-pre.example";
        } else if ("xgpre".equals(env)) {
            return "https://yxpush-xgpre.example";
        }
        return "https://yxpush.example";
    }

    /** 到达/点击回执 */
    public static String getYXCollectUrl() {
        return base() + "/yxpush/collect";
    }

    /** 设备信息采集 */
    public static String getYXGatherUrl() {
        return base() + "/yxpush/gather/device";
    }

    /** 用户信息采集 */
    public static String getYXUserInfoGatherUrl() {
        return base() + "/yxpush/gather/user";
    }

    /** 推送开关 */
    public static String getYXSwitchUrl() {
        return base() + "/yxpush/switch";
    }
}
