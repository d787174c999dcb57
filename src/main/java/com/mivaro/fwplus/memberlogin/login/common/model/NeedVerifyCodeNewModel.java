/*
 * Like NeedVerifyCodeModel, with a third flag read from the key isIarVerifyCode. Each flag comes
 * from optBoolean, so a missing key or a null JSON object leaves it false. Which check runs when
 * more than one flag is set is left to the caller.
 */
package com.mivaro.fwplus.memberlogin.login.common.model;

import org.json.JSONObject;

/**
 * 登录风控结果：是否需要验证码，使用滑块还是 iar 验证
 */
public class NeedVerifyCodeNewModel {

    private boolean needVerifyCode;
    private boolean useSlideVerifycode;
    private boolean useIarVertifycode;

    public NeedVerifyCodeNewModel(JSONObject json) {
        if (json != null) {
            needVerifyCode = json.optBoolean("needVerifyCode");
            useSlideVerifycode = json.optBoolean("isUseSlideVerifycode");
            useIarVertifycode = json.optBoolean("isIarVerifyCode");
        }
    }

    public boolean isNeedVerifyCode() {
        return needVerifyCode;
    }

    public boolean isUseSlideVerifycode() {
        return useSlideVerifycode;
    }

    public boolean isUseIarVertifycode() {
        return useIarVertifycode;
    }
}
