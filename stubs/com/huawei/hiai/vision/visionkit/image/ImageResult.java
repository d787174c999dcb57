/* Stand-in for the Huawei HiAI vision SDK (not served): the output picture of an image call. */
package com.huawei.hiai.vision.visionkit.image;

import android.graphics.Bitmap;

public class ImageResult {

    private final Bitmap bitmap;

    public ImageResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
