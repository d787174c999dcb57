/*
 * Holds the statistics settings in one process-wide object and builds the collection URL from
 * them. The first getInstance(Application) call creates the object; later calls return it and
 * ignore their argument. The no-argument getInstance returns null until that first call.
 */
package com.mivaro.sastatistics.tools;

import android.app.Application;
import android.text.TextUtils;

/**
 * 统计配置：环境、https、appKey、实时发送模式
 */
public final class ConfigManager2 {
    /** 实时发送：每条事件立即发送 */
    public static final int SEND_MODE_TIMELY = 1;

    private static ConfigManager2 instance;
    private final Application application;
    private boolean debug;
    private boolean h5PvEnabled;
    private String appKey = "";
    private int httpsSwitch = 1;
    private int urlSitOrPrd = 1;
    private int timelySendMode;

    private ConfigManager2(Application application) {
        this.application = application;
    }

    public static synchronized ConfigManager2 getInstance(Application application) {
        if (instance == null) {
            instance = new ConfigManager2(application);
        }
        return instance;
    }

    public static synchronized ConfigManager2 getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        // The same flag switches Logger's info and debug output on or off.
        Logger.isDebug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setH5PvEnabled(boolean enabled) {
        this.h5PvEnabled = enabled;
    }

    public boolean isH5PvEnabled() {
        return h5PvEnabled;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey == null ? "" : appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setHttpsSwitch(int httpsSwitch) {
        this.httpsSwitch = httpsSwitch;
    }

    public void setUrlSitOrPrd(int urlSitOrPrd) {
        this.urlSitOrPrd = urlSitOrPrd;
    }

    public int getUrlSitOrPrd() {
        return urlSitOrPrd;
    }

    public void setTimelySendMode(int mode) {
        this.timelySendMode = mode;
    }

    /**
     * Only mode 1 counts, and with it StatisticsManager2 sends every recorded event at once.
     */
    public boolean isTimelySend() {
        return timelySendMode == SEND_MODE_TIMELY;
    }

    /**
     * 采集地址：替身环境（系统属性 mivaro.env 为 local）在 mivaro.stub.url 下，否则按环境
     */
    public String getCollectUrl() {
        String base;
        // A system property set to local overrides the environment with a base URL from a second
        // property, which has a default. One trailing slash is dropped so the path joins with a
        // single slash.
        if ("local".equals(System.getProperty("mivaro.env"))) {
            String stub = System.getProperty("mivaro.stub.url", "http://127.0.0.1:8780/");
            base = stub.endsWith("/") ? stub.substring(0, stub.length() - 1) : stub;
        } else {
            // urlSitOrPrd 1 picks the prod host, 0 the sit host and any other value the pre host;
            // httpsSwitch 1 selects https. With the defaults (both 1), the result is the prod host
            // over https plus /sa/collect.
            String host = urlSitOrPrd == 1 ? "sa-prod.example" : urlSitOrPrd == 0 ? "sa-sit.example" : "sa-pre.example";
            base = (httpsSwitch == 1 ? "https://" : "http://") + host;
        }
        return base + "/sa/collect";
    }
}
