/*
 * Holds one period of an instalment plan, such as its name, amount, payee, pay status and
 * current-period flag, read from a JSON object. Fields missing from the JSON come back as empty
 * strings.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import org.json.JSONObject;

public class HouseDecorateDetailInfo {
    private String periodName;                // 当前期名称
    private String periodAmount;				// 当前期金额
    private String payName;				//  领款人名称
    private String payStatus;				//  领款状态
    private String curPeriodFlag;				//  当前期标志位


    /**
     * HouseDecorateInfo calls this once for each object entry of its periodList array.
     */
    public HouseDecorateDetailInfo(JSONObject jo) {
        periodName=jo.optString("periodName");
        periodAmount=jo.optString("periodAmount");
        payName=jo.optString("payName");
        payStatus=jo.optString("payStatus");
        curPeriodFlag = jo.optString("curPeriodFlag");
    }

    public String getPeriodName() {
        return periodName;
    }

    public String getPeriodAmount() {
        return periodAmount;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getCurPeriodFlag() {
        return curPeriodFlag;
    }
}
