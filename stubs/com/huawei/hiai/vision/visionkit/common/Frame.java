/* Stand-in for the Huawei HiAI vision SDK (not served): the input picture of a vision call. */
package com.huawei.hiai.vision.visionkit.common;

import android.graphics.Bitmap;

public class Frame {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
