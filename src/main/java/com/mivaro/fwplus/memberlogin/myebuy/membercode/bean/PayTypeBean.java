/*
 * Serializable value for one pay method. Type code, name and sign status come from the
 * constructor, while limit and promotion text stay null until their setters are called.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.bean;

import java.io.Serializable;

/**
 * 支付管理中的一种支付方式：01 易付宝快捷/零钱，02 支付宝.
 */
public class PayTypeBean implements Serializable {

    private String payType;
    private String payTypeName;
    private String payTypeLimit;
    private String payTypePromotion;
    /**
     * Of the constructor fields, only the signing state can change afterwards, through setSign.
     */
    private boolean isSign;

    public PayTypeBean(String payType, String payTypeName, boolean isSign) {
        this.payType = payType;
        this.payTypeName = payTypeName;
        this.isSign = isSign;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getPayTypeLimit() {
        return payTypeLimit;
    }

    public void setPayTypeLimit(String payTypeLimit) {
        this.payTypeLimit = payTypeLimit;
    }

    public String getPayTypePromotion() {
        return payTypePromotion;
    }

    public void setPayTypePromotion(String payTypePromotion) {
        this.payTypePromotion = payTypePromotion;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }
}
