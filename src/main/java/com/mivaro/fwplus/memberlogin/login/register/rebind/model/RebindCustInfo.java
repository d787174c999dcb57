/*
 * Holds the original account's details, read once from the reply object. There are no setters, so
 * the values stay as parsed.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.model;

import org.json.JSONObject;

/**
 * 被回收手机号原帐号的信息（app/queryRegisteCustInfo.do 的 data），及进入下一步用的 token
 */
public class RebindCustInfo {

    private String token;
    private String picture;
    private String nickName;
    private String userName;
    private String registerTime;
    private String name;
    private String provinceCode;
    private String cityCode;
    private String townCode;

    public RebindCustInfo(JSONObject data) {
        // A null object leaves every field null, while a present object with a missing key gives
        // an empty string from optString. Callers should treat null and empty alike.
        if (data != null) {
            // Like every other field, an absent token becomes an empty string rather than null
            // once data is present, so check for emptiness before moving on.
            token = data.optString("token");
            picture = data.optString("picture");
            nickName = data.optString("nickName");
            userName = data.optString("userName");
            registerTime = data.optString("registerTime");
            name = data.optString("name");
            provinceCode = data.optString("provinceCode");
            cityCode = data.optString("cityCode");
            townCode = data.optString("townCode");
        }
    }

    public String getToken() {
        return token;
    }

    public String getPicture() {
        return picture;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getName() {
        return name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getTownCode() {
        return townCode;
    }
}
