/*
 * A FrameLayout whose full-size SurfaceView drives the camera through its holder callbacks. The
 * camera opens and starts its preview when the surface is created and is released when the surface
 * is destroyed, so mCamera is set only while a surface exists and opening worked. takePicture
 * captures a JPEG; save decodes it, scales it to at most mPicSize on its longest side, writes a
 * new file in the cache folder and returns the path. The preview then restarts and the listener
 * gets the path, or null on failure. switchCamera toggles between back and front by releasing and
 * reopening.
 */
package com.mivaro.mobile.ucwv.utils.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera preview with taking a picture: the picture is scaled so its longest side is at most
 * the pic size, saved as JPEG in the cache folder, and its path handed to the listener.
 */
@SuppressWarnings("deprecation")
public class CameraContainer extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "CameraContainer";

    /**
     * onTakePictureStarted comes first; onTakePictureEnd then gets the saved path or null.
     */
    public interface TakePictureListener {
        void onTakePictureStarted();

        void onTakePictureEnd(String path);
    }

    private final SurfaceView mSurfaceView;
    private Camera mCamera;
    /**
     * Starts on the back camera; the facing constants are passed to Camera.open as camera ids.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Longest side limit in px; 0 or less turns scaling off.
     */
    private int mPicSize = 350;

    public CameraContainer(Context context) {
        this(context, null);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(this);
    }

    public void setPicSize(int picSize) {
        mPicSize = picSize;
    }

    public void switchCamera() {
        // With fewer than two cameras the call changes nothing.
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // The camera in use is released before the other one opens.
        releaseCamera();
        openCamera(mSurfaceView.getHolder());
    }

    public void takePicture(final TakePictureListener listener) {
        if (listener != null) {
            listener.onTakePictureStarted();
        }
        // With no open camera the listener still gets a start, then an end with null.
        if (mCamera == null) {
            if (listener != null) {
                listener.onTakePictureEnd(null);
            }
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                String path = save(data);
                // The platform camera stops its preview after a picture, so it is restarted before
                // the listener runs.
                camera.startPreview();
                if (listener != null) {
                    listener.onTakePictureEnd(path);
                }
            }
        });
    }

    private String save(byte[] data) {
        if (data == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (mPicSize > 0 && longest > mPicSize) {
            // The scale keeps the aspect ratio, e.g. 3000x4000 with mPicSize 350 gives 0.0875 and
            // a 263x350 picture.
            float scale = mPicSize / (float) longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // Each picture gets its own file in the app's cache folder, named by the current time in
        // ms.
        File file = new File(getContext().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The path is returned after the finally block below has recycled the bitmap and
            // closed the file.
            return file.getAbsolutePath();
        } catch (IOException e) {
            SuningLog.e(TAG, e);
            return null;
        } finally {
            // The bitmap is recycled on every path; when scaled, the original was already recycled
            // above.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    SuningLog.e(TAG, e);
                }
            }
        }
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            mCamera = Camera.open(mCameraId);
            if (mCamera != null) {
                // The preview is always rotated 90 degrees.
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            }
        } catch (Exception e) {
            SuningLog.e(TAG, e);
            // Any failure releases the camera and leaves mCamera null, so takePicture then reports
            // null.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // Preview stops before release; the null lets takePicture and a reopen see there is no
            // camera.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }
}
