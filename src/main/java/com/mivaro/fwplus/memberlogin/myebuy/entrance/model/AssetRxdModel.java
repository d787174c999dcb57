/*
 * Turns one JSON response into two display amount strings and an open flag, all fixed in the
 * constructor. Only responseCode "0000" leads on to the subCreditStatus branch; every other path
 * yields "0", "0.00" and false. When statistics are on, the constructor then reports response
 * codes other than "0000" and "1001" through CUtils.fail, passing along the raw JSON.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;

import org.json.JSONObject;

public class AssetRxdModel {
    private String responseCode;
    private String topString;
    private String oldTopString;//为了使用特权金已使用的情况
    /**
     * True only when responseCode is "0000" and subCreditStatus is "03"; every other branch leaves
     * it false.
     */
    private boolean isOpen;
    private String subCreditStatus;

    public AssetRxdModel(JSONObject mJSONOb, boolean isOpenStatistics) {

        // Any other responseCode, including a missing one (optString gives ""), falls to the final
        // else branch and gets the zero defaults.
        if ("0000".equals(mJSONOb.optString("responseCode"))) {
            String subCreditStatu = mJSONOb.optString("subCreditStatus");
            if ("01".equals(subCreditStatu)) {//未开通
                String useableAmt = mJSONOb.optString("preQuota");
                // For status "01" the amount comes from preQuota, not useableAmt. An empty, "0",
                // negative or unparsable quota counts as zero, so the CUtils formatters are never
                // given such values here.
                if (isUseableAmt0(useableAmt)) {
                    topString = "0";
                    oldTopString = "0.00";
                } else {
                    // The two strings come from different CUtils calls on the same amount, both
                    // with factor 1.00, so topString and oldTopString can differ in format.
                    topString = CUtils.getMemberAssetNew(useableAmt,1.00);
                    oldTopString = CUtils.getMemberAsset(useableAmt,1.00);
                }
                isOpen = false;
            } else if ("02".equals(subCreditStatu)) {//未绑定
                topString = "0";
                oldTopString = "0.00";
                isOpen = false;
            } else if ("03".equals(subCreditStatu)) {//已开通
                String useableAmt = mJSONOb.optString("useableAmt");
                // Status "03" checks only for an empty string, not isUseableAmt0, so "0" or a
                // negative useableAmt still goes through the CUtils formatters.
                if (TextUtils.isEmpty(useableAmt)) {
                    topString = "0";
                    oldTopString = "0.00";
                } else {
                    topString = CUtils.getMemberAssetNew(useableAmt,1.00);
                    oldTopString = CUtils.getMemberAsset(useableAmt,1.00);
                }
                isOpen = true;
            } else if ("04".equals(subCreditStatu)) {//冻结中
                topString = "0";
                oldTopString = "0.00";
                isOpen = false;
            } else {
                topString = "0";
                oldTopString = "0.00";
                isOpen = false;
            }
        } else {
            topString = "0";
            oldTopString = "0.00";
            isOpen = false;
        }

        // This check runs after the fields are set and does not change them. For example, "1001"
        // produces zero defaults with no report, while "9999" produces zero defaults and one
        // CUtils.fail call.
        if (isOpenStatistics) {
            String responseCode = mJSONOb.optString("responseCode");
            if (!"1001".equals(responseCode) && !"0000".equals(responseCode)) {
                CUtils.fail(MemberStringUtil.getString(R.string.myebuy_md_new_asset_module_name), "msi-rxd-20001", MemberStringUtil.getString(R.string.myebuy_md_new_asset_rxd_detail), MemberStringUtil.getString(R.string.myebuy_task_name_myyigou2task), mJSONOb);
            }
        }
    }


    /**
     * Returns false only when the text parses to a number above zero. Examples: "12.5" gives
     * false; "0", "" and "-3" give true; "abc" throws inside the try and keeps the initial true;
     * "NaN" parses, but NaN > 0 is false, so it gives true.
     */
    private boolean isUseableAmt0(String useableAmt) {
        boolean isUseableAmt0 = true;
        if (!TextUtils.isEmpty(useableAmt) && !"0".equals(useableAmt)) {
            try {
                Double dobAmt = Double.valueOf(useableAmt);
                isUseableAmt0 = !(dobAmt > 0);
            } catch (Exception e) {
                // 无法解析的金额按0处理
            }
        } else {
            isUseableAmt0 = true;
        }
        return isUseableAmt0;
    }

    public String getResponseCode() {
        return responseCode;
    }


    public String getSubCreditStatus() {
        return subCreditStatus;
    }

    public String getTopString() {
        return topString;
    }

    public String getOldTopString() {
        return oldTopString;
    }

    public boolean isOpen() {
        return isOpen;
    }

}
