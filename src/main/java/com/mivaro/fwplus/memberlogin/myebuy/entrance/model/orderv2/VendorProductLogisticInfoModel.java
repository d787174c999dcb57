/*
 * Holds one logistic entry of a product, namely its index, time, content and check code, as raw
 * strings read from JSON. VendorProductModel builds it only when a "logisticInfo" object is
 * present. Nothing here parses the index or the time.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import org.json.JSONObject;

/**
 * 物流信息model
 */
public class VendorProductLogisticInfoModel {
    private String index;
    private String time;
    private String content;
    private String checkCode;


    /**
     * Missing keys become empty strings. index stays text, so any numeric use needs parsing by the
     * caller.
     */
    public VendorProductLogisticInfoModel(JSONObject jsCommBtn) {
        index = jsCommBtn.optString("index");
        time = jsCommBtn.optString("time");
        content = jsCommBtn.optString("content");
        checkCode = jsCommBtn.optString("checkCode");
    }

    public String getIndex() {
        return index;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getCheckCode() {
        return checkCode;
    }
}
