/*
 * Parses a content module from JSON: a template category that must be 1, 2 or 3, a title, bottom
 * text and link, an image, and up to three lists of nested beans for dynamic messages, ads and
 * goods. An invalid category sets isOk to false and stops at once, leaving every other field null.
 * Each list stays null when its array is missing or empty, so callers must check for null as well
 * as isOk.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuperInfoBean implements Serializable {

	private String templateCategory; // 只接受 1、2、3
	private String title; // 模块名称
	private String bottomLetters; // 模块底部文案
	private String bottomLink; // 模块底部跳转链接
	private String imageUrl;
	private boolean isOk = true;

	private List<DynamicBean> dynamicLists;
	private List<AdvtBean> advtLists;
	private List<GoodBean> goodsLists;

	public SuperInfoBean(JSONObject object) {

		// optString gives an empty string for a missing key, which fails this check like any value
		// outside 1 to 3.
		templateCategory = object.optString("templateCategory");
		if (!"1".equals(templateCategory) && !"2".equals(templateCategory) && !"3".equals(templateCategory)) {
			isOk = false;
			return;
		}
		title = object.optString("title");
		bottomLetters = object.optString("bottomLetters");
		bottomLink = object.optString("bottomLink");
		imageUrl = object.optString("imageUrl");

		JSONArray dynamicArray = object.optJSONArray("dynamicList");

		// Entries with empty letters are skipped and the loop stops once three are kept: for five
		// entries with the second empty, the first, third and fourth are kept and the fifth is
		// never read.
		if (null != dynamicArray && dynamicArray.length() > 0) {

			dynamicLists = new ArrayList<>();
			int length = dynamicArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject dynamicObj = dynamicArray.optJSONObject(i);
				DynamicBean dynamicBean = new DynamicBean(dynamicObj);
				if (!TextUtils.isEmpty(dynamicBean.getLetters())) {
					dynamicLists.add(dynamicBean);
				}
				// 最多保留3条
				if (dynamicLists.size() == 3) {
					break;
				}
			}
		}

		// Unlike dynamic entries, ads and goods are kept with no filter and no cap, one bean per
		// array entry in order.
		JSONArray advtArray = object.optJSONArray("advtList");
		if (null != advtArray && advtArray.length() > 0) {
			advtLists = new ArrayList<>();
			int length = advtArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject advtObj = advtArray.optJSONObject(i);
				AdvtBean advtBean = new AdvtBean(advtObj);
				advtLists.add(advtBean);
			}

		}

		JSONArray goodArray = object.optJSONArray("goodsList");
		if (null != goodArray && goodArray.length() > 0) {
			goodsLists = new ArrayList<>();
			int length = goodArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject goodObj = goodArray.optJSONObject(i);
				GoodBean goodBean = new GoodBean(goodObj);
				goodsLists.add(goodBean);

			}
		}
	}

	public String getTemplateCategory() {
		return templateCategory;
	}

	public String getTitle() {
		return title;
	}

	public String getBottomLetters() {
		return bottomLetters;
	}

	public String getBottomLink() {
		return bottomLink;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean isOk() {
		return isOk;
	}

	public List<DynamicBean> getDynamicLists() {
		return dynamicLists;
	}

	public List<AdvtBean> getAdvtLists() {
		return advtLists;
	}

	public List<GoodBean> getGoodsLists() {
		return goodsLists;
	}

	/**
	 * One dynamic message; its letters decide whether the outer parser keeps the entry.
	 */
	public static class DynamicBean {

		private String letters; // 动态消息文案
		private String targetUrl; // 动态消息跳转链接

		public DynamicBean(JSONObject object) {
			letters = object.optString("letters");
			targetUrl = object.optString("targetUrl");
		}

		public String getLetters() {
			return letters;
		}

		public String getTargetUrl() {
			return targetUrl;
		}

	}

	/**
	 * One ad entry, an image and its target link, each an empty string when the key is absent.
	 */
	public static class AdvtBean {

		private String imageUrl;
		private String targetUrl;

		public AdvtBean(JSONObject object) {
			imageUrl = object.optString("imageUrl");
			targetUrl = object.optString("targetUrl");
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getTargetUrl() {
			return targetUrl;
		}

	}

	/**
	 * Goods fields are copied as strings with optString, so absent keys give empty strings rather
	 * than null.
	 */
	public static class GoodBean {

		private String partNumber; // 商品编码
		private String sellerNo; // 商铺编码
		private String imageUrl; // 商品图片链接
		private String letters; // 商品描述
		private String goodsLink; // 商品链接

		public GoodBean(JSONObject object) {
			partNumber = object.optString("partNumber");
			sellerNo = object.optString("sellerNo");
			imageUrl = object.optString("imageUrl");
			letters = object.optString("letters");
			goodsLink = object.optString("goodsLink");
		}

		public String getPartNumber() {
			return partNumber;
		}

		public String getSellerNo() {
			return sellerNo;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getLetters() {
			return letters;
		}

		public String getGoodsLink() {
			return goodsLink;
		}

	}

}
