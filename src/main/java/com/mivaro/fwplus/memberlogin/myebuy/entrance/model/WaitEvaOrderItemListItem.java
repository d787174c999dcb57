/*
 * Parses one item of an order awaiting review from a JSONObject into public final fields, set once
 * in the constructor. Absent string keys become empty strings. The four numeric fields come from
 * optDouble, which gives NaN for an absent or non-numeric key.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import org.json.JSONObject;

public class WaitEvaOrderItemListItem {

	public final String shopId;

	/**
	 * Boxed Double, yet never null here: a missing score becomes NaN, so test with isNaN rather
	 * than against null; the same holds for orderShowScore and rewardCount.
	 */
	public final Double score;

	public final Double orderShowScore;

	public final String omsorderId;

	public final String omsorderItemId;

	public final String partNumber;

	public final String catentryName;

	public final String orderItemId;

	public final String supplierName;

	public final String reviewFlag;

	public final String orderOnlineFlag;

	/**
	 * Filled from the key "leftReviewDay", not "leftReviewTime".
	 */
	public final String leftReviewTime;

	public final String isGiftOfReviewActivity;

	public final String ruleDesc;

	public final String shopType;

	public final Double rewardCount;

	public final String rewardType;

	public final String productImgUrl;
	/**
	 * 易豆
	 */
	public final double cloudDiamond;
	/**
	 * 返还易豆还是返还现金券
	 */

	public final String returnAmount;

	public final String evaluationGiftName; // 评价赠品名字

	/**
	 * Each key is read on its own, so absent keys never throw, and optDouble coerces a numeric
	 * string such as "4.5" to 4.5.
	 */
	public WaitEvaOrderItemListItem(
			JSONObject waitEvaOrderItemListItemJSONObject) {
		this.shopId = waitEvaOrderItemListItemJSONObject.optString("shopId");
		this.score = waitEvaOrderItemListItemJSONObject.optDouble("score");
		this.orderShowScore = waitEvaOrderItemListItemJSONObject
				.optDouble("orderShowScore");
		this.omsorderId = waitEvaOrderItemListItemJSONObject
				.optString("omsorderId");
		this.omsorderItemId = waitEvaOrderItemListItemJSONObject
				.optString("omsorderItemId");
		this.partNumber = waitEvaOrderItemListItemJSONObject
				.optString("partNumber");
		this.catentryName = waitEvaOrderItemListItemJSONObject
				.optString("catentryName");
		this.orderItemId = waitEvaOrderItemListItemJSONObject
				.optString("orderItemId");
		this.supplierName = waitEvaOrderItemListItemJSONObject
				.optString("supplierName");
		this.reviewFlag = waitEvaOrderItemListItemJSONObject
				.optString("reviewFlag");
		this.orderOnlineFlag = waitEvaOrderItemListItemJSONObject
				.optString("orderOnlineFlag");
		this.leftReviewTime = waitEvaOrderItemListItemJSONObject
				.optString("leftReviewDay");
		this.isGiftOfReviewActivity = waitEvaOrderItemListItemJSONObject
				.optString("isGiftOfReviewActivity");
		this.ruleDesc = waitEvaOrderItemListItemJSONObject
				.optString("ruleDesc");
		this.shopType = waitEvaOrderItemListItemJSONObject
				.optString("shopType");
		this.rewardCount = waitEvaOrderItemListItemJSONObject
				.optDouble("rewardCount");
		this.rewardType = waitEvaOrderItemListItemJSONObject
				.optString("rewardType");
		this.productImgUrl = waitEvaOrderItemListItemJSONObject
				.optString("productImgUrl");
		// Primitive double, so a missing cloudDiamond is NaN, and any arithmetic with it also
		// gives NaN.
		this.cloudDiamond = waitEvaOrderItemListItemJSONObject
				.optDouble("cloudDiamond");
		this.returnAmount = waitEvaOrderItemListItemJSONObject
				.optString("returnAmount");
		this.evaluationGiftName = waitEvaOrderItemListItemJSONObject.optString("evaluationGiftName");
	}
}
