/*
 * Reads four flag strings of a vendor from JSON and, through needShow, reports whether any of
 * three of them is set to "1".
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import org.json.JSONObject;

/**
 * 子单标签model
 */
public class VendorFlagModel {
    private String hwgFlag;
    private String mptmFlag;
    private String sxFlag;
    private String onTimeFlag;

    public VendorFlagModel(JSONObject jsonObject) {
        hwgFlag = jsonObject.optString("hwgFlag");
        mptmFlag = jsonObject.optString("mptmFlag");
        sxFlag = jsonObject.optString("sxFlag");
        onTimeFlag = jsonObject.optString("onTimeFlag");
    }

    public String getHwgFlag() {
        return hwgFlag;
    }

    public String getMptmFlag() {
        return mptmFlag;
    }

    public String getSxFlag() {
        return sxFlag;
    }

    public String getOnTimeFlag() {
        return onTimeFlag;
    }

    /**
     * Returns true when hwgFlag, mptmFlag or sxFlag equals "1" exactly, and onTimeFlag plays no
     * part. For example "0", "", "1" gives true, while absent keys (read as "") or values such as
     * "true" or " 1" give false.
     */
    public boolean needShow() {
        boolean needShow = false;
        if ("1".equals(hwgFlag) || "1".equals(mptmFlag) || "1".equals(sxFlag)) {
            needShow = true;
        }
        return needShow;
    }
}
