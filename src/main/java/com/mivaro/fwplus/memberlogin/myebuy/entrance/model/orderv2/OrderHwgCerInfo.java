/*
 * Holds an order's qualification certificate text and its detail link, read from a JSON object. A
 * missing key gives an empty string.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import org.json.JSONObject;

public class OrderHwgCerInfo {

    private String certContent;
    private String certInfoUrl;

    public OrderHwgCerInfo(JSONObject jo) {
        certContent=jo.optString("certContent");
        certInfoUrl=jo.optString("certInfoUrl");
    }

    public String getCertContent() {
        return certContent;
    }

    public String getCertInfoUrl() {
        return certInfoUrl;
    }
}
