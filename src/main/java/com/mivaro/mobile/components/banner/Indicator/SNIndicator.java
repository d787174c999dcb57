/*
 * Draws a horizontal row of small rounded bars, one per banner page, and highlights the bar for
 * the page being shown. setIndicatorCount rebuilds the row, and setCurrentItem then recolours bars
 * by reducing a page position modulo the bar count. Because the bar at the reduced position is the
 * one highlighted, very large looping pager positions work too. The fields current and count carry
 * state between the two calls.
 */
package com.mivaro.mobile.components.banner.Indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.mobile.components.R;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * Description: SNIndicator -- 指示器View
 */
public class SNIndicator extends LinearLayout implements ISNIndicator {
    private int unSelectColor;
    private int selectColor;
    /**
     * The bar that is currently highlighted. setCurrentItem turns it back to the unselected colour
     * before it moves the highlight.
     */
    private View current;
    private int count = 0;

    public SNIndicator(Context context) {
        super(context);
        init();
    }

    public SNIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SNIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        //初始化颜色
        unSelectColor = getResources().getColor(R.color.sn_c_banner_unselect);
        selectColor = getResources().getColor(R.color.sn_c_banner_select);
    }


    /**
     * 设置未选中和选中时的背景颜色
     *
     * @param unSelectColor 未选中时的颜色
     * @param selectColor   选中时的颜色
     */
    public final void setBackColor(@ColorInt int unSelectColor, @ColorInt int selectColor) {
        // A value of 0 means "keep the current colour", so a colour whose int value is 0 can't be
        // set here. New colours apply only to bars created or recoloured after this call.
        if (unSelectColor != 0) {
            this.unSelectColor = unSelectColor;
        }

        if (selectColor != 0) {
            this.selectColor = selectColor;
        }
    }

    /**
     * 设置指示器数量
     *
     * @param count 指示器数量
     */
    @Override
    public void setIndicatorCount(int count) {
        this.count = count;
        current = null;
        // Rebuilding from scratch keeps the number of child views equal to count. A count of 0
        // leaves the row empty with current null.
        removeAllViews(); //移除之前的View
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dip2px(getContext(), 4.5f), DimenUtils.dip2px(getContext(), 3));
        layoutParams.setMargins(DimenUtils.dip2px(getContext(), 2), 0, 0, 0);
        for (int i = 0; i < count; i++) {
            View view = new View(getContext());
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(9);
            gd.setColor(unSelectColor);
            view.setBackgroundDrawable(gd);
            this.addView(view, layoutParams);
            if (i == 0) {
                // The first bar is only remembered here, not highlighted. It stays in the
                // unselected colour until setCurrentItem runs.
                current = view;
            }
        }
    }

    /**
     * 设置指示器的位置
     *
     * @param position 位置
     */
    @Override
    public void setCurrentItem(int position) {

        // This reduces a looping pager position to a bar index: with count 4, position 1073741820
        // gives bar 0. If count is 0, the index becomes 0, and getChildAt returns null for the
        // empty row, so nothing is coloured.
        int location = count == 0 ? 0 : position % count;

        if (current != null) {
            GradientDrawable gd = (GradientDrawable) current.getBackground();
            gd.setColor(unSelectColor);
        }

        current = getChildAt(location);
        if (current != null) {
            GradientDrawable gd = (GradientDrawable) current.getBackground();
            gd.setColor(selectColor);
        }
    }

}
