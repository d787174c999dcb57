/*
 * Draws its image clipped to a rounded rectangle with a 6dp corner radius. While progress is below
 * 100, it also draws a translucent dark band from the top and the percentage in the centre.
 * setProgress clamps the value and requests a redraw. onDraw rebuilds the clip path from the
 * current size each time, so a change of size needs no separate handling.
 */
package com.mivaro.yunxin.fwchat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 圆角图片消息，上传未完成(progress &lt; 100)时盖一层半透明遮罩并显示百分比
 */
public class ProRoundImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();

    private final RectF mRect = new RectF();

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float mRadius;

    /**
     * Starts at 100, so a new view shows no overlay until progress is set lower.
     */
    private int mProgress = 100;

    public ProRoundImageView(Context context) {
        this(context, null);
    }

    public ProRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mMaskPaint.setColor(Color.parseColor("#80000000"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        // Clamped to 0..100; for example, -5 becomes 0 and 130 becomes 100.
        mProgress = Math.max(0, Math.min(100, progress));
        // postInvalidate lets progress be reported from a thread other than the UI thread.
        postInvalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // save and restore bracket the clip, so it does not affect any drawing after this view.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        if (mProgress < 100) {
            // The band covers the part not yet done: at 30 percent on a 200 px tall view it is 140
            // px high, and it shrinks to 0 as progress reaches 100.
            float maskHeight = getHeight() * (100 - mProgress) / 100f;
            canvas.drawRect(0, 0, getWidth(), maskHeight, mMaskPaint);
            // Shifting the baseline by half of ascent plus descent centres the text vertically,
            // instead of leaving it sitting on the middle line.
            float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(mProgress + "%", getWidth() / 2f, y, mTextPaint);
        }
        canvas.restore();
    }
}
