/*
 * A serializable holder for one display element: its text, link, image URLs, flags and tracking
 * codes. It is filled either through its setters or, in part, from a SuperInfoModel. Each
 * isDataNull variant checks a different set of fields and returns true as soon as any of them is
 * null or empty.
 */
package com.mivaro.fwplus.memberlogin.myebuy.base.model;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.SuperInfoModel;

import java.io.Serializable;

public class TagItem implements Serializable {

    private static final long serialVersionUID = 65684131465L;
    private String elementDesc;
    private String elementName;
    private String linkUrl;
    private String picUrl;
    private String bakUrl;
    private String productSpecialFlag;
    /**
     * trickPoint, modelFullCode and advistismentCode start as empty strings rather than null, and
     * isNoExposured starts as true.
     */
    private String trickPoint = "";
    private boolean isNoExposured = true;
    private String modelFullCode = "";
    private String advistismentCode = "";

    public TagItem() {
    }


    /**
     * Copies only the description, name and link from the model, so picUrl stays null. Until it is
     * set, isDataNull2 and isDataNull4 return true for such an item. The model must not be null.
     */
    public TagItem(SuperInfoModel item) {
        elementDesc = item.getDocLetters();
        elementName = item.getButtonLetters();
        linkUrl = item.getButtonLink();
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    public String getElementDesc() {
        return elementDesc;
    }

    public void setElementDesc(String elementDesc) {
        this.elementDesc = elementDesc;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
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

    public String getProductSpecialFlag() {
        return productSpecialFlag;
    }

    public void setProductSpecialFlag(String productSpecialFlag) {
        this.productSpecialFlag = productSpecialFlag;
    }


    public String getTrickPoint() {
        return trickPoint;
    }


    public void setTrickPoint(String trickPoint) {
        this.trickPoint = trickPoint;
    }


    public String getModelFullCode() {
        return modelFullCode;
    }


    public void setModelFullCode(String modelFullCode) {
        this.modelFullCode = modelFullCode;
    }


    public boolean isNoExposured() {
        return isNoExposured;
    }


    public void setNoExposured(boolean isNoExposured) {
        this.isNoExposured = isNoExposured;
    }


    public String getAdvistismentCode() {
        return advistismentCode;
    }


    public void setAdvistismentCode(String advistismentCode) {
        this.advistismentCode = advistismentCode;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing value and a blank value both count
     * as absent.
     */
    public boolean isDataNull() {
        if (TextUtils.isEmpty(elementDesc) || TextUtils.isEmpty(elementName) || TextUtils.isEmpty(linkUrl)) {
            return true;
        }
        return false;
    }

    /**
     * The same check as isDataNull, with picUrl also required.
     */
    public boolean isDataNull2() {
        if (TextUtils.isEmpty(elementDesc) || TextUtils.isEmpty(elementName)
                || TextUtils.isEmpty(linkUrl) || TextUtils.isEmpty(picUrl)) {
            return true;
        }
        return false;
    }

    /**
     * Checks modelFullCode in place of elementDesc. Because modelFullCode defaults to "", this
     * returns true until a code is set.
     */
    public boolean isDataNull3() {
        if (TextUtils.isEmpty(modelFullCode) || TextUtils.isEmpty(elementName)
                || TextUtils.isEmpty(linkUrl) || TextUtils.isEmpty(picUrl)) {
            return true;
        }
        return false;
    }


    /**
     * Only the link and the picture are required here.
     */
    public boolean isDataNull4() {
        if (TextUtils.isEmpty(linkUrl) || TextUtils.isEmpty(picUrl)) {
            return true;
        }
        return false;
    }


}
