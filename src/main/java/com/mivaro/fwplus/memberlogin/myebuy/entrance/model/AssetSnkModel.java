/*
 * Turns a balance JSON response into display strings, an open flag and a shortened promotion line,
 * all fixed in the constructor. respCode "00" formats useableBalance with CUtils.getMemberAsset
 * and sets the flag from whether that balance is positive. Any other code gives "0" and "0.00"
 * and, when statistics are on, reports the raw JSON through CUtils.fail. bottomString is filled
 * from promotionCopy on both paths.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;

import org.json.JSONObject;

/**
 * Description  : 封装苏宁卡
 */

public class AssetSnkModel {
    private String respCode;
    private String useableBalance;
    private String promotionCopy;
    private String topString;
    private String oldTopString;//为了使用特权金已使用的情况
    private String bottomString;//底部小字
    private boolean isOpen;

    public AssetSnkModel(JSONObject mJSONOb, boolean isOpenStatistics) {
        if ("00".equals(mJSONOb.optString("respCode"))) {
            String useableBalance = mJSONOb.optString("useableBalance");
            if (TextUtils.isEmpty(useableBalance)) {
                topString = "0";
                oldTopString = "0.00";
            } else {
                // Unlike AssetRxdModel, both strings here come from the same call, so they are
                // equal whenever the balance is non-empty.
                topString = CUtils.getMemberAsset(useableBalance,1.00);
                oldTopString = CUtils.getMemberAsset(useableBalance,1.00);
            }
            // Runs even for an empty balance; Double.valueOf("") then throws inside the helper, so
            // the flag is false.
            isOpen = isOpen(useableBalance);
        } else {
            // On this path isOpen is never assigned and keeps its default of false.
            if (isOpenStatistics) {
                CUtils.fail(MemberStringUtil.getString(R.string.myebuy_md_new_asset_module_name), "msi-rxd-20001", MemberStringUtil.getString(R.string.myebuy_md_new_asset_rxd_detail), MemberStringUtil.getString(R.string.myebuy_task_name_myyigou2task), mJSONOb);
            }
            topString = "0";
            oldTopString = "0.00";
        }

        // 底部小字
        bottomString = mJSONOb.optString("promotionCopy");
        // The limit passed is 10 * 2 = 20. A missing promotionCopy reaches this call as "",
        // because optString never returns null.
        bottomString = CUtils.interceptStrPoint(bottomString, 10 * 2);
    }

    /**
     * True only for a balance that parses to a number above zero. For example, "0.01" gives true,
     * while "0", "-5" and "x" give false; any parse exception is swallowed.
     */
    private boolean isOpen(String useableBalance) {
        boolean isOpen = false;
        try {
            double doubleBalance = Double.valueOf(useableBalance);
            isOpen = doubleBalance > 0;
        } catch (Exception e) {
            // 无法解析的余额视为未开通
        }
        return isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getTopString() {
        return topString;
    }

    public String getBottomString() {
        return bottomString;
    }

    public String getOldTopString() {
        return oldTopString;
    }

}
