/*
 * ShapeDrawable that draws its shape and then, when the stroke width is positive, a circular
 * outline over it. The border paint starts with zero width and a transparent colour, so nothing
 * extra is drawn until setBorderWith sets a positive width.
 */
package com.mivaro.mobile.commonview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * 在ShapeDrawable基础上加一个边框；
 *
 * @see CircleImageView
 */
public class StrokeShapeDrawable extends ShapeDrawable {

    private Paint mBorderPaint;

    public StrokeShapeDrawable() {
        super();

        init();
    }


    public StrokeShapeDrawable(Shape shape) {
        super(shape);

        init();
    }

    private void init() {
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // Zero width makes draw skip the border entirely.
        mBorderPaint.setStrokeWidth(0);
        mBorderPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * 设置边框大小
     */
    public void setBorderWith(float borderWidth) {
        mBorderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * 设置边框颜色，十六进制值，比如：#ffffff.
     */
    public void setBorderColor(String borderColor) {
        setBorderColor(Color.parseColor(borderColor));
    }

    /**
     * 设置边框颜色，ARGB值.
     */
    public void setBorderColor(int borderColor) {
        mBorderPaint.setColor(borderColor);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        //画border
        if (mBorderPaint.getStrokeWidth() > 0) {
            Rect r = getBounds();
            // Example: bounds right 100 with stroke 4 gives radius 48 around (50, bottom/2). The
            // stroke is centred on the path, so its outer edge reaches 50 and stays inside the
            // bounds. The radius uses only the width, so on non-square bounds the circle fits the
            // width, not the oval.
            float radius = (r.right - mBorderPaint.getStrokeWidth()) / 2.0F;
            canvas.drawCircle(r.right / 2.0F, r.bottom / 2.0F, radius, mBorderPaint);
        }
    }
}
