/*
 * A ShapeDrawable that fills a rounded rectangle in one colour and draws one line of text centred
 * on it, with an optional stroked border over the fill. The Builder collects size, text and border
 * style, and buildRoundRect hands it to the private constructor, which copies the values once, so
 * later builder changes don't reach drawables already built. When no width or height is set, the
 * intrinsic size is derived from the text and its size.
 */
package com.mivaro.mobile.components.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

/**
 * A rounded label drawn as a drawable: text centred on a filled shape, optionally with a border.
 * Made through {@code builder().beginConfig()...endConfig().buildRoundRect(text, color, radius)}.
 */
public class ShapeTextDrawable extends ShapeDrawable {

    private final Paint mTextPaint;
    private final Paint mBorderPaint;
    private final String mText;
    private final int mWidth;
    private final int mHeight;
    private final int mBorderThickness;
    private final float mRadius;

    private ShapeTextDrawable(Builder builder, String text, int color, float radius) {
        super(roundRect(radius));
        // Null text is drawn as empty, so measureText and drawText need no checks.
        mText = text == null ? "" : text;
        mWidth = builder.width;
        mHeight = builder.height;
        mBorderThickness = builder.borderThickness;
        mRadius = radius;
        getPaint().setColor(color);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(builder.textColor);
        mTextPaint.setTypeface(builder.font);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(builder.fontSize);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setColor(builder.borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width equals the border thickness; draw insets the outline by half of it so
        // the whole stroke stays inside the bounds.
        mBorderPaint.setStrokeWidth(mBorderThickness);
    }

    private static RoundRectShape roundRect(float radius) {
        // All eight values (x and y radius for each of the four corners) get the same radius, and
        // no inner hole is cut.
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        return new RoundRectShape(radii, null, null);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        // The shape fill is drawn first so the border and the text land on top of it.
        super.draw(canvas);
        Rect r = getBounds();
        if (mBorderThickness > 0) {
            RectF rect = new RectF(r);
            // A stroke is centred on its path, so insetting by half the thickness keeps it inside
            // the bounds: a 4px border is inset 2px on each side.
            float half = mBorderThickness / 2f;
            rect.inset(half, half);
            canvas.drawRoundRect(rect, mRadius, mRadius, mBorderPaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean puts the text's
        // visual middle on the bounds' centre: centre 50, ascent -22 and descent 6 give baseline
        // 58.
        float baseline = r.exactCenterY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(mText, r.exactCenterX(), baseline, mTextPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Without a set width, one text size is added to the text width as padding: text 60px wide
        // at size 24 gives 84.
        return mWidth > 0 ? mWidth : (int) (mTextPaint.measureText(mText) + mTextPaint.getTextSize());
    }

    @Override
    public int getIntrinsicHeight() {
        // Without a set height, 1.6 times the text size is used: size 24 gives 38, truncated from
        // 38.4.
        return mHeight > 0 ? mHeight : (int) (mTextPaint.getTextSize() * 1.6f);
    }

    public static class Builder {
        /**
         * -1 means not set; any width or height of zero or less falls back to the size derived
         * from the text.
         */
        private int width = -1;
        private int height = -1;
        private int textColor = 0xffffffff;
        /**
         * A thickness of zero, the default, draws no border.
         */
        private int borderThickness;
        private int borderColor;
        private Typeface font = Typeface.DEFAULT;
        private int fontSize = 24;

        /**
         * beginConfig and endConfig only return the builder, so the config calls can read as one
         * block.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder withBorder(int thickness) {
            this.borderThickness = thickness;
            return this;
        }

        public Builder setBorderColor(int color) {
            this.borderColor = color;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder textSize(int size) {
            this.fontSize = size;
            return this;
        }

        /**
         * The int radius is widened to float for the corner radii and for the border outline.
         */
        public ShapeTextDrawable buildRoundRect(String text, int color, int radius) {
            return new ShapeTextDrawable(this, text, color, radius);
        }
    }
}
