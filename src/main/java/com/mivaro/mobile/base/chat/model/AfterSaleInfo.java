/*
 * Public fields with no logic: the two booleans start false and every other field is null until a
 * caller fills it, and nothing here checks the values.
 */
package com.mivaro.mobile.base.chat.model;

/**
 * What the customer-service chat needs to know about an order asked about after buying.
 */
public class AfterSaleInfo {
    public String shopCode;
    public String shopName;
    public boolean isCShop;
    public boolean isSWL;
    public String comeFrompage;
    public String goodsName;
    public String factorySendFlag;
    public String orderCode;
    public String groupmember;
    public String productId;
    public String productCode;
    public String orderCost;
    public String orderDatetime;
    public String orderStatus;
    public String cityName;
    public String commodityCategory;
    public String deliveryType;
    public String installType;
    public String pageSource;
    public String order_productImage;
    public String gId;
    public String business;
    public String saleType;
}
