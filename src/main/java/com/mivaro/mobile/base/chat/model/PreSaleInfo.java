package com.mivaro.mobile.base.chat.model;

/**
 * What the customer-service chat needs to know about a product asked about before buying.
 */
public class PreSaleInfo {
    public String shopCode;
    public String shopName;
    public boolean isLy;
    public boolean isSWL;
    public String factorySendFlag;
    public String b2cGroupId;
    public String groupmember;
    public String classCode;
    public String gId;
    public String productUrl;
    public String productId;
    public String productType;
    public String comeFrompage;
    public String goodsName;
    public String goodsPrice;
    public String brandId;
}
