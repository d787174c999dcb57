/*
 * Holds the title-bar style read from a JSON object, including the nested "txt" text settings. A
 * null object leaves every field at its default; missing keys give "" for strings and 0 for ints.
 */
package com.mivaro.mobile.ucwv.ui.title;

import android.text.TextUtils;

import org.json.JSONObject;

public class TitleInfo {

	public String titleImgAndroid;
	public String titleImg;
	public String backgroundColor;
	public int iconStyle; 
	public String titleText;
	public int titleFontSize;
	public String titleFontColor;

	public TitleInfo(JSONObject jsonObject) {
		if (jsonObject != null) {
			titleImgAndroid = jsonObject.optString("imgAnd");
			// "img" is read only when "imgAnd" is empty, so titleImg stays null whenever the
			// Android image is set.
			if(TextUtils.isEmpty(titleImgAndroid)){
				titleImg = jsonObject.optString("img");
			}
			backgroundColor = jsonObject.optString("background");
			iconStyle = jsonObject.optInt("iconStyle");
			JSONObject obj = jsonObject.optJSONObject("txt");
			if (obj != null) {
				titleText = obj.optString("text");
				titleFontSize = obj.optInt("fontSize");
				titleFontColor = obj.optString("fontColor");
			}
		}
	}

}
