/*
 * Common view of a failed request or probe: diagnosis reads the code, URL and interval flag, and
 * stores its results through the setters.
 */
package com.mivaro.statistics.beans;

/**
 * 网络异常数据，网络诊断据此决定是否探测
 */
public interface NetworkExceptionData {
    String getExceptionCode();

    String getPingValue();

    void setPingValue(String pingValue);

    String getDnsValue();

    void setDnsValue(String dnsValue);

    String getTracerouteValue();

    void setTracerouteValue(String tracerouteValue);

    String getRequestHostUrl();

    boolean ignoreInterval();
}
