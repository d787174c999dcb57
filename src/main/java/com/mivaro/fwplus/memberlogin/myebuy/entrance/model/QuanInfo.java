/*
 * Coupon entry parsed once from JSON that also takes part in a shared countdown through the
 * adapter's CountDownUpdateCallback. The constructor copies the display fields and parses
 * expireTime. Each onTick call then recomputes lastTime, the remaining time for this coupon. An
 * exposure flag starts true and the caller clears it through setNoExposured.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import com.mivaro.fwplus.memberlogin.myebuy.entrance.adapter.QuanAdapter;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONObject;

//卡券模型
public class QuanInfo implements QuanAdapter.CountDownUpdateCallback {
    //              优惠券优惠方式
    private String couponShowType;
    //              优惠券面额
    private String couponValue;
    //              优惠券折扣
    private String couponDiscount;
    //              优惠券过期时间
    private long expireTime;
    //              优惠券规则描述
    private String couponRulesShowMsg;
    //              优惠券类型
    private String couponType;
    //              优惠券类型名称
    private String couponTypeName;
    //              优惠券标签
    private String promotionLabel;
    //              可点击优惠券列表的url
    private String url;

    // 剩余时间
    private long lastTime = -1;
    /**
     * Starts true for each new coupon; nothing in this class sets it back after
     * setNoExposured(false).
     */
    private boolean isNoExposured = true;

    public QuanInfo(JSONObject baseJson) {
        couponShowType = baseJson.optString("couponShowType");
        couponValue = baseJson.optString("couponValue");
        couponDiscount = baseJson.optString("couponDiscount");
        try {
            // A missing key gives an empty string, which Long.parseLong rejects. Absent or
            // non-numeric input therefore sets expireTime to 0 and logs the exception instead of
            // failing construction.
            expireTime = Long.parseLong(baseJson.optString("expireTime"));
        } catch (NumberFormatException e) {
            expireTime =0;
            SuningLog.e("may",e);
        }
        couponRulesShowMsg = baseJson.optString("couponRulesShowMsg");
        couponType = baseJson.optString("couponType");
        couponTypeName = baseJson.optString("couponTypeName");
        promotionLabel = baseJson.optString("promotionLabel");
        url = baseJson.optString("url");
    }

    public String getCouponShowType() {
        return couponShowType;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getCouponRulesShowMsg() {
        return couponRulesShowMsg;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public String getPromotionLabel() {
        return promotionLabel;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns -1 until the first onTick call; after that the value is never below 0.
     */
    public long getLastTime() {
        return lastTime;
    }

    public boolean isNoExposured() {
        return isNoExposured;
    }

    public void setNoExposured(boolean noExposured) {
        isNoExposured = noExposured;
    }

    @Override
    public void onTick(long curTime,long maxExpireTime) {
        lastTime = expireTime + curTime - maxExpireTime;
        // Clamps at zero so a coupon whose time has run out shows 0; curTime 2000 in the example
        // above gives -1000, which is stored as 0.
        if(lastTime<0){
            lastTime=0;
        }

    }

}
