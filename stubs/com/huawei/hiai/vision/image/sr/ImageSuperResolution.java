/*
 * Stand-in for the Huawei HiAI vision SDK (not served): instead of the NPU model, the picture is
 * enlarged by the configured scale with bilinear filtering.
 */
package com.huawei.hiai.vision.image.sr;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.sr.SuperResolutionConfiguration;

public class ImageSuperResolution {

    private SuperResolutionConfiguration configuration = new SuperResolutionConfiguration(1.0F, 30);

    public ImageSuperResolution(Context context) {
    }

    public void setSuperResolutionConfiguration(SuperResolutionConfiguration configuration) {
        if (configuration != null) {
            this.configuration = configuration;
        }
    }

    /** The enlarged picture, or null without an input picture. callback is not used (the call is synchronous). */
    public ImageResult doSuperResolution(Frame frame, Object callback) {
        if (frame == null || frame.getBitmap() == null || frame.getBitmap().isRecycled()) {
            return null;
        }
        Bitmap in = frame.getBitmap();
        float scale = configuration.getScale() > 0 ? configuration.getScale() : 1.0F;
        int width = Math.max(1, Math.round(in.getWidth() * scale));
        int height = Math.max(1, Math.round(in.getHeight() * scale));
        return new ImageResult(Bitmap.createScaledBitmap(in, width, height, true));
    }
}
