/*
 * Parses a button label, its link and a header text from a JSONObject, and reports whether any of
 * them is missing.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class SuperInfoModel {

	/** 按钮文案 **/
	private String buttonLetters;

	/** 按钮url地址 **/
	private String buttonLink;

	/** 顶戴文案 **/
	private String docLetters;

	public SuperInfoModel(JSONObject object) {
		buttonLetters = object.optString("buttonLetters");
		buttonLink = object.optString("buttonLink");
		docLetters = object.optString("docLetters");
	}

	public String getButtonLetters() {
		return buttonLetters;
	}

	public String getButtonLink() {
		return buttonLink;
	}

	public String getDocLetters() {
		return docLetters;
	}

	/**
	 * True if any of the three is null or empty; since optString yields an empty string for an
	 * absent key, one missing key is enough.
	 */
	public boolean isNull() {
		return TextUtils.isEmpty(buttonLetters) || TextUtils.isEmpty(buttonLink) || TextUtils.isEmpty(docLetters);
	}
}
