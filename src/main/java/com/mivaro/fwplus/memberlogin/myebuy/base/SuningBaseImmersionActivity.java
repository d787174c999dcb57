/*
 * Gives every subclass screen a vertical LinearLayout with a coloured strip on top and the
 * subclass layout below it, after asking TranslucentBarUtil to make the status bar translucent.
 * Subclasses supply the layout through getLayoutId, and they can override getImmersionColor to
 * change the strip colour.
 */
package com.mivaro.fwplus.memberlogin.myebuy.base;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.util.TranslucentBarUtil;

/**
 * 沉浸式状态栏
 */
public abstract class SuningBaseImmersionActivity extends SuningBaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentBarUtil.setTranslucentBar(this, true);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams linearLayoutLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(linearLayoutLayoutParams);
        View view = new View(this);
        view.setBackgroundColor(getImmersionColor());
        // The strip's height is the offset from the utility, so the inflated content is pushed
        // down by exactly that amount.
        int pxOffset = TranslucentBarUtil.getStatusBarOffsetPx(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pxOffset);
        linearLayout.addView(view, params);
        // The layout is inflated with a null parent, so its root layout params are dropped and the
        // match-parent params built above are used when it is added.
        View contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        linearLayout.addView(contentView, linearLayoutLayoutParams);
        setContentView(linearLayout);
    }

    protected abstract @LayoutRes
    int getLayoutId();

    protected @ColorInt
    int getImmersionColor() {
        // The default strip colour. Overrides must return a resolved colour value, not a resource
        // id.
        return getResources().getColor(R.color.member_color_E0E0E0);
    }
}
