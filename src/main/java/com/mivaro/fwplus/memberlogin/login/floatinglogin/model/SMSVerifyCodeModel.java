package com.mivaro.fwplus.memberlogin.login.floatinglogin.model;

import org.json.JSONObject;

/***********************************************
 * 
 * 快捷登录免密 校验验证码
 */
public class SMSVerifyCodeModel {
	private boolean isSendSuccess;
	private String msg;
	private String token;
	private int lessTimes;
	private String code;
	public SMSVerifyCodeModel(JSONObject object) {
		if (null != object) {
			code=object.optString("code");
			// Only the exact code SL0000 marks success. Any other code, including a missing one,
			// leaves the flag false, while msg and data are still read.
			if("SL0000".equals(code)) {//发送成功
				isSendSuccess=true;
			}
			msg = object.optString("msg");
			JSONObject dataJson = object.optJSONObject("data");
			if (null != dataJson) {
				token = dataJson.optString("token");
				// optInt gives 0 when lessTimes is absent, so a zero count cannot be told apart
				// from a missing one.
				lessTimes = dataJson.optInt("lessTimes");
			}
		}
	}

	public boolean isSendSuccess() {
		return isSendSuccess;
	}

	public String getMsg() {
		return msg;
	}

	public String getToken() {
		return token;
	}

	public int getLessTimes() {
		return lessTimes;
	}

	public String getCode() {
		return code;
	}
	
	
}
