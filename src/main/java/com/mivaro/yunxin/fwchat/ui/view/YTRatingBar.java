/*
 * Display-only five-star rating. Each star is first drawn grey, then drawn orange through a clip
 * rectangle whose width is that star's filled fraction, so half and other fractional ratings show.
 * The star path is rebuilt into a single reused field for each star.
 */
package com.mivaro.yunxin.fwchat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 商品评分星级（0-5，可半星），只用于展示
 */
public class YTRatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path mStarPath = new Path();

    private float mStar = 0f;

    public YTRatingBar(Context context) {
        this(context, null);
    }

    public YTRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YTRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setStar(float star) {
        // Clamped to 0..5, so 7 shows five full stars and -1 shows none.
        mStar = Math.max(0f, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public float getStar() {
        return mStar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star gets a square cell sized to the view height or a fifth of the width, whichever
        // is smaller; cells start at the left edge.
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = size * i + size / 2;
            float cy = getHeight() / 2f;
            buildStar(cx, cy, size / 2 * 0.9f);
            mPaint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(mStarPath, mPaint);
            // Filled fraction of star i: for a rating of 3.5, stars 0 to 2 get 1, star 3 gets 0.5
            // and star 4 gets 0.
            float fill = Math.max(0f, Math.min(1f, mStar - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(cx - size / 2, 0, cx - size / 2 + size * fill, getHeight());
                mPaint.setColor(Color.parseColor("#FFAA00"));
                canvas.drawPath(mStarPath, mPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float r) {
        mStarPath.reset();
        // Ten vertices at 36-degree steps, starting straight up, alternate between the outer
        // radius r and the inner radius 0.45r.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = k % 2 == 0 ? r : r * 0.45f;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (k == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }
}
