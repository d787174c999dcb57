/*
 * Captures an order's status and amounts from one JSON object at construction and exposes them
 * read-only. Every amount, time and status stays the string the server sent, and missing keys
 * become empty strings, so callers must parse numbers themselves. Only isDelRedis is typed; it is
 * read as a boolean.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderInfoBean implements Serializable {
    private String totalAmount;
    private String payAmount;
    private String status;
    private String storeCode;//收银台
    private String orderTime;//时间
    private String activityDiscount;//金额
    private String integralAmount;
    private String sumValue;
    private String payDiscount;
    private String realPay;
    private String payStatus;
    private boolean isDelRedis;
    private String payType;

    /**
     * The argument must not be null; each field is filled on its own, so a partial object still
     * builds, with empty strings for whatever is missing.
     */
    public OrderInfoBean(JSONObject statusInfo) {
        status = statusInfo.optString("status");
        totalAmount = statusInfo.optString("totalAmount");
        payAmount = statusInfo.optString("payAmount");
        storeCode = statusInfo.optString("storeCode");
        orderTime = statusInfo.optString("orderTime");
        activityDiscount = statusInfo.optString("activityDiscount");
        integralAmount = statusInfo.optString("integralAmount");
        sumValue = statusInfo.optString("sumValue");
        payDiscount = statusInfo.optString("payDiscount");
        realPay = statusInfo.optString("realPay");
        payStatus = statusInfo.optString("payStatus");
        // optBoolean yields false when the key is absent or not boolean-like, so a missing flag
        // reads the same as false.
        isDelRedis = statusInfo.optBoolean("isDelRedis");
        payType = statusInfo.optString("payType");
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getActivityDiscount() {
        return activityDiscount;
    }

    public String getIntegralAmount() {
        return integralAmount;
    }

    public String getSumValue() {
        return sumValue;
    }

    public String getPayDiscount() {
        return payDiscount;
    }

    public String getRealPay() {
        return realPay;
    }

    public String getStatus() {
        return status;
    }

    public boolean isDelRedis() {
        return isDelRedis;
    }

    public String getPayType() {
        return payType;
    }
}
