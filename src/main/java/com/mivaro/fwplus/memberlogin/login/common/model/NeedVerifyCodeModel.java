/*
 * Reads both flags with optBoolean, so a missing key or a null JSON object leaves a flag false and
 * the default is no verify code.
 */
package com.mivaro.fwplus.memberlogin.login.common.model;

import org.json.JSONObject;

/**
 * 登录风控结果：是否需要验证码，以及是否使用滑块验证
 */
public class NeedVerifyCodeModel {

    private boolean needVerifyCode;
    private boolean useSlideVerifycode;

    public NeedVerifyCodeModel(JSONObject json) {
        if (json != null) {
            needVerifyCode = json.optBoolean("needVerifyCode");
            useSlideVerifycode = json.optBoolean("isUseSlideVerifycode");
        }
    }

    public boolean isNeedVerifyCode() {
        return needVerifyCode;
    }

    public boolean isUseSlideVerifycode() {
        return useSlideVerifycode;
    }
}
