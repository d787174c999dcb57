/*
 * Holds the flags of one vendor product as raw strings copied from a JSON object. No flag is
 * interpreted or converted here; what a value such as "1" means is decided by the code that reads
 * the getters. VendorProductModel creates one of these only when its JSON carries an "itemFlag"
 * object, and otherwise leaves its itemFlag null. The class has no setters, so the flags stay as
 * parsed.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import org.json.JSONObject;

/**
 * 子单商品flag model
 */
public class VendorProductFlagModel {
    private String jnbtFlag;
    private String ybFlag;
    private String hyFlag;
    private String giftFlag;
    private String mptmFlag;
    private String pptvCardFlag;
    private String carServiceFlag;
    private String canAddCartFlag;
    private String lyHwgFlag;
    private String pgOneFlag;
    private String pgTwoFlag;
    private String returnInsuranceMainFlag;
    private String fsFlag;
    // 红包卡券标签
    private String couponFlag;


    /**
     * jsCommBtn is the item flag object passed in by VendorProductModel. Each key is read with
     * optString, so a missing flag is an empty string, never null. No key is required, extra keys
     * in the object are ignored, and a null argument throws NullPointerException.
     */
    public VendorProductFlagModel(JSONObject jsCommBtn) {
        jnbtFlag = jsCommBtn.optString("jnbtFlag");
        ybFlag = jsCommBtn.optString("ybFlag");
        hyFlag = jsCommBtn.optString("hyFlag");
        giftFlag = jsCommBtn.optString("giftFlag");
        mptmFlag = jsCommBtn.optString("mptmFlag");
        pptvCardFlag = jsCommBtn.optString("pptvCardFlag");
        carServiceFlag = jsCommBtn.optString("carServiceFlag");
        canAddCartFlag = jsCommBtn.optString("canAddCartFlag");
        lyHwgFlag = jsCommBtn.optString("lyHwgFlag");
        pgOneFlag = jsCommBtn.optString("pgOneFlag");
        pgTwoFlag = jsCommBtn.optString("pgTwoFlag");
        returnInsuranceMainFlag = jsCommBtn.optString("returnInsuranceMainFlag");
        fsFlag = jsCommBtn.optString("fsFlag");
        couponFlag = jsCommBtn.optString("couponFlag");
    }

    public String getJnbtFlag() {
        return jnbtFlag;
    }

    public String getYbFlag() {
        return ybFlag;
    }

    public String getHyFlag() {
        return hyFlag;
    }

    public String getGiftFlag() {
        return giftFlag;
    }

    public String getMptmFlag() {
        return mptmFlag;
    }

    public String getPptvCardFlag() {
        return pptvCardFlag;
    }

    public String getCarServiceFlag() {
        return carServiceFlag;
    }

    public String getCanAddCartFlag() {
        return canAddCartFlag;
    }

    public String getLyHwgFlag() {
        return lyHwgFlag;
    }

    public String getPgOneFlag() {
        return pgOneFlag;
    }

    public String getPgTwoFlag() {
        return pgTwoFlag;
    }

    public String getReturnInsuranceMainFlag() {
        return returnInsuranceMainFlag;
    }

    public String getFsFlag() {
        return fsFlag;
    }

    public String getCouponFlag() {
        return couponFlag;
    }
}
