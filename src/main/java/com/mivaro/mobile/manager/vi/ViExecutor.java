/*
 * Applies design-draft sizes to views and text using the width scale, screen width, density and
 * scaled density held in the shared ViDataDelivery. Absolute sizes are multiplied by the width
 * scale and proportional sizes by the screen width. Each result is rounded to the nearest pixel by
 * adding 0.5 before the int cast. Each setter writes into the view's existing LayoutParams, sets
 * them back, and does nothing for a null view or a view without LayoutParams.
 */
package com.mivaro.mobile.manager.vi;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public final class ViExecutor {

	private ViDataDelivery mDataDelivery;

	protected ViExecutor(ViDataDelivery dataDelivery) {
		mDataDelivery = dataDelivery;
	}
	/**
	 * 判断传入的View是否可用
	 */
	private boolean isViEnable(View v) {
		return (v != null && v.getLayoutParams() != null);
	}

	/**
	 * 设置View的宽度
	 */
	protected void viWidth(View v, double hifiWidth) {
		if (isViEnable(v)) {
			ViewGroup.LayoutParams params = v.getLayoutParams();
			// A value between -1.1 and 0, such as -1, means MATCH_PARENT, and a value below -1.1,
			// such as -2, means WRAP_CONTENT; otherwise, with mWidthScale 1.5, a value of 33 gives
			// 33 * 1.5 + 0.5 = 50.
			if ((hifiWidth < 0 && hifiWidth > -1.1f)) {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			} else if (hifiWidth < -1.1) {
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				params.width = (int) (mDataDelivery.mWidthScale * hifiWidth
						+ 0.5);
			}
			v.setLayoutParams(params);
		}
	}

	/**
	 * 设置View的高度
	 */
	protected void viHeight(View v, double hifiHeight) {
		if (isViEnable(v)) {
			ViewGroup.LayoutParams params = v.getLayoutParams();
			if ((hifiHeight < 0 && hifiHeight > -1.1f)) {
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			} else if (hifiHeight < -1.1) {
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				// Height is also multiplied by mWidthScale, so one design value yields the same
				// pixel count on either axis.
				params.height = (int) (mDataDelivery.mWidthScale * hifiHeight
						+ 0.5);
			}
			v.setLayoutParams(params);
		}
	}

	/**
	 * 设置View的宽度百分比
	 */
	protected void viWidthByScale(View v, double hifiWidthScale) {
		if (isViEnable(v)) {
			ViewGroup.LayoutParams params = v.getLayoutParams();
			if ((hifiWidthScale < 0 && hifiWidthScale > -1.1f)) {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			} else if (hifiWidthScale < -1.1) {
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				params.width = (int) (mDataDelivery.mScreenWidth
						* hifiWidthScale + 0.5);
			}
			v.setLayoutParams(params);
		}
	}

	/**
	 * 设置View的高度百分比
	 */
	protected void viHeightByScale(View v, double hifiHeightScale) {
		if (isViEnable(v)) {
			ViewGroup.LayoutParams params = v.getLayoutParams();
			if ((hifiHeightScale < 0 && hifiHeightScale > -1.1f)) {
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			} else if (hifiHeightScale < -1.1) {
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				// The fraction is taken of the screen width, not its height; 0.5 on a screen 1080
				// pixels wide gives 540.
				params.height = (int) (mDataDelivery.mScreenWidth
						* hifiHeightScale + 0.5);
			}
			v.setLayoutParams(params);
		}
	}

	/**
	 * 安比例计算View的高度(View的Layout完成后调用)
	 */
	protected void viHeightOnLayouted(final View v,
			final double hifiHeightWidthRatio) {
		if (hifiHeightWidthRatio <= 0 || !isViEnable(v)) {
			return;
		}

		final ViewGroup.LayoutParams params = v.getLayoutParams();
		final ViewTreeObserver observer = v.getViewTreeObserver();
		// The listener removes itself on the first layout pass, so the height is set only once; a
		// ratio of 0.5 and a measured width of 720 give a height of 360.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				ViewTreeObserver observer = v.getViewTreeObserver();
				observer.removeGlobalOnLayoutListener(this);
				int width = v.getMeasuredWidth();
				params.height = (int) (hifiHeightWidthRatio * width + 0.5);
				v.setLayoutParams(params);

			}
		});
	}

	/**
	 * 设置TextView的字体大小
	 */
	protected void viTextSize(TextView view, ViSettingConstants.EBuyTextSize textSize) {
		// The array is indexed by the enum's ordinal, so its entries must stay in the same order
		// as the constants.
		int hifiTextSize = ViSettingConstants.TEXT_SIZE_MAPPING[textSize.ordinal()];
		viTextSize(view, hifiTextSize);
	}

	/**
	 * 设置TextView的字体大小
	 */
	protected void viTextSize(TextView view, int hifiTextSize) {
		if (view != null) {
			// When the width scale exceeds the scaled density, the design size is applied as sp;
			// otherwise size 14 with mWidthScale 2 becomes 28 px.
			if(mDataDelivery.mWidthScale > mDataDelivery.mScaledDensity){
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, hifiTextSize);
			}else{
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(int) (hifiTextSize * mDataDelivery.mWidthScale + 0.5));
			}
		}
	}

	/**
	 * 计算设计稿
	 */
	protected double getViDimens(double hifiDimen) {
		return mDataDelivery.mWidthScale > mDataDelivery.mScaledDensity ? dp2px(hifiDimen) : mDataDelivery.mWidthScale * hifiDimen;
	}

	/**
	 * 单位转换
	 */
	protected double dp2px(double dpValue) {
		return mDataDelivery.mDensity * dpValue + 0.5;
	}
}
