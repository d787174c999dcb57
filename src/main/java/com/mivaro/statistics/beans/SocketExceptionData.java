/*
 * Carries one socket failure record together with its network diagnostics (ping, DNS and
 * traceroute results) and serialises it as a pipe-delimited line in toString. The creation time is
 * stamped when the object is built. The other fields are filled through setters, some of which the
 * NetworkExceptionData interface requires.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.StatisticsUtils;

/**
 * Socket异常数据
 */
public final class SocketExceptionData implements StatisticsData2, NetworkExceptionData {
	/** 创建时间 */
	private String createTime = StatisticsUtils.formatNow();
	/** 异常抛出时间 */
	private String exceptionThrowTime;
	/** socket异常的key */
	private String socketKey;
	/** 异常编码 */
	private String exceptionCode;
	/** 异常名称 */
	private String exceptionName;
	/** 异常信息 */
	private String exceptionInfo;
	/** 异常请求的url */
	private String requestUrl;
	/** ping值 */
	private String pingValue;
	/** dns排查值 */
	private String dnsValue;
	/** 异常路由跟踪值 */
	private String tracerouteValue;

	public void setExceptionThrowTime(final String exceptionThrowTime) {
		this.exceptionThrowTime = exceptionThrowTime;
	}
	
	public void setSocketKey(final String socketKey) {
		this.socketKey = socketKey;
	}
	
	@Override
    public String getExceptionCode() {
		return exceptionCode;
	}

	public void setExceptionCode(final String exceptionCode) {
		this.exceptionCode = exceptionCode;
	}

	public void setExceptionName(final String exceptionName) {
		this.exceptionName = exceptionName;
	}

	public void setExceptionInfo(final String exceptionInfo) {
		this.exceptionInfo = exceptionInfo;
	}

	@Override
	public String getPingValue() {
		return pingValue;
	}

	@Override
	public void setPingValue(final String pingValue) {
		this.pingValue = pingValue;
	}

	@Override
	public String getDnsValue() {
		return dnsValue;
	}

	@Override
	public void setDnsValue(final String dnsValue) {
		this.dnsValue = dnsValue;
	}

	@Override
	public String getTracerouteValue() {
		return tracerouteValue;
	}

	@Override
	public void setTracerouteValue(final String tracerouteValue) {
		this.tracerouteValue = tracerouteValue;
	}

	public void setRequestUrl(final String requestUrl) {
		this.requestUrl = requestUrl;
	}

	@Override
	public String getRequestHostUrl() {
		String host = "";
		if (requestUrl != null) {
			String[] arr = requestUrl.split("/");
			host = arr[0];
			if (host != null && host.length() == 0 && arr.length >= 2) {
				host = arr[1];
			}
		}
		return "http://" + host;
	}
	
	@Override
	public boolean ignoreInterval() {
		return false;
	}
	
	@Override
	public String toString() {
		// Every call also writes a readable dump to the log, so toString has a side effect. That
		// dump leaves out requestUrl, which the returned record does include.
		Logger.log("SocketExceptionData [createTime=" + createTime + ", exceptionThrowTime="
				+ this.exceptionThrowTime + ", socketKey=" + this.socketKey + ", exceptionCode="
				+ this.exceptionCode + ", exceptionName=" + exceptionName + ", exceptionInfo="
				+ this.exceptionInfo + ", pingValue=" + pingValue + ", dnsValue=" + dnsValue
				+ ", tracerouteValue=" + tracerouteValue + "]");
		StringBuffer buffer = new StringBuffer(50);
		// The returned line has ten fields in the order written here. The four free-text
		// diagnostics pass through StatisticsUtils.base64Encode, while the short fields are
		// written raw.
		buffer.append(this.createTime).append("|").append(this.exceptionThrowTime).append("|")//
				.append(this.socketKey).append("|").append(requestUrl).append("|")//
				.append(this.exceptionCode).append("|").append(exceptionName).append("|")//
				.append(StatisticsUtils.base64Encode(this.exceptionInfo)).append("|")//
				.append(StatisticsUtils.base64Encode(this.pingValue)).append("|")//
				.append(StatisticsUtils.base64Encode(this.dnsValue)).append("|")//
				.append(StatisticsUtils.base64Encode(this.tracerouteValue));//
		return buffer.toString();
	}
}
