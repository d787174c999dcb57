package android.slkmedia.mediaplayer.egl;

import android.graphics.SurfaceTexture;

/**
 * EGL context of the render thread. No GL driver is available here, so this keeps the context
 * state (initialized, attached surface, frames swapped) without drawing.
 */
public class EGL {
    private boolean initialized;
    private SurfaceTexture surfaceTexture;
    private long swappedFrames;

    public void Egl_Initialize() {
        initialized = true;
    }

    public void Egl_Terminate() {
        surfaceTexture = null;
        initialized = false;
    }

    public void Egl_AttachToSurfaceTexture(SurfaceTexture texture) {
        if (initialized) {
            surfaceTexture = texture;
        }
    }

    public void Egl_DetachFromSurfaceTexture() {
        surfaceTexture = null;
    }

    public boolean Egl_SwapBuffers() {
        if (initialized && surfaceTexture != null) {
            swappedFrames++;
            return true;
        }
        return false;
    }

    public boolean isAttached() {
        return surfaceTexture != null;
    }

    public long getSwappedFrames() {
        return swappedFrames;
    }
}
