/*
 * Footer view for the paging list. The base layout drives it through state callbacks, and each
 * callback toggles the progress bar and swaps the hint text. Only the loading and refreshing
 * states show the spinner; reset and pull share the normal hint, release shows the ready hint, and
 * no-more-data shows its own hint.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.commonview.pading.LoadingLayout;

/**
 * 列表底部的上拉加载提示：加载中显示进度，无更多数据时显示提示文字.
 */
public class FooterLoadingLayout extends LoadingLayout {

    private ProgressBar mProgressBar;
    private TextView mHintView;

    public FooterLoadingLayout(Context context) {
        super(context);
        init();
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs after the super constructor, so the inflated footer views must already be attached for
     * these lookups to find them. Forcing RESET gives the footer its idle look from the start.
     */
    private void init() {
        mProgressBar = (ProgressBar) findViewById(R.id.pb_myebuy_footer);
        mHintView = (TextView) findViewById(R.id.tv_myebuy_footer_hint);
        setState(State.RESET);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return View.inflate(context, R.layout.myebuy_refresh_footer, null);
    }

    @Override
    public int getContentHeight() {
        View view = getLoadingView();
        // Falls back to 40dp until the footer has been laid out; for example, that is 80 pixels at
        // density 2.
        return view != null && view.getHeight() > 0 ? view.getHeight()
                : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onReset() {
        mProgressBar.setVisibility(View.GONE);
        mHintView.setText(R.string.cpt_ptr_footer_hint_normal);
    }

    @Override
    protected void onPullToRefresh() {
        mProgressBar.setVisibility(View.GONE);
        mHintView.setText(R.string.cpt_ptr_footer_hint_normal);
    }

    @Override
    protected void onReleaseToRefresh() {
        mProgressBar.setVisibility(View.GONE);
        mHintView.setText(R.string.cpt_ptr_footer_hint_ready);
    }

    @Override
    protected void onRefreshing() {
        // Refreshing shows the same spinner and loading hint as loading.
        onLoading();
    }

    @Override
    protected void onLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mHintView.setText(R.string.cpt_ptr_footer_hint_loading);
    }

    @Override
    protected void onNoMoreData() {
        mProgressBar.setVisibility(View.GONE);
        mHintView.setText(R.string.cpt_ptr_footer_hint_no_more);
    }
}
