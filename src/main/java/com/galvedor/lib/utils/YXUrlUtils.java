package com.galvedor.lib.utils;

import android.text.TextUtils;

/**
 * 云信推送服务地址，按环境选择
 */
public final class YXUrlUtils {
    /** 系统属性：覆盖推送服务地址（如 http://127.0.0.1:8080） */
    public static final String SERVER_PROPERTY = "push.server";

    private static String env = "prd";

    private YXUrlUtils() {
    }

    public static void setEnv(String environment) {
        env = TextUtils.isEmpty(environment) ? "prd" : environment;
    }

    public static String getEnv() {
        return env;
    }

    private static String base() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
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
