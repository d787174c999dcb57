/*
 * Holds one pickup site built from a JSON object; the constructor fills its fields with
 * `optString`, so a missing key gives an empty string, never null, and `telPhone` is not read from
 * the JSON here.
 */
package com.mivaro.mobile.selfpick;

import org.json.JSONObject;

public class SNSelfPickSiteModel {
    public String siteAddress; //提货点地址
    public String siteName; //提货点名称
    public String telPhone;
    private String siteX;
    private String siteY;

    public String pickupSiteCode; //自提提货点code
    public String storeCode;
    public String jurstCode;

    public SNSelfPickSiteModel(JSONObject object) {
        jurstCode = object.optString("jurstCode");
        pickupSiteCode = object.optString("pickupSiteCode");
        siteAddress = object.optString("siteAddress");
        siteName = object.optString("siteName");
        siteX = object.optString("siteX");
        siteY = object.optString("siteY");
        storeCode = object.optString("storeCode");
    }
}
