/*
 * Builds a read-only group-buy record from a JSON object in a single constructor pass. It parses
 * the end time, then copies product fields from the nested productInfo object and button fields
 * from btnInfo. There are no setters, so values are fixed after construction, and a missing nested
 * object leaves its fields null.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import org.json.JSONObject;

/**
 * 我的拼购信息
 *
 */
public class MyPinGInfo {
    private String productName;
    private String partNumber;
    private String vendorCode;
    private String productImgUrl;
    private String btnName;
    private String btnUrl;
    private String daName;
    private int pgEndTime;

    public MyPinGInfo(JSONObject baseData) {
        // optString yields an empty string for a missing key, which parseInt rejects. So an absent
        // or non-integer value such as "" or "12.5" ends as -1, while "3600" gives 3600.
        String time = baseData.optString("pgEndTime");
        try {
            pgEndTime = Integer.parseInt(time);
        } catch (Exception e) {
            pgEndTime = -1;
        }
        JSONObject productInfoData = baseData.optJSONObject("productInfo");
        if (productInfoData != null) {
            productName = productInfoData.optString("productName");
            partNumber = productInfoData.optString("partNumber");
            vendorCode = productInfoData.optString("vendorCode");
            productImgUrl = "http:" + productInfoData.optString("productImgUrl");
        }
        JSONObject tmpJson = baseData.optJSONObject("btnInfo");
        if (tmpJson != null) {
            btnName = tmpJson.optString("btnName");
            btnUrl = tmpJson.optString("btnUrl");
            daName = tmpJson.optString("daName");
        }
    }

    public String getProductName() {
        return productName;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public int getPgEndTime() {
        return pgEndTime;
    }

    public String getBtnName() {
        return btnName;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public String getDaName() {
        return daName;
    }
}
