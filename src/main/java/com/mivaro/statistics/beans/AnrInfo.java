/*
 * Pairs an ANR time with its content text. toString writes time|content, and only the content
 * passes through base64Encode.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsUtils;

/**
 * ANR记录
 */
public final class AnrInfo {
    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return time + "|" + StatisticsUtils.base64Encode(content);
    }
}
