/*
 * Clips its children to a rounded rectangle by drawing into an offscreen layer. The layer is
 * filled with mBgColor, children draw on top, then a DST_IN pass with the corner path keeps only
 * the pixels inside the path. The radius and colour come either from XML attributes or from the
 * code constructors, and a zero radius falls through to normal drawing with no layer. An optional
 * OnMeasured callback receives the view's size after each layout pass.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mivaro.mobile.ebuy.member.R;

/**
 * 支持Xfermode的方式实现,new的时候背景会失效,请传背景视图参数
 */

public class SuningCornerView extends FrameLayout {
    private Paint paint;
    /**
     * Corner radius in pixels, used for both the x and y radii; 0 turns the clipping off entirely.
     */
    private int mCorner;
    private int mBgColor;
    private Path mCornerPath;
    private OnMeasured mOnMeasured;


    public SuningCornerView(@NonNull Context context, @ColorInt int bgColor, int radius) {
        super(context);
        mBgColor = bgColor;
        mCorner = radius;
        init();
    }

    public SuningCornerView(@NonNull Context context, OnMeasured onMeasured) {
        super(context);
        mOnMeasured = onMeasured;
        mBgColor = Color.WHITE;
        // A fixed 24 pixel radius, not scaled by screen density.
        mCorner = 24;
        init();
    }

    public SuningCornerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuningCornerView);
        // Index 0 of the styleable is read as a pixel dimension defaulting to 0, so a missing
        // attribute means no rounding; index 1 is the colour, defaulting to white.
        mCorner = ta.getDimensionPixelSize(0, 0);
        mBgColor = ta.getColor(1, Color.WHITE);
        ta.recycle();
        init();
    }

    public SuningCornerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuningCornerView);
        mCorner = ta.getDimensionPixelSize(0, 0);
        mBgColor = ta.getColor(1, Color.WHITE);
        ta.recycle();
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCornerPath = new Path();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mCorner == 0) {
            super.dispatchDraw(canvas);
        } else {
            // The offscreen layer lets DST_IN erase only this view's pixels; without it the mask
            // would also cut into whatever the parent had already drawn.
            int savedFlag = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            // Filling the layer first puts the background inside the clip, so its corners are
            // rounded along with the children.
            canvas.drawColor(mBgColor);
            super.dispatchDraw(canvas);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            if (customPath == null) {
                mCornerPath.reset();
                // Rebuilt on each frame from the measured size; for example, 300x100 with radius
                // 24 gives a rectangle from (0,0) to (300,100) whose corners are 24-pixel arcs.
                mCornerPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), mCorner, mCorner, Path.Direction.CW);
                canvas.drawPath(mCornerPath, paint);
            } else {
                canvas.drawPath(customPath, paint);
            }
            // Restoring composites the masked layer back onto the parent canvas.
            canvas.restoreToCount(savedFlag);
        }
    }

    private Path customPath;


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mOnMeasured != null) {
            // Runs after the children are laid out, so getWidth and getHeight already hold the
            // final size.
            mOnMeasured.onMeasure(getWidth(), getHeight());
        }
    }

    interface OnMeasured {
        void onMeasure(int w, int h);
    }

}
