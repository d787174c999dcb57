/*
 * Draws a rounded rectangle where only chosen corners are rounded. draw copies the shape's bounds,
 * and handleRoundType pushes the sides next to the square corners outward by the radius, so only
 * the chosen corners' curves fall inside the original bounds.
 */
package com.mivaro.mobile.share.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RectShape;

public class CornerRectShape extends RectShape {
    /**
     * 四个角都为圆角
     */
    public static final int TYPE_NONE = 1;
    /**
     * 仅左上角圆角
     */
    public static final int TYPE_LEFT_TOP = 2;
    /**
     * 仅右上角圆角
     */
    public static final int TYPE_RIGHT_TOP = 3;
    /**
     * 仅左下角圆角
     */
    public static final int TYPE_LEFT_BOTTOM = 4;
    /**
     * 仅右下角圆角
     */
    public static final int TYPE_RIGHT_BOTTOM = 5;
    /**
     * 左圆角型
     */
    public static final int TYPE_LEFT = 6;
    /**
     * 上圆角型
     */
    public static final int TYPE_TOP = 7;
    /**
     * 右圆角型
     */
    public static final int TYPE_RIGHT = 8;
    /**
     * 下圆角型
     */
    public static final int TYPE_BOTTOM = 9;

    /**
     * Used both as the corner radius and as the distance the sides are moved.
     */
    private float radius = 0;
    private int cornerType = TYPE_NONE;

    public CornerRectShape(float radius) {
        this(radius, TYPE_NONE);
    }

    public CornerRectShape(float radius, int type) {
        this.radius = radius;
        setCorenrType(type);
    }

    /**
     * Changes the copy in place. For example, with TYPE_LEFT_TOP and radius 10, the right and
     * bottom edges move out by 10, so only the top-left curve falls inside. TYPE_NONE, or any
     * value not listed, changes nothing, so all four corners stay round.
     */
    private RectF handleRoundType(RectF rectF) {
        if (cornerType == TYPE_LEFT_TOP) {
            rectF.bottom += radius;
            rectF.right += radius;
        } else if (cornerType == TYPE_RIGHT_TOP) {
            rectF.bottom += radius;
            rectF.left -= radius;
        } else if (cornerType == TYPE_LEFT_BOTTOM) {
            rectF.top -= radius;
            rectF.right += radius;
        } else if (cornerType == TYPE_RIGHT_BOTTOM) {
            rectF.top -= radius;
            rectF.left -= radius;
        } else if (cornerType == TYPE_LEFT) {
            rectF.right += radius;
        } else if (cornerType == TYPE_TOP) {
            rectF.bottom += radius;
        } else if (cornerType == TYPE_RIGHT) {
            rectF.left -= radius;
        } else if (cornerType == TYPE_BOTTOM) {
            rectF.top -= radius;
        }
        return rectF;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(rect());
        rectF = handleRoundType(rectF);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    public void setCorenrType(int cornerType) {
        this.cornerType = cornerType;
    }
}
