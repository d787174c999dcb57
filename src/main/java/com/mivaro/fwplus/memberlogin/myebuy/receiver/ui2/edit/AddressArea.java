package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.edit;

/**
 * 用作显示的item的 省、市、区等地址区域的抽象
 */
public interface AddressArea {
    /**  省  */
    int TYPE_PROVINCE = 1;
    /**  市  */
    int TYPE_CITY = 2;
    /**  区  */
    int TYPE_DISTRICT = 3;
    /**  镇  */
    int TYPE_TOWN = 4;
    /**  门店  */
    int TYPE_STORE = 5;

    /**
     * Code and name identify one area; getType says which TYPE_ level it belongs to.
     */
    String getCode();

    String getName();

    /**
     * 是哪个区域的地址
     */
    int getType();
}
