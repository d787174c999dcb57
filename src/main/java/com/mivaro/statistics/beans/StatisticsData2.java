package com.mivaro.statistics.beans;

/**
 * Socket类统计数据，toString为上报格式
 */
public interface StatisticsData2 {
}
