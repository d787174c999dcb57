/*
 * Holds one asset entry. Gson fills fields by name, so renaming a field quietly drops that value
 * from parsing. Being Serializable lets the object travel in an Intent or Bundle.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.io.Serializable;

/**
 * 资产楼层的一项（Gson 解析CMS配置），topString/bottomString 为接口返回后填入的展示文字.
 */
public class AssetBrandNewModule implements Serializable {

    private String elementName;
    private String elementDesc;
    private String linkUrl;
    private String trickPoint;
    private String clickNo;
    /**
     * Both display strings stay null until a caller sets them, so a view that reads them first
     * gets null.
     */
    private String topString;
    private String bottomString;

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

    public String getTrickPoint() {
        return trickPoint;
    }

    public void setTrickPoint(String trickPoint) {
        this.trickPoint = trickPoint;
    }

    public String getClickNo() {
        return clickNo;
    }

    public void setClickNo(String clickNo) {
        this.clickNo = clickNo;
    }

    public String getTopString() {
        return topString;
    }

    public void setTopString(String topString) {
        this.topString = topString;
    }

    public String getBottomString() {
        return bottomString;
    }

    public void setBottomString(String bottomString) {
        this.bottomString = bottomString;
    }
}
