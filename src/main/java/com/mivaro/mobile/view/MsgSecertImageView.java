/*
 * Sizes an ImageView to the full width it is offered and a height that keeps the drawable's aspect
 * ratio.
 */
package com.mivaro.mobile.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The message popup's picture: full width, its height following the picture's proportions.
 */
public class MsgSecertImageView extends ImageView {

    public MsgSecertImageView(Context context) {
        super(context);
    }

    public MsgSecertImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgSecertImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // Without a drawable or with an unknown intrinsic size (such as a plain colour, which
        // reports -1), normal measuring is used, which also avoids dividing by zero.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored: 1080 px offered for a 600x400 picture gives 1080 * 400 /
            // 600 = 720; any fraction is rounded up.
            int height = (int) Math.ceil(width * (float) d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
