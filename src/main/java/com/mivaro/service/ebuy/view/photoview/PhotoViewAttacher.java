package com.mivaro.service.ebuy.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds zoom to an ImageView: pinch to scale (1x to 3x), double tap to toggle 2x, drag to move when zoomed,
 * and reports single taps on the picture with their place relative to it (0..1).
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    RectF r = getDisplayRect();
                    if (r != null && r.contains(e.getX(), e.getY())) {
                        mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - r.left) / r.width(),
                                (e.getY() - r.top) / r.height());
                    } else {
                        mPhotoTapListener.onPhotoTap(mImageView, -1f, -1f);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getScale() > MIN_SCALE ? MIN_SCALE : 2f;
                if (target == MIN_SCALE) {
                    mSuppMatrix.reset();
                } else {
                    float factor = target / getScale();
                    mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > MIN_SCALE) {
                    mSuppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float next = getScale() * factor;
                        if (next < MIN_SCALE) {
                            factor = MIN_SCALE / getScale();
                        } else if (next > MAX_SCALE) {
                            factor = MAX_SCALE / getScale();
                        }
                        mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        apply();
                        return true;
                    }
                });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public float getScale() {
        float[] v = new float[9];
        mSuppMatrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** Fits the picture into the view again (call when the picture or the view size changes). */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int vw = mImageView.getWidth();
        int vh = mImageView.getHeight();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    public RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(r);
        return r;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
