/*
 * Reads a login JSON response into a success flag, message and token; a null object leaves the
 * flag false and both strings null.
 */
package com.mivaro.fwplus.memberlogin.login.floatinglogin.model;

import org.json.JSONObject;

/***********************************************
 * 
 * 快捷登录免密 登录
 */
public class SMSSyncLoginModel {
	private boolean isSuccess;
	private String msg;
	private String token;

	public SMSSyncLoginModel(JSONObject object) {
		if (null != object) {
			isSuccess = object.optBoolean("success");
			object.optString("code");
			msg = object.optString("msg");
			JSONObject dataJson = object.optJSONObject("data");
			if (null != dataJson) {
				// The token stays null when "data" is absent, but optString yields an empty string
				// when "data" lacks a token.
				token = dataJson.optString("token");
			}
		}
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public String getMsg() {
		return msg;
	}

	public String getToken() {
		return token;
	}
	
}
