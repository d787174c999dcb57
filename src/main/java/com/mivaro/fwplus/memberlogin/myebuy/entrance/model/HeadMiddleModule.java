/*
 * Plain serializable bean of four string fields that is filled from parsed JSON and read through
 * its getters. Each field stays null until it is set or its key is present.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.io.Serializable;

/**
 * 头部中间的CMS入口（Gson 解析）.
 */
public class HeadMiddleModule implements Serializable {

    private String elementName;
    private String elementDesc;
    /**
     * Link and picture addresses are stored exactly as given. No URL check, trimming or defaulting
     * happens here.
     */
    private String linkUrl;
    private String picUrl;

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementDesc() {
        return elementDesc;
    }

    public void setElementDesc(String elementDesc) {
        this.elementDesc = elementDesc;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
