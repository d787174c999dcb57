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
            String riskType = json.optString("riskType");
            useSlideVerifycode = "slide".equalsIgnoreCase(riskType);
            useIarVertifycode = "iar".equalsIgnoreCase(riskType);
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
