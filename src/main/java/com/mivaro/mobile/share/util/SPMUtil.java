/*
 * Reports share-module statistics. Failure codes go through BusyStatistic.fail. Click and exposure
 * events go through StatisticsTools.customEvent as a key string and a value string, each joined by
 * SPLIT in the same order.
 */
package com.mivaro.mobile.share.util;

import com.mivaro.mobile.statistics.BusyStatistic;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * 上报数据的帮助类
 */
public class SPMUtil {
    private static final String SPLIT = "$@$";

    /**
     * Any errorType other than 1, 2 or 3 reports nothing.
     */
    public static void setSPM(int errorType) {
        if (errorType == 1) {
            setSPM("basic-share-20001", "缺少参数引起的分享失败");
        } else if (errorType == 2) {
            setSPM("basic-share-20002", "分享失败");
        } else if (errorType == 3) {
            setSPM("basic-share-20003", "因为对应APP未安装而导致的分享失败");
        }
    }

    public static void setSPM(String errCode, String errDetail) {
        // Always tagged with the share module and the ShareActivity class name with a null task,
        // so BusyStatistic sends no trace id.
        BusyStatistic.fail("share", "com.mivaro.mobile.share.ui.ShareActivity", null, errCode, errDetail, null);
    }

    /**
     * 上报点击
     */
    public static void setSpmClick(String pageid, String modid, String eleid) {
        // Keys and values line up by position: pageid p, modid m, eleid e sends the value
        // p$@$m$@$e under the key pageid$@$modid$@$eleid.
        StatisticsTools.customEvent("comclick", "pageid" + SPLIT + "modid" + SPLIT + "eleid",
                pageid + SPLIT + modid + SPLIT + eleid);
    }

    /**
     * 曝光点击
     */
    public static void exposureClickStatistic(String pageId, String modId, String text) {
        // The eleid slot is always the literal show, followed by the caller's text.
        StatisticsTools.customEvent("exposure", "pageid" + SPLIT + "modid" + SPLIT + "eleid" + SPLIT + "text",
                pageId + SPLIT + modId + SPLIT + "show" + SPLIT + text);
    }

    /**
     * 曝光点击
     */
    public static void setExposureSpmClick(String pageid, String modid, String eleid) {
        StatisticsTools.customEvent("exposure", "pageid" + SPLIT + "modid" + SPLIT + "eleid",
                pageid + SPLIT + modid + SPLIT + eleid);
    }

}
