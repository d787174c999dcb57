/*
 * Wraps a BusyWebView in the pull framework so that pulling down from the top of the page reloads
 * it, using the lion header from WebViewRefreshHeadLayout. A pull is allowed only while the page's
 * core view is scrolled to the very top. The refresh listener reloads the page, and the page's own
 * completion callback ends the pull. Loading more from the bottom is switched off.
 */
package com.mivaro.mobile.ucwv.view.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.commonview.pading.PullBaseView;
import com.mivaro.mobile.ucwv.ui.BusyWebView;

public class PullRefreshWebview extends PullBaseView<BusyWebView> {

	/**
	 * Set by createContentView. The constructor uses it right after super(...), so it must already
	 * be non-null by then or that call throws.
	 */
	protected BusyWebView mBusyWebView;

	public PullRefreshWebview(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnRefreshListener(new IPullAction.OnRefreshListener<BusyWebView>() {

			@Override
			public void onRefresh(BusyWebView contentView) {
				if (mBusyWebView != null && !mBusyWebView.hasDestroyed()) {
					mBusyWebView.reload(true);
				}
			}
		});
		mBusyWebView.setOnRefreshCompleteListener(new PullToRefreshWebview.OnRefreshCompleteListener() {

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

	/**
	 * Declared without an initializer. If createHeaderLoadingLayout runs inside the super
	 * constructor, an initializer would run afterwards and overwrite the header assigned there.
	 */
	private WebViewRefreshHeadLayout mHeaderLayout;

	@Override
	protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
		mHeaderLayout = new WebViewRefreshHeadLayout(context);
		return mHeaderLayout;
	}

	@Override
	protected int getRefreshTrigger() {
		// Returns 0 until the header exists. After that it is the lion head height plus the hint
		// height, as computed by WebViewRefreshHeadLayout.
		return mHeaderLayout == null ? 0 : mHeaderLayout.getRefreshTrigger();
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

	public void smoothScrollView(int newScrollValue) {
		// Callers pass a positive distance, and it becomes a negative target. For example, 150
		// gives smoothScrollTo(-150, 100).
		smoothScrollTo(-newScrollValue,100);
	}
}
