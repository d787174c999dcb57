/*
 * A text view drawn as an orange-red rounded badge with small white centred text. While it has no
 * text, onMeasure forces a square of the dot size, 8dp by default or the size from setStyleDot;
 * with text it measures normally and then widens to at least its height so short numbers stay
 * round.
 */
package com.mivaro.mobile.components.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Red message mark: a plain dot while it has no text, a round number badge with text.
 */
public class NumDotTextView extends TextView {

    private int mDotSizePx;

    public NumDotTextView(Context context) {
        this(context, null);
    }

    public NumDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // A radius far larger than any badge makes the rectangle fully rounded: a circle when
        // square, a pill when wider.
        bg.setCornerRadius(1000);
        bg.setColor(0xffff3300);
        setBackgroundDrawable(bg);
        mDotSizePx = dp(8);
    }

    /**
     * Sets the dot size in dp, used while there is no text.
     */
    public void setStyleDot(int sizeDp) {
        // A relayout is needed because the dot size only takes effect in onMeasure.
        mDotSizePx = dp(sizeDp);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (TextUtils.isEmpty(getText())) {
            setMeasuredDimension(mDotSizePx, mDotSizePx);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = getMeasuredHeight();
        // Example: measured 20 wide and 28 high becomes 28 by 28, a circle; a wider three-digit
        // badge keeps its width and becomes a pill.
        if (getMeasuredWidth() < h) {
            setMeasuredDimension(h, h);
        }
    }

    private int dp(float value) {
        // Converts dp to px by display density and truncates: at density 3, 8dp gives 24px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
