/*
 * Holds a yuding entry's status, deposit amount, balance amount and the deposit and balance time
 * window, read once from a JSON object in the constructor and exposed only through getters. No
 * amount or time is parsed or checked here, so callers receive the raw strings exactly as sent.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import org.json.JSONObject;

/**
 * 预定信息model
 */
public class OrderYudingInfoModel {
    private String yudingStatus;
    private String depositAmt;
    private String balanceAmt;
    private String depositEndTime;
    private String balanceStartTime;
    private String balanceEndTime;

    /**
     * Each key is read with optString, so a missing key becomes an empty string, never null. A
     * null argument throws NullPointerException before any field is set.
     */
    public OrderYudingInfoModel(JSONObject jsonObject) {
        yudingStatus = jsonObject.optString("yudingStatus");
        depositAmt = jsonObject.optString("depositAmt");
        balanceAmt = jsonObject.optString("balanceAmt");
        depositEndTime = jsonObject.optString("depositEndTime");
        balanceStartTime = jsonObject.optString("balanceStartTime");
        balanceEndTime = jsonObject.optString("balanceEndTime");
    }

    public String getYudingStatus() {
        return yudingStatus;
    }

    public String getDepositAmt() {
        return depositAmt;
    }

    public String getBalanceAmt() {
        return balanceAmt;
    }

    public String getDepositEndTime() {
        return depositEndTime;
    }

    public String getBalanceStartTime() {
        return balanceStartTime;
    }

    public String getBalanceEndTime() {
        return balanceEndTime;
    }
}
