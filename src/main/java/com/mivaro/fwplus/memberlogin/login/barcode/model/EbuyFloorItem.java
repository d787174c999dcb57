/*
 * Serializable holder for one display element of a floor: mode code, name, description, icon URL,
 * link URL and a product flag, plus a numeric code and a trickPoint.
 * ScanLoginIndexTask.acquireAssets fills it through the setters, setting the mode code, name,
 * description, icon URL, link URL and product flag but neither code nor trickPoint.
 */
package com.mivaro.fwplus.memberlogin.login.barcode.model;

import java.io.Serializable;

public class EbuyFloorItem implements Serializable {

    public static final String NORMAL_MORE_FLOOR = "normal_more_floors";

    /**
     * 楼层类型
     */
    private String modecode;
    /**
     * 楼层编号
     */
    private Integer code;
    /**
     * 楼层名称
     */
    private String name;
    /**
     * 楼层描述
     */
    private String descContent;
    /**
     * 楼层图标资源
     */
    private String iconUrl;
    /**
     * 链接地址
     */
    private String linkUrl;
    /**
     * Filled from the productSpecialFlag JSON key, or an empty string when that key is absent.
     */
    private String productSpecialFlag;
    /**
     * 采集点使用时用
     */
    private String trickPoint;

    /**
     * Returns the floor key the item came from, such as scanad1, as set by acquireAssets.
     */
    public String getModeCode() {
        return modecode;
    }

    public void setModeCode(String modecode) {
        this.modecode = modecode;
    }

    /**
     * Returns an Integer that is null until setCode runs, so unboxing it into an int before then
     * throws a NullPointerException.
     */
    public Integer getCode() {
        return code;
    }

    /**
     * Takes a primitive int, which is autoboxed into the Integer field.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescContent() {
        return descContent;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductSpecialFlag() {
        return productSpecialFlag;
    }

    public void setProductSpecialFlag(String productSpecialFlag) {
        this.productSpecialFlag = productSpecialFlag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTrickPoint(String trickPoint) {
        this.trickPoint = trickPoint;
    }

    public String getTrickPoint() {
        return this.trickPoint;
    }
}
