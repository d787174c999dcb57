/*
 * Reads sign and target_id with optString, so missing keys give empty strings and a null JSON
 * object leaves both null.
 */
package com.mivaro.fwplus.memberlogin.login.common.model;

import org.json.JSONObject;

/**
 * 支付宝授权签名：服务端签好的 sign 和本次授权的 target_id
 */
public class ZFBSignModel {

    private String sign;
    private String target_id;

    public ZFBSignModel(JSONObject json) {
        if (json != null) {
            sign = json.optString("sign");
            target_id = json.optString("target_id");
        }
    }

    public String getSign() {
        return sign;
    }

    public String getTarget_id() {
        return target_id;
    }
}
