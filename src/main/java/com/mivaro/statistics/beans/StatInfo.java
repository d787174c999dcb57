/*
 * Mutable pair linking a monitored stream to its socket key and request URL; the no-argument
 * constructor leaves both null until set.
 */
package com.mivaro.statistics.beans;

/**
 * 被监控流所属的Socket信息
 */
public final class StatInfo {
    private String socketKey;
    private String requestUrl;

    public StatInfo() {
    }

    public StatInfo(String socketKey, String requestUrl) {
        this.socketKey = socketKey;
        this.requestUrl = requestUrl;
    }

    public String getSocketKey() {
        return socketKey;
    }

    public void setSocketKey(String socketKey) {
        this.socketKey = socketKey;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
