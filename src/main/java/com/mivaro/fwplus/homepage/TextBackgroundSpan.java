/*
 * Replaces a run of text with the same text drawn inside a rounded, outlined pill in one colour.
 * getSize() reserves the text width plus three spacing units. draw() shrinks the line box toward
 * 1.5 times the text size, strokes the rounded rectangle and fills the text inside it.
 */
package com.mivaro.fwplus.homepage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

/**
 * 带有边框的文本背景色
 */

public class TextBackgroundSpan extends ReplacementSpan {

    private int mColor;

    //边框宽度
    private int mLineSize;
    //文字大小
    private int mSize;
    //边距
    private int mSpaceSize;

    public TextBackgroundSpan(@ColorInt int color, int lineSize, int size, int spaceSize) {
        mColor = color;
        mLineSize = lineSize;
        mSize = size;
        mSpaceSize = spaceSize;
    }

    /**
     * The three units are one left margin and one padding unit on each side of the text, which
     * matches the rectangle drawn in draw().
     */
    @Override
    public int getSize(
            @NonNull Paint paint,
            CharSequence text,
            int start,
            int end,
            @Nullable Paint.FontMetricsInt fm) {
        //间距左右都加上
        return (int) paint.measureText(text, start, end) + mSpaceSize * 3;
    }

    @Override
    public void draw(
            @NonNull Canvas canvas,
            CharSequence text, int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            @NonNull Paint paint) {
        //先记住之前的
        int originColor = paint.getColor();

        //设置线条样式
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mLineSize);
        paint.setTextSize(mSize);

        Paint.FontMetrics metrics = paint.getFontMetrics();

        //居中显示
        int spaceSize = (int) (((bottom - top) - mSize * 1.5) / 2);
        // Example: a line box 60 high with mSize 20 gives (60 - 30) / 2 = 15, so the pill spans
        // top+15 to bottom-15 and is 30 high. A box shorter than 1.5 times mSize is left whole.
        int newTop = top;
        int newBottom = bottom;
        if (spaceSize > 0) {
            newTop += spaceSize;
            newBottom -= spaceSize;
        }

        // Centres the text between its ascent and descent on the middle of the pill.
        float baseLine = (newTop + newBottom) / 2 - (metrics.descent - (metrics.descent - metrics.ascent) / 2);
        // A corner radius of half the height makes both ends of the pill semicircular.
        int roundSize = (newBottom - newTop) / 2;
        //画圆角
        canvas.drawRoundRect(
                new RectF(
                        x + mSpaceSize,
                        newTop,
                        x + (int) paint.measureText(text, start, end) + mSpaceSize * 3,
                        newBottom),
                roundSize,
                roundSize,
                paint);

        //画文字
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.FILL);
        // The text starts two units right of x, which is one unit inside the pill's left edge.
        canvas.drawText(text, start, end, x + mSpaceSize * 2, baseLine, paint);

        //恢复原来颜色
        paint.setColor(originColor);
    }
}
