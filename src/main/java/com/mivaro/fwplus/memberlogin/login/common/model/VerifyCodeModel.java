/*
 * Reads code and msg from the top level, and the token and public key from data when it is an
 * object, otherwise from the top level too. optString turns missing keys into empty strings, while
 * a null JSON object leaves every field null.
 */
package com.mivaro.fwplus.memberlogin.login.common.model;

import org.json.JSONObject;

/**
 * 短信验证码发送、校验接口的返回：结果码、提示语，校验通过时带回的 token 和公钥
 */
public class VerifyCodeModel {

    private String code;
    private String msg;
    private String acessToken;
    private String publicKey;

    public VerifyCodeModel(JSONObject json) {
        if (json != null) {
            code = json.optString("code");
            msg = json.optString("msg");
            JSONObject data = json.optJSONObject("data");
            JSONObject src = data != null ? data : json;
            acessToken = src.optString("accessToken");
            publicKey = src.optString("publicKey");
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAcessToken() {
        return acessToken;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
