// Stand-in for the camera/beauty SDK's capture engine (com.zalnera.magicsdk; no camera is available):
// while resumed it hands out blank RGBA frames of the configured size at 15 fps, keeps the beauty,
// mirror and flash settings, and saves a picture of a frame as JPEG.
package com.zalnera.magicsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class PPMagic {
    private static final long FRAME_INTERVAL_MS = 66;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PPCameraView view;
    private PPMagicOutputListener outputListener;
    private boolean front = true;
    private boolean landscape;
    private int width;
    private int height;
    private boolean beauty;
    private float beautyLevel;
    private float brightLevel;
    private float toneLevel;
    private boolean mirror;
    private boolean flashOn;
    private boolean running;
    private byte[] frame;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (outputListener != null) {
                outputListener.onFrameAvailable(frame, width, height);
            }
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public void init(PPCameraView view, boolean defaultFront, boolean flashOn, boolean landscape, int width, int height) {
        this.view = view;
        this.front = defaultFront;
        this.flashOn = flashOn;
        this.landscape = landscape;
        this.width = landscape ? Math.max(width, height) : Math.min(width, height);
        this.height = landscape ? Math.min(width, height) : Math.max(width, height);
        this.frame = new byte[this.width * this.height * 4];
    }

    public void setMagicOutputListener(PPMagicOutputListener listener) {
        this.outputListener = listener;
    }

    public void onResume() {
        if (!running) {
            running = true;
            handler.post(frameTask);
        }
    }

    public void onPause() {
        running = false;
        handler.removeCallbacks(frameTask);
    }

    public void uninit() {
        onPause();
        outputListener = null;
        view = null;
    }

    public int getVideoWdith() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    public void switchCamera() {
        front = !front;
    }

    public boolean isFrontCamera() {
        return front;
    }

    public boolean isSupportFlashlight() {
        return false;
    }

    public void setFlashLightState(boolean on) {
        flashOn = on && isSupportFlashlight();
    }

    public void enableBeauty(boolean enable) {
        beauty = enable;
    }

    public void setBeautyParam(float beautyLevel, float brightLevel, float toneLevel) {
        this.beautyLevel = beautyLevel;
        this.brightLevel = brightLevel;
        this.toneLevel = toneLevel;
    }

    public void enableFrontCameraMirror(boolean enable) {
        mirror = enable;
    }

    /**
     * Saves the RGBA frame as path/name (".jpg" added when missing), scaled to w x h when given.
     */
    public void takePicture(Context context, byte[] rgba, String path, String name, int w, int h,
                            PPTakePictureListener listener) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (rgba != null && rgba.length >= width * height * 4) {
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba, 0, width * height * 4));
            }
            if (w > 0 && h > 0 && (w != width || h != height)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
            File dir = new File(path == null || path.isEmpty() ? context.getCacheDir().getAbsolutePath() : path);
            dir.mkdirs();
            File file = new File(dir, name != null && name.endsWith(".jpg") ? name : name + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            if (listener != null) {
                listener.onSuccess(file.getAbsolutePath());
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailed(String.valueOf(e.getMessage()));
            }
        }
    }
}
