/*
 * Replaces a text range with a drawable and makes the line tall enough for it. getSize runs first,
 * reporting the image width and widening the passed line metrics, and draw then places the
 * drawable at x and at the baseline plus an offset. Both take that offset from
 * getOffsetAboveBaseline, which depends on the alignment fixed in the constructor. A drawable with
 * empty bounds is given its intrinsic size.
 */
package com.mivaro.mobile.components.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * An image inside text that lines up with the text: at the bottom, on the baseline or in the
 * middle of the line.
 */
public class BetterImageSpan extends ReplacementSpan {

    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_CENTER = 2;

    private final Drawable mDrawable;
    private final int mAlignment;
    /**
     * Reused by every draw call so drawing allocates no metrics object.
     */
    private final Paint.FontMetricsInt mFontMetrics = new Paint.FontMetricsInt();
    private Rect mBounds;

    /** Maps an alignment number to one of the ALIGN_ values; unknown numbers give baseline. */
    public static int normalizeAlignment(int alignment) {
        switch (alignment) {
            case ALIGN_BOTTOM:
                return ALIGN_BOTTOM;
            case ALIGN_CENTER:
                return ALIGN_CENTER;
            default:
                return ALIGN_BASELINE;
        }
    }

    public BetterImageSpan(Drawable drawable) {
        this(drawable, ALIGN_BASELINE);
    }

    public BetterImageSpan(Drawable drawable, int alignment) {
        mDrawable = drawable;
        mAlignment = alignment;
        updateBounds();
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    private void updateBounds() {
        mBounds = mDrawable.getBounds();
        if (mBounds.isEmpty()) {
            mBounds = new Rect(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            mDrawable.setBounds(mBounds);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Bounds are rechecked on each measure, so a drawable whose bounds were emptied later gets
        // its intrinsic size again; with no metrics to adjust only the width is returned.
        updateBounds();
        if (fm == null) {
            return mBounds.width();
        }
        int offsetAbove = getOffsetAboveBaseline(fm);
        // offsetAbove is negative above the baseline, and adding the image height gives its lower
        // edge: baseline alignment with a 30px image gives -30 above and 0 below.
        int offsetBelow = mBounds.height() + offsetAbove;
        // The metrics are only ever enlarged, so a small image never shrinks the line: ascent -28
        // becomes -30 for a 30px image, while ascent -40 stays.
        if (offsetAbove < fm.ascent) {
            fm.ascent = offsetAbove;
        }
        if (offsetAbove < fm.top) {
            fm.top = offsetAbove;
        }
        if (offsetBelow > fm.descent) {
            fm.descent = offsetBelow;
        }
        if (offsetBelow > fm.bottom) {
            fm.bottom = offsetBelow;
        }
        return mBounds.width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // Reads the paint's own font metrics, not the enlarged line metrics from getSize, so the
        // image is placed relative to the text itself.
        paint.getFontMetricsInt(mFontMetrics);
        int iconTop = y + getOffsetAboveBaseline(mFontMetrics);
        // The drawable paints at its own bounds, which start at 0,0, so translating the canvas
        // moves it to x and the computed top; save and restore undo the shift for the rest of the
        // text.
        canvas.save();
        canvas.translate(x, iconTop);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    private int getOffsetAboveBaseline(Paint.FontMetricsInt fm) {
        switch (mAlignment) {
            case ALIGN_BOTTOM:
                // Bottom alignment puts the image's lower edge on the descent line.
                return fm.descent - mBounds.height();
            case ALIGN_CENTER:
                int textHeight = fm.descent - fm.ascent;
                // Example: ascent -28, descent 8 and a 20px image give text height 36, offset 8
                // and a top of -20, so the image spans -20 to 0 and its middle matches the text's
                // middle at -10.
                int offset = (textHeight - mBounds.height()) / 2;
                return fm.ascent + offset;
            case ALIGN_BASELINE:
            default:
                // Baseline, and any unknown alignment value, puts the image's lower edge on the
                // baseline.
                return -mBounds.height();
        }
    }
}
