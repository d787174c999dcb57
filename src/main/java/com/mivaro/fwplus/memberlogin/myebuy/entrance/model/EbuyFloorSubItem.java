/*
 * Serializable holder for one sub-entry of an EbuyFloorItem. It has the same five string fields as
 * the parent entry, and each is set and read without checks.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.io.Serializable;

/**
 * Must stay Serializable so that an EbuyFloorItem holding these in subItems can be serialized.
 */
public class EbuyFloorSubItem implements Serializable {
    private String name;
    private String descContent;
    private String iconUrl;
    private String productSpecialFlag;
    /**
     * Every field stays null until its setter is called, because this class has no constructor
     * that fills them.
     */
    private String linkUrl;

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
}
