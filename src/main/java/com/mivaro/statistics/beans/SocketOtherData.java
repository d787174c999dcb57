/*
 * Connection record for one socket, stamped with its creation time at construction and printed by
 * toString as time, socket key, host and port joined by '|'. StatisticsData2 declares no methods.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.tools.StatisticsUtils;

/**
 * Socket其他数据（连接信息）
 */
public final class SocketOtherData implements StatisticsData2 {
    private final String createTime = StatisticsUtils.formatNow();
    private String socketKey;
    private String host;
    private int port;

    public SocketOtherData(String socketKey, String host, int port) {
        this.socketKey = socketKey;
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return createTime + "|" + socketKey + "|" + host + "|" + port;
    }
}
