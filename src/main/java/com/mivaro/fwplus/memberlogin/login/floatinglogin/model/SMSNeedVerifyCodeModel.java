/*
 * Parses the JSON reply of the check that decides whether a phone login needs a slider
 * verification before an SMS is sent. The constructor reads it once into three fields that the
 * getters expose. A null reply leaves every field at its default.
 */
package com.mivaro.fwplus.memberlogin.login.floatinglogin.model;

import org.json.JSONObject;

/***********************************************
 * 
 * 悬浮登录免密 校验滑块 model
 */
public class SMSNeedVerifyCodeModel {
	private boolean needVerifyCode;
	private boolean isUseSlideVerifycode;
	private String token;

	public SMSNeedVerifyCodeModel(JSONObject object) {
		if (null != object) {
			String code=object.optString("code");			
			// Only the exact code SL2001 sets the flag. The data object is read whatever the code
			// is.
			if("SL2001".equals(code)) {//需要校验滑块
				needVerifyCode=true;
			}
			JSONObject useSilderJson = object.optJSONObject("data");
			if (null != useSilderJson) {
				isUseSlideVerifycode = useSilderJson.optBoolean("isEnableSiller");
				token=useSilderJson.optString("token");
			}
		}
	}

	public boolean isNeedVerifyCode() {
		return needVerifyCode;
	}
	
	public boolean isUseSlideVerifycode() {
		return isUseSlideVerifycode;
	}

	public String getToken() {
		return token;
	}
	
}
