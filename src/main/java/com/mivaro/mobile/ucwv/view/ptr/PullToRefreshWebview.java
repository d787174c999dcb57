/*
 * Pull-to-reload wrapper around a BusyWebView, like PullRefreshWebview. The header animation is
 * picked from the static sHeaderType at the moment the header is created: lion, youth, or the car
 * default. The refresh listener reloads the page, and BusyWebView reports completion through the
 * nested OnRefreshCompleteListener, which ends the pull. Pulling is allowed only at scroll top,
 * and bottom loading is off.
 */
package com.mivaro.mobile.ucwv.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.commonview.pading.PullBaseView;
import com.mivaro.mobile.ucwv.ui.BusyWebView;

public class PullToRefreshWebview extends PullBaseView<BusyWebView> {

	/**
	 * 狮子
	 */
	public static final int REFRESH_HEADER_LION = 1;
	/**
	 * 跑车
	 */
	public static final int REFRESH_HEADER_CAR = 2;

	public static final int REFRESH_HEADER_YOUTH = 3;
	
	/**
	 * Shared by every instance and read only in createHeaderLoadingLayout, so a change affects
	 * only views created afterwards. Any value other than LION or YOUTH, such as 0 or the CAR
	 * default, yields the car header.
	 */
	public static int sHeaderType = REFRESH_HEADER_CAR;
	
	protected BusyWebView mBusyWebView;

	private LoadingLayout mHeaderLayout;

	public PullToRefreshWebview(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnRefreshListener(new IPullAction.OnRefreshListener<BusyWebView>() {

			@Override
			public void onRefresh(BusyWebView contentView) {
				if (mBusyWebView != null && !mBusyWebView.hasDestroyed()) {
					mBusyWebView.reload(true);
				}
			}
		});
		// mBusyWebView must already have been set by createContentView during super(...), or this
		// call throws NullPointerException.
		mBusyWebView.setOnRefreshCompleteListener(new OnRefreshCompleteListener<BusyWebView>() {

			@Override
			public void onRefreshComplete() {
				onPullRefreshCompleted();
			}
		});
	}

	@Override
	protected BusyWebView createContentView(Context context, AttributeSet attrs) {
		mBusyWebView = new BusyWebView(context, attrs);
		return mBusyWebView;
	}

	@Override
	protected boolean isReadyForRefresh() {
		return (mBusyWebView != null && !mBusyWebView.hasDestroyed() && mBusyWebView.getCoreView().getScrollY() == 0);
	}

	@Override
	protected boolean isReadyForLoad() {
		return false;
	}

	@Override
	protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
		if (sHeaderType == REFRESH_HEADER_LION) {
			mHeaderLayout = new RotateLoadingLayout2(context);
		} else if (sHeaderType == REFRESH_HEADER_YOUTH) {
			mHeaderLayout = new RotateLoadingLayout3(context);
		} else {
			mHeaderLayout = new RotateLoadingLayout(context);
		}
		return mHeaderLayout;
	}

	@Override
	protected int getRefreshTrigger() {
		int trigger = 0;
		if (mHeaderLayout != null) {
			// A RotateLoadingLayout3 header matches neither branch, so with the youth header the
			// trigger stays 0.
			if (mHeaderLayout instanceof RotateLoadingLayout) {
				trigger = ((RotateLoadingLayout) mHeaderLayout).getRefreshTrigger();
			} else if (mHeaderLayout instanceof RotateLoadingLayout2) {
				trigger = ((RotateLoadingLayout2) mHeaderLayout).getRefreshTrigger();
			}
		}
		return trigger;
	}

	@Override
	protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
		return null;
	}

	@Override
	public void setPullAutoLoadEnabled(boolean pullAutoLoadEnabled) {
		// unused
	}

	@Override
	public boolean isPullAutoLoadEnabled() {
		return false;
	}

	/**
	 * Callback that BusyWebView accepts in setOnRefreshCompleteListener. The type parameter V is
	 * not used by its single method.
	 */
	public interface OnRefreshCompleteListener<V extends View> {

		void onRefreshComplete();
	}
	
	
}
