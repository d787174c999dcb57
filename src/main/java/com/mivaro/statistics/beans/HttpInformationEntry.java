/*
 * Records one HTTP request. Public long fields hold the start and end timestamps of each phase,
 * and string fields hold request and response details. toString flattens everything into one
 * '|'-separated line and computes phase durations only at that point through span, so the
 * timestamps may be filled in any order. As a NetworkExceptionData, the entry also exposes its
 * exception code and URL and accepts ping, DNS and traceroute results. The creation time and the
 * trace id are fixed at construction.
 */
package com.mivaro.statistics.beans;

import android.text.TextUtils;

import com.mivaro.statistics.core.PageTracker;
import com.mivaro.statistics.tools.StatisticsUtils;

import java.util.UUID;

/**
 * 一次HTTP请求的各阶段耗时（毫秒时间戳）与结果
 */
public final class HttpInformationEntry implements NetworkExceptionData {
    /**
     * Millisecond timestamp pairs; a start of 0, or an end before its start, is reported by
     * toString as a duration of 0.
     */
    public long dnsStart;
    public long dnsEnd;
    public long connectStart;
    public long connectEnd;
    public long secureConnStart;
    public long secureConnEnd;
    public long sendStart;
    public long sendEnd;
    public long firstPkgStart;
    public long firstPkgEnd;
    public long remainingPkgStart;
    public long remainingPkgEnd;
    public long redirectStart;
    public long redirectEnd;
    /**
     * Reached only through getEndTime/setEndTime; toString does not include it.
     */
    private long endTime;

    /**
     * Captured when the object is constructed, so it reflects when the entry was created, not when
     * the request finished.
     */
    private final String createTime = StatisticsUtils.formatNow();
    private String requestHostUrl = "";
    private String requestHead = "";
    private String responseHead = "";
    private String statusCode = "";
    /**
     * Defaults to "0". Apart from setRequestHostUrl, the setters store their argument as given,
     * and a null stored there is printed by toString as "null".
     */
    private String responseLength = "0";
    private String pageName = "";
    private String pageUrl = "";
    private String serverIP = "";
    private String localDnsIP = "";
    private String exceptionCode = "";
    private String exceptionName = "";
    private String exceptionInfo = "";
    private String pingValue;
    private String dnsValue;
    private String tracerouteValue;
    /**
     * A random UUID with its dashes removed, giving 32 hex characters; the same value appears in
     * toString and in getHiro_trace_id.
     */
    private final String traceId = UUID.randomUUID().toString().replace("-", "");

    public String getRequestHostUrl() {
        return requestHostUrl;
    }

    public void setRequestHostUrl(String requestHostUrl) {
        // Null is turned into "" here only; the other string setters keep null.
        this.requestHostUrl = requestHostUrl == null ? "" : requestHostUrl;
    }

    public void setRequestHead(String requestHead) {
        this.requestHead = requestHead;
    }

    public void setResponseHead(String responseHead) {
        this.responseHead = responseHead;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setResponseLength(String responseLength) {
        this.responseLength = responseLength;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /** 记录发起请求时的当前页面 */
    public void setPageInfo() {
        // Takes element 0 of the page trace at the moment of the call, so call it while the
        // requesting page is current; the value is not refreshed later.
        this.pageName = PageTracker.getInstance().getPageTrace()[0];
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFirstPkgEnd(long firstPkgEnd) {
        this.firstPkgEnd = firstPkgEnd;
    }

    public long getRedirectStart() {
        return redirectStart;
    }

    public void setRedirectStart(long redirectStart) {
        this.redirectStart = redirectStart;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setLocalDnsIP(String localDnsIP) {
        this.localDnsIP = localDnsIP;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public void setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
    }

    public void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    /** 请求失败：有异常或状态码不小于400 */
    public boolean isError() {
        // Any non-empty exception code counts as an error, whatever the status code.
        if (!TextUtils.isEmpty(exceptionCode)) {
            return true;
        }
        try {
            // For example, "404" gives true and "200" gives false; the default "" or any
            // non-numeric text throws NumberFormatException and is treated as no error.
            return Integer.parseInt(statusCode) >= 400;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getSN_page_source() {
        return "sn_page_source";
    }

    /**
     * Fixed key names paired with traceId and the constant trace type "1", for attaching this
     * request's trace id elsewhere.
     */
    public String getHiro_trace_id_key() {
        return "hiro_trace_id";
    }

    public String getHiro_trace_id() {
        return traceId;
    }

    public String getHiro_trace_type_key() {
        return "hiro_trace_type";
    }

    public String getHiro_trace_type() {
        return "1";
    }

    @Override
    public String getExceptionCode() {
        return exceptionCode;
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
    public boolean ignoreInterval() {
        // Always false for HTTP entries, whereas NetcheckBean lets callers set this flag.
        return false;
    }

    private static long span(long start, long end) {
        // For example, span(100, 250) is 150, span(0, 250) is 0 because the start is unset, and
        // span(300, 250) is 0 because the end precedes the start.
        return start > 0 && end >= start ? end - start : 0;
    }

    @Override
    public String toString() {
        // Field order and count form the record layout: 21 fields, 20 separators, with seven phase
        // durations after the status code. Adding or moving a field shifts every later column. The
        // URL, exception info, page URL and headers are base64-encoded, and the standard base64
        // alphabet contains no '|'.
        return createTime + "|" + StatisticsUtils.base64Encode(requestHostUrl) + "|" + statusCode + "|"
                + span(dnsStart, dnsEnd) + "|" + span(connectStart, connectEnd) + "|" + span(secureConnStart, secureConnEnd) + "|"
                + span(sendStart, sendEnd) + "|" + span(firstPkgStart, firstPkgEnd) + "|" + span(remainingPkgStart, remainingPkgEnd) + "|"
                + span(redirectStart, redirectEnd) + "|" + responseLength + "|" + serverIP + "|" + localDnsIP + "|"
                + exceptionCode + "|" + exceptionName + "|" + StatisticsUtils.base64Encode(exceptionInfo) + "|"
                + pageName + "|" + StatisticsUtils.base64Encode(pageUrl) + "|" + traceId + "|"
                + StatisticsUtils.base64Encode(requestHead) + "|" + StatisticsUtils.base64Encode(responseHead);
    }
}
