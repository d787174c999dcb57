/*
 * Youth header for pull-to-refresh that plays a frame animation while refreshing and shows
 * hard-coded Chinese hints for the pull and release states. The views are looked up inside
 * createLoadingView itself. The header height is a fixed dimension resource rather than a measured
 * value.
 */
package com.mivaro.mobile.ucwv.view.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.ucwv.R;

public class RotateLoadingLayout3 extends LoadingLayout {
    /**
     * These fields have no initializers, so values assigned in createLoadingView during super(...)
     * are not overwritten when the subclass constructor body runs.
     */
    TextView tvTip;
    ImageView ivYouth;
    AnimationDrawable animationDrawable;

    public RotateLoadingLayout3(Context context) {
        super(context);
    }

    public RotateLoadingLayout3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RotateLoadingLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attributeSet) {
        View loadingView = LayoutInflater.from(context).inflate(R.layout.ucwv_pull_to_refresh_header4, null);
        tvTip = (TextView) loadingView.findViewById(R.id.pull_to_refresh_text);
        ivYouth = (ImageView) loadingView.findViewById(R.id.youth_ref_img);
        // The image in the layout must hold an AnimationDrawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) ivYouth.getDrawable();
        return loadingView;
    }

    @Override
    public int getContentHeight() {
        return getResources().getDimensionPixelSize(R.dimen.ucwv_youth_loading_header_height);
    }

    @Override
    public void onPull(float curProportion) {
        super.onPull(curProportion);
    }

    @Override
    protected void onPrepareReset() {
        super.onPrepareReset();
    }

    @Override
    protected void onReset() {
        super.onReset();
        ivYouth.setVisibility(VISIBLE);
        ivYouth.clearAnimation();
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        // Hard-coded text meaning "pull to refresh". The refreshing state leaves this text
        // unchanged.
        tvTip.setText("下拉刷新");
    }

    @Override
    protected void onReleaseToRefresh() {
        super.onReleaseToRefresh();
        tvTip.setText("松开刷新");
    }

    @Override
    protected void onRefreshing() {
        super.onRefreshing();
        // Starts the frame animation taken from the image in createLoadingView.
        animationDrawable.start();
    }
}
