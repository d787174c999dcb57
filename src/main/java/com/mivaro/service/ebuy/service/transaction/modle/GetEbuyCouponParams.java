package com.mivaro.service.ebuy.service.transaction.modle;

/**
 * Which coupon to get: the activity and its key.
 */
public class GetEbuyCouponParams {

    public String activityId = "";
    public String activitySecretKey = "";
    public String couponGetSource = "";

    public GetEbuyCouponParams() {
    }

    public GetEbuyCouponParams(String activityId, String activitySecretKey) {
        this.activityId = activityId;
        this.activitySecretKey = activitySecretKey;
    }
}
