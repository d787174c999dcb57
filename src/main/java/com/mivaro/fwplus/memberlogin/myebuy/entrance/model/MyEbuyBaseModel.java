/*
 * Holds the single int itemType shared by list entries. It is 0 until setItemType is called.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.io.Serializable;

/**
 * 我的易购列表条目的基类，itemType 决定条目的展示样式.
 */
public class MyEbuyBaseModel implements Serializable {

    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
