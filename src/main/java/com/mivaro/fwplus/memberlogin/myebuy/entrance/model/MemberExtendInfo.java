/*
 * Copies babyQty and name1stBaby from JSON; a missing key becomes "" through optString.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import org.json.JSONObject;

/**
 * Description  : 会员扩展信息
 */

public class MemberExtendInfo {
    private String babyQty;
    private String name1stBaby;

    public MemberExtendInfo(JSONObject mJSONObject) {
        babyQty = mJSONObject.optString("babyQty");
        name1stBaby = mJSONObject.optString("name1stBaby");
    }

    public String getBabyQty() {
        return babyQty;
    }

    public String getName1stBaby() {
        return name1stBaby;
    }
}
