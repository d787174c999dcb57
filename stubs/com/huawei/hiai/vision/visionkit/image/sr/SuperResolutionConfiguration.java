/* Stand-in for the Huawei HiAI vision SDK (not served): scale factor and quality of a super-resolution call. */
package com.huawei.hiai.vision.visionkit.image.sr;

public class SuperResolutionConfiguration {

    private final float scale;
    private final int quality;

    public SuperResolutionConfiguration(float scale, int quality) {
        this.scale = scale;
        this.quality = quality;
    }

    public float getScale() {
        return scale;
    }

    public int getQuality() {
        return quality;
    }
}
