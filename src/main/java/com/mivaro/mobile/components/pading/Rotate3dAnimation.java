/*
 * Animates a turn about the Y axis. Each frame interpolates the angle, sets the camera's z offset
 * from depthZ and the elapsed fraction, and projects the camera into the frame's matrix around the
 * given centre. The Camera is created only in initialize, so the animation has to be initialized
 * before applyTransformation runs, as the framework does when it starts one.
 */
package com.mivaro.mobile.components.pading;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view around its vertical axis through the given centre, moving it away by depthZ
 * (towards the viewer again when reverse is false) while it turns.
 */
public class Rotate3dAnimation extends Animation {

    private static final long DEFAULT_DURATION = 300;

    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepthZ;
    private final boolean mReverse;
    private Camera mCamera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                             float depthZ, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
        setDuration(DEFAULT_DURATION);
        // Fill-after keeps the last frame applied, so a view turned to 90 degrees stays edge-on
        // once the animation ends.
        setFillAfter(true);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        mCamera.save();
        // With reverse, the depth grows from 0 to depthZ; without it, the depth shrinks from
        // depthZ to 0. Example with depthZ 400 at a quarter of the time: 100 with reverse, 300
        // without.
        mCamera.translate(0f, 0f, mReverse ? mDepthZ * interpolatedTime : mDepthZ * (1f - interpolatedTime));
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        // The camera is saved and restored around its use so translations and rotations do not
        // pile up across frames.
        mCamera.restore();
        // Moving the centre to the origin, turning, then moving it back makes (centerX, centerY)
        // the pivot instead of the view's top-left corner.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
