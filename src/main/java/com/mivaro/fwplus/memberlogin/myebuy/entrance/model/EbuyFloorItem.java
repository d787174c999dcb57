/*
 * Serializable floor entry built on MyEbuyBaseModel. Each constructor passes an item type to the
 * inherited setItemType: the no-argument constructor passes 54, the other passes its argument.
 * Every other field is written only by its setter, and any sub-entries are held as a list of
 * EbuyFloorSubItem.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.io.Serializable;
import java.util.List;

public class EbuyFloorItem extends MyEbuyBaseModel implements Serializable {

    /**
     * Boxed Integer, so getCode returns null until setCode is called; unboxing that null into an
     * int throws NullPointerException.
     */
    private Integer code;
    private String name;
    private String descContent;
    private String iconUrl;
    private String productSpecialFlag;
    private String linkUrl;
    /**
     * The list reference is stored as passed. Serializing this object works only if the actual
     * List implementation is itself Serializable.
     */
    private List<EbuyFloorSubItem> subItems;
    /**
     * Reached only through getModeCode and setModeCode, whose capitalization differs from the
     * field name.
     */
    private String modecode;

    private String trickPoint;

    public EbuyFloorItem() {
        super();
        // 默认为楼层条目类型
        setItemType(54);
    }

    /**
     * Lets callers choose an item type other than the default of 54 used by the no-argument
     * constructor.
     */
    public EbuyFloorItem(int mItemType) {
        super();
        setItemType(mItemType);
    }

    public String getModeCode() {
        return modecode;
    }

    public void setModeCode(String mode) {
        this.modecode = mode;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(int id) {
        this.code = id;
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

    public List<EbuyFloorSubItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<EbuyFloorSubItem> subItems) {
        this.subItems = subItems;
    }

    public void setTrickPoint(String trickPoint) {
        this.trickPoint = trickPoint;
    }

    public String getTrickPoint() {
        return trickPoint;
    }
}
