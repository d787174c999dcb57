package com.mivaro.service.ebuy.service.statistics;

/**
 * A page (activity or fragment) that reports its views.
 */
public interface IPagerStatistics {

    boolean isPagerStatisticsEnable();

    StatisticsData getPageStatisticsData();

    /** The page title used when the data carries no page name. */
    String getPagerStatistics();
}
