/*
 * Image view that clips its drawing to a rounded rectangle of the view's full size and, when
 * asked, strokes a border along that outline. A radius of 0 or less leaves the image unclipped;
 * the border is drawn only with a positive width and a non-transparent colour.
 */
package com.mivaro.mobile.commonview.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners and an optional border. The radius and border are in px.
 */
public class RoundImageView extends ImageView {

    private float mRoundRadius;
    private float mBorderWidth;
    private int mBorderColor = Color.TRANSPARENT;
    /**
     * The path, rectangle and paint are reused on each draw, so onDraw creates no objects.
     */
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRoundRadius(float radius) {
        mRoundRadius = radius;
        invalidate();
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setBorderWith(float borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    /**
     * @param borderColor a colour such as "#eeeeee"
     */
    public void setBorderColor(String borderColor) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        setBorderColor(Color.parseColor(borderColor));
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        if (mRoundRadius > 0) {
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mRoundRadius, mRoundRadius, Path.Direction.CW);
            // The clip is saved and restored around the image only, so the border drawn after it
            // is not clipped.
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (mBorderWidth > 0 && mBorderColor != Color.TRANSPARENT) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            // The stroke is centred on its path, so the rectangle is inset by half the width to
            // keep it inside the view: a width of 4 insets by 2 on each side.
            float half = mBorderWidth / 2;
            mRect.inset(half, half);
            // The same radius is reused for the border, which can be 0 and gives square corners.
            canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mBorderPaint);
        }
    }
}
