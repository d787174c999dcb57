/*
 * ImageView that shows bitmaps cropped to an oval with an optional border. The image setters hand
 * bitmaps to toCircleDrawable, which stores a BitmapShader and the bitmap size. setCircleDrawable
 * then scales the shader to the view size and installs a StrokeShapeDrawable painted with it,
 * either at once when the view already has a size or later from onSizeChanged. Drawables that are
 * not BitmapDrawable fall through to plain ImageView. When both layout dimensions are
 * wrap_content, the bitmap size is written into the layout params.
 */
package com.mivaro.mobile.commonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 提供circle效果的ImageView，以及画边的效果.
 *
 */
public class CircleImageView extends ImageView {

    /**
     * Built from the last bitmap set and null before that; onSizeChanged rebuilds the drawable
     * from it.
     */
    private BitmapShader mBitmapShader;
    /**
     * Bitmap width and height in pixels, used for the scale factors and to replace wrap_content.
     */
    private Point mBitmapSize;
    /**
     * 边框大小
     */
    private float mBorderSize = 0;

    /**
     * 边框的颜色
     */
    private int mBorderColor = Color.TRANSPARENT;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 设置边框的宽度.
     */
    public void setBorderWith(float borderWidth) {
        // Border width and colour are read only in setCircleDrawable, so a change appears when the
        // drawable is next rebuilt by a new image or a size change.
        mBorderSize = borderWidth;
    }

    /**
     * 设置边框色，十六进制，如#ffffff.
     */
    public void setBorderColor(String borderColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setBorderColor(Color.parseColor(borderColor));
    }


    /**
     * 设置边框色，ARGB格式.
     */
    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
    }

    /**
     * 设置border padding准备删除，已经没有了
     *
     * @deprecated use {@link CircleImageView#setBorderWith(float)} instead.
     */
    @Deprecated
    public void setBorderPadding(float padding) {
    }

    /*
     * ImageView的一些重载方法，另外一些就是用mBitmapShader和mBitmapSize来实现
     */

    @Override
    public void setImageResource(int resId) {
        try {
            // The plain ImageView path is used when decoding throws or returns null.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            if (bitmap == null) {
                super.setImageResource(resId);
                return;
            }
            toCircleDrawable(bitmap);
        } catch (Exception e) {
            super.setImageResource(resId);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The StrokeShapeDrawable installed by setCircleDrawable is not a BitmapDrawable, so it
        // takes the super branch instead of looping back into toCircleDrawable.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            toCircleDrawable(((BitmapDrawable) drawable).getBitmap());
        } else {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null or recycled bitmap clears the image.
        toCircleDrawable(bm);
    }


    /**
     * 让wrap_content生效的一个hook
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Does nothing until a bitmap has created the shader.
        setCircleDrawable(w, h);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Params are adjusted before the parent stores them, so a wrap_content view takes the
        // bitmap's size.
        handleWrapContent(params);

        super.setLayoutParams(params);
    }

    /**
     * 规避WrapContent的无效
     */
    private void handleWrapContent(ViewGroup.LayoutParams params) {
        if (params != null) {
            if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    && params.height == ViewGroup.LayoutParams.WRAP_CONTENT
                    && mBitmapSize != null) {
                // Example: a 120x80 bitmap with wrap_content in both directions gives params of
                // 120x80 pixels.
                params.width = mBitmapSize.x;
                params.height = mBitmapSize.y;
            }
        }
    }

    private void toCircleDrawable(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            // Null is not a BitmapDrawable, so this goes to the plain ImageView path; the shader
            // from an earlier bitmap is left in place.
            setImageDrawable(null);
            return;
        }

        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapSize = new Point(bitmap.getWidth(), bitmap.getHeight());

        //获取宽高并转换bitmap.
        if (getWidth() != 0 && getHeight() != 0) {
            // With no size yet, only the params are adjusted, and the drawable is built when
            // onSizeChanged fires.
            setCircleDrawable(getWidth(), getHeight());
        } else {
            // getLayoutParams can be null before the view is attached; handleWrapContent checks
            // for that.
            handleWrapContent(getLayoutParams());
        }
    }

    /**
     * 设置bitmap.
     */
    private void setCircleDrawable(int w, int h) {
        if (mBitmapShader != null) {
            Matrix matrix = new Matrix();

            // 将bitmap按宽高分别缩放到w, h
            matrix.preScale((float) w / mBitmapSize.x, (float) h / mBitmapSize.y);
            mBitmapShader.setLocalMatrix(matrix);

            StrokeShapeDrawable shapeDrawable = new StrokeShapeDrawable(new OvalShape());
            shapeDrawable.getPaint().setShader(mBitmapShader);

            //为drawable设置特性
            shapeDrawable.setBorderWith(mBorderSize);
            shapeDrawable.setBorderColor(mBorderColor);
            // The intrinsic size equals the view size, so ImageView treats the drawable as filling
            // the view exactly.
            shapeDrawable.setIntrinsicWidth(w);
            shapeDrawable.setIntrinsicHeight(h);

            setImageDrawable(shapeDrawable);
        }
    }
}
