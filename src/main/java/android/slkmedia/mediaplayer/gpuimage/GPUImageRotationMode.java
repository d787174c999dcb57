/*
 * Integer constants 0 to 7 that name rotations and flips, including two cases that combine a right
 * turn with a flip; the private constructor keeps the class from being instantiated.
 */
package android.slkmedia.mediaplayer.gpuimage;

/**
 * Rotation applied by the filter chain.
 */
public final class GPUImageRotationMode {
    public static final int kGPUImageNoRotation = 0;
    public static final int kGPUImageRotateLeft = 1;
    public static final int kGPUImageRotateRight = 2;
    public static final int kGPUImageFlipVertical = 3;
    public static final int kGPUImageFlipHorizontal = 4;
    public static final int kGPUImageRotateRightFlipVertical = 5;
    public static final int kGPUImageRotateRightFlipHorizontal = 6;
    public static final int kGPUImageRotate180 = 7;

    private GPUImageRotationMode() {
    }
}
