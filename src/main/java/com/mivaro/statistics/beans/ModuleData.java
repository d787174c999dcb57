/*
 * Tracks how long one page module takes to load, as raw timestamps for the HTTP, JSON parsing,
 * bean conversion and view phases, plus CPU and memory strings. Identity rests on the id alone, so
 * a record built with only an id equals a fully populated one and can be used as a probe, for
 * example with BoundedQueue.find. isInvalid checks only the overall start and end times.
 */
package com.mivaro.statistics.beans;

import android.text.TextUtils;

/**
 * 页面多模块加载耗时
 */
public final class ModuleData {
    private final String id;
    private String pageName;
    private String requestUrl;
    private long startTime;
    private long httpStart;
    private long httpEnd;
    private long jsonStart;
    private long jsonEnd;
    private long jsonToBeanStart;
    private long jsonToBeanEnd;
    private long viewStart;
    private long viewEnd;
    private long moduleEnd;
    private String cpuRate = "";
    private String memoryInfo = "";

    /**
     * Leaves every timestamp at 0 and the page name and URL null, so isInvalid is true for this
     * record because startTime stays 0.
     */
    public ModuleData(String id) {
        this.id = id;
    }

    public ModuleData(String pageName, String requestUrl, long startTime, String id) {
        this.pageName = pageName;
        this.requestUrl = requestUrl;
        this.startTime = startTime;
        this.id = id;
    }

    public void setHttpStart(long v) {
        httpStart = v;
    }

    public void setHttpEnd(long v) {
        httpEnd = v;
    }

    public void setJsonStart(long v) {
        jsonStart = v;
    }

    public void setJsonEnd(long v) {
        jsonEnd = v;
    }

    public void setJsonToBeanStart(long v) {
        jsonToBeanStart = v;
    }

    public void setJsonToBeanEnd(long v) {
        jsonToBeanEnd = v;
    }

    public void setViewStart(long v) {
        viewStart = v;
    }

    public void setViewEnd(long v) {
        viewEnd = v;
    }

    public void setModuleEnd(long v) {
        moduleEnd = v;
    }

    public void setCpuRate(String cpuRate) {
        this.cpuRate = cpuRate;
    }

    public void setMemoryInfo(String memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    /**
     * 缺少开始或结束时间、或结束早于开始时无效
     */
    public boolean isInvalid() {
        // For example, startTime 1000 with moduleEnd 1500 is valid; moduleEnd 0 (unset) or 900 is
        // invalid. The phase timestamps in between are not checked.
        return startTime <= 0 || moduleEnd <= 0 || moduleEnd < startTime;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null ids as equal, and hashCode returns 0 for a null id, so
        // the two methods stay consistent.
        return o instanceof ModuleData && TextUtils.equals(id, ((ModuleData) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        // Emits raw timestamps, not durations, as 15 '|'-separated fields; a null page name or URL
        // prints as "null".
        return id + "|" + pageName + "|" + requestUrl + "|" + startTime + "|" + httpStart + "|" + httpEnd + "|"
                + jsonStart + "|" + jsonEnd + "|" + jsonToBeanStart + "|" + jsonToBeanEnd + "|" + viewStart + "|"
                + viewEnd + "|" + moduleEnd + "|" + cpuRate + "|" + memoryInfo;
    }

    public String toLogString() {
        // A shorter readable form for logs that leaves out requestUrl, the bean-conversion phase,
        // CPU and memory.
        return "ModuleData{id=" + id + ", pageName=" + pageName + ", start=" + startTime + ", http=" + httpStart + "-" + httpEnd
                + ", json=" + jsonStart + "-" + jsonEnd + ", view=" + viewStart + "-" + viewEnd + ", end=" + moduleEnd + "}";
    }
}
