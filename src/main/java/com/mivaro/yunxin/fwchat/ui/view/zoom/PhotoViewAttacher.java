package com.mivaro.yunxin.fwchat.ui.view.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、拖动和双击放大/还原；单击回调 OnPhotoTapListener（坐标为图片内的比例）
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 4f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setOnTouchListener(this);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = getScale();
                        float factor = detector.getScaleFactor();
                        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                            mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                            checkAndDisplay();
                        }
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-dx, -dy);
                checkAndDisplay();
                if (mImageView.getParent() != null) {
                    RectF rect = getDisplayRect();
                    boolean atEdge = rect == null || rect.left >= 0 && dx < 0 || rect.right <= mImageView.getWidth() && dx > 0;
                    mImageView.getParent().requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                final float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                SDK16.postOnAnimation(mImageView, new Runnable() {
                    @Override
                    public void run() {
                        float scale = getScale();
                        mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                        checkAndDisplay();
                    }
                });
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.width() > 0 && rect.height() > 0) {
                        mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                    } else {
                        mPhotoTapListener.onPhotoTap(mImageView, 0, 0);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mImageView.performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /** 图片或视图尺寸变化后重新按 FIT_CENTER 摆放 */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth();
        int viewHeight = mImageView.getHeight();
        mBaseMatrix.reset();
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        mSuppMatrix.reset();
        checkAndDisplay();
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private void checkAndDisplay() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = mImageView.getWidth();
            int viewHeight = mImageView.getHeight();
            float dx = 0;
            float dy = 0;
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
