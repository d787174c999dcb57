/*
 * Sends click and exposure analytics events through StatisticsTools.customEvent, using a fixed key
 * naming three fields and a value with the three IDs joined by the same "$@$" separator in the
 * same order.
 */
package com.mivaro.fwplus.memberlogin.myebuy.utils;

import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class StatistUtil {
    /**
     * [统一SDK]点击事件
     */
    public static void setSPMClick(String pageid, String modid, String eleid) {
        StringBuilder key = new StringBuilder();
        key.append("pageid$@$modid$@$eleid");

        // Only the event name differs from exposureClick, and the value's field order must match
        // the key's order.
        StatisticsTools.customEvent("comclick", key.toString(),
                pageid + "$@$" + modid + "$@$" + eleid);
    }

    /**
     * [统一SDK]曝光
     */
    public static void exposureClick(String pageid, String modid, String eleid) {
        StringBuilder key = new StringBuilder();
        key.append("pageid$@$modid$@$eleid");

        StatisticsTools.customEvent("exposure", key.toString(),
                pageid + "$@$" + modid + "$@$" + eleid);
    }
}
