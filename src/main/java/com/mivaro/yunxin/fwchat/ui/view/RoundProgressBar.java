/*
 * Draws a ring with a translucent white full circle as the track and an opaque white arc for
 * progress. The progress methods are synchronized and repaint through postInvalidate, so progress
 * can be set from a background thread.
 */
package com.mivaro.yunxin.fwchat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 环形进度（小视频下载进度）
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mOval = new RectF();

    private final float mStrokeWidth;

    private int mMax = 100;

    private int mProgress = 0;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public synchronized void setProgress(int progress) {
        // Clamps into 0..mMax; with max 100, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(mMax, progress));
        postInvalidate();
    }

    public synchronized void setMax(int max) {
        // A zero or negative max falls back to 100, which keeps the divisor in onDraw above zero.
        mMax = max <= 0 ? 100 : max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mStrokeWidth / 2;
        // Insets by half the stroke width because the stroke is centred on the oval, which keeps
        // it inside the view.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.WHITE);
        // Starts at the top (-90 degrees) and sweeps clockwise; progress 25 of 100 gives a
        // 90-degree arc.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
