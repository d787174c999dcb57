/*
 * Holds one custom record that cannot be changed and renders it in two ways. toString builds the
 * pipe-separated form with title and data base64-encoded, and toLogString builds a readable form
 * with every field in plain text.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsUtils;

/**
 * 自定义数据
 */
public final class CustomData {
    private final String time;
    private final String key;
    private final String title;
    private final String category;
    private final String data;

    public CustomData(String time, String key, String title, String category, String data) {
        this.time = time;
        this.key = key;
        this.title = title;
        this.category = category;
        this.data = data;
    }

    @Override
    public String toString() {
        return time + "|" + key + "|" + StatisticsUtils.base64Encode(title) + "|" + category + "|" + StatisticsUtils.base64Encode(data);
    }

    public String toLogString() {
        return "CustomData{time=" + time + ", key=" + key + ", title=" + title + ", category=" + category + ", data=" + data + "}";
    }
}
