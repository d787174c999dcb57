/*
 * A network probe that callers create with a tag, an integer code and a target URL. It implements
 * NetworkExceptionData, so diagnosis code can read its code and URL and store ping, DNS and
 * traceroute results on it.
 */
package com.mivaro.statistics.beans;

/**
 * 业务方主动发起的网络探测请求
 */
public final class NetcheckBean implements NetworkExceptionData {
    private final String tag;
    private final int code;
    private final String url;
    /**
     * Defaults to false; setIgnoreInterval(true) makes ignoreInterval() report true, which
     * HttpInformationEntry never does.
     */
    private boolean ignoreInterval;
    private String pingValue;
    private String dnsValue;
    private String tracerouteValue;

    public NetcheckBean(String tag, int code, String url) {
        this.tag = tag;
        this.code = code;
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setIgnoreInterval(boolean ignoreInterval) {
        this.ignoreInterval = ignoreInterval;
    }

    @Override
    public String getExceptionCode() {
        // The int is turned into text, so the result is never empty; a code of 0 gives "0".
        return String.valueOf(code);
    }

    @Override
    public String getPingValue() {
        return pingValue;
    }

    @Override
    public void setPingValue(String pingValue) {
        this.pingValue = pingValue;
    }

    @Override
    public String getDnsValue() {
        return dnsValue;
    }

    @Override
    public void setDnsValue(String dnsValue) {
        this.dnsValue = dnsValue;
    }

    @Override
    public String getTracerouteValue() {
        return tracerouteValue;
    }

    @Override
    public void setTracerouteValue(String tracerouteValue) {
        this.tracerouteValue = tracerouteValue;
    }

    @Override
    public String getRequestHostUrl() {
        return url;
    }

    @Override
    public boolean ignoreInterval() {
        return ignoreInterval;
    }
}
