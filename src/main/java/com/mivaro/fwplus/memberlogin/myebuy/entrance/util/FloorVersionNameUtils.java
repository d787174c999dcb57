/*
 * Returns a fixed floor-template version string, and every caller gets the same constant.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.util;

/**
 * 我的易购楼层模板的版本名，用在CMS楼层文件名中（如 AppMyyigouv3.json）.
 */
public class FloorVersionNameUtils {

    private static final String BRAND_NEW_FLOOR_VERSION = "3";

    public static String getBrandNewFloorVersion() {
        return BRAND_NEW_FLOOR_VERSION;
    }
}
