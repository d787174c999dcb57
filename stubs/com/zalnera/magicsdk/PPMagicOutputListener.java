// Stand-in for the camera/beauty SDK (com.zalnera.magicsdk, not available): processed frames out.
package com.zalnera.magicsdk;

public interface PPMagicOutputListener {
    /** One RGBA frame of w x h pixels. */
    void onFrameAvailable(byte[] bytes, int w, int h);
}
