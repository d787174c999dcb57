/*
 * Offers one shared entry point for sizing views and text from design-draft values. A single
 * instance holds one ViDataDelivery and a ViExecutor built on it, so every call reads the same
 * screen and scale data. The paired width-and-height methods call the executor's width operation
 * and then its height operation.
 */
package com.mivaro.mobile.manager.vi;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class EBuyViManager {

	private static class EBuyViManagerHolder {
		private static EBuyViManager sManager;
	}

	/**
	 * The instance is created on the first call and reused afterwards, but init runs on every
	 * call, so each caller's context is passed to the shared ViDataDelivery before the instance is
	 * returned.
	 */
	public static EBuyViManager getManager(Context context) {
		if (EBuyViManagerHolder.sManager == null) {
			EBuyViManagerHolder.sManager = new EBuyViManager();
		}
		EBuyViManagerHolder.sManager.init(context);
		return EBuyViManagerHolder.sManager;
	}

	/**
	 * Declared before mExecutor so that it is already set when the executor is constructed with
	 * it; field initializers run in textual order.
	 */
	private ViDataDelivery mDataDelivery = new ViDataDelivery();
	private ViExecutor mExecutor = new ViExecutor(mDataDelivery);

	private EBuyViManager() {

	}

	private void init(Context context) {
		mDataDelivery.init(context);
	}

	/**
	 * 以宽度值设计稿值进行计算,使用绝对值
	 */
	public void viWidth(View v, double hifiWidth) {
		mExecutor.viWidth(v, hifiWidth);
	}

	/**
	 * 以高度值设计稿值进行计算,使用绝对值
	 */
	public void viHeight(View v, double hifiHeight) {
		mExecutor.viHeight(v, hifiHeight);
	}

	/**
	 * 以宽度值设计稿值,高度值设计稿值进行计算,使用绝对值
	 */
	public void viWidthHeight(View v, double hifiWidth, double hifiHeight) {
		mExecutor.viWidth(v, hifiWidth);
		mExecutor.viHeight(v, hifiHeight);
	}

	/**
	 * 以宽度百分比值设计稿值进行计算,使用相对值
	 */
	public void viWidthByScale(View v, double hifiWidthScale) {
		mExecutor.viWidthByScale(v, hifiWidthScale);
	}

	/**
	 * 以高度百分比值设计稿值进行计算,使用相对值
	 */
	public void viHeightByScale(View v, double hifiHeightScale) {
		mExecutor.viHeightByScale(v, hifiHeightScale);
	}

	/**
	 * 以宽度百分比值设计稿值,高度百分比值设计稿值进行计算,使用相对值
	 */
	public void viWidthHeightByScale(View v, double hifiWidthScale,
			double hifiHeightScale) {
		mExecutor.viWidthByScale(v, hifiWidthScale);
		mExecutor.viHeightByScale(v, hifiHeightScale);
	}

	/**
	 * 以高度宽度比例设计稿值进行计算,使用相对值
	 */
	public void viHeightOnLayouted(View v, double hifiHeightWidthRatio) {
		mExecutor.viHeightOnLayouted(v, hifiHeightWidthRatio);
	}

	/**
	 * 设置文字大小
	 */
	@Deprecated
	public void viTextSize(TextView tv, ViSettingConstants.EBuyTextSize textSize) {
		mExecutor.viTextSize(tv, textSize);
	}

	/**
	 * 设置文字大小
	 */
	public void viTextSize(TextView tv, int hifiTextSize) {
		mExecutor.viTextSize(tv, hifiTextSize);
	}

	/**
	 * 返回进行设计稿适配后的值
	 */
	public double getViDimens(double hifiDimen) {
		return mExecutor.getViDimens(hifiDimen);
	}

	/**
	 * 返回屏幕宽度
	 */
	public int getScreenWidth() {
		// Reads the field directly, so the value is whatever ViDataDelivery last stored.
		return mDataDelivery.mScreenWidth;
	}

	/**
	 * 返回屏幕高度
	 */
	public int getScreenHeight() {
		return mDataDelivery.mScreenHeight;
	}

	/**
	 * dp转px
	 */
	public double dp2px(double dpValue) {
		// Returns the density-scaled value plus 0.5 without truncating it, so the caller does the
		// rounding cast.
		return mExecutor.dp2px(dpValue);
	}
}
