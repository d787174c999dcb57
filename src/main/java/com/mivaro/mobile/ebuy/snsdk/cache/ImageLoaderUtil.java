package com.mivaro.mobile.ebuy.snsdk.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Fallbacks used when an animated drawable cannot be built.
 */
public class ImageLoaderUtil {

    private static final String TAG = "ImageLoaderUtil";

    /**
     * The still picture of the data (the first frame of a gif) as a SuningDrawable, or null when the
     * data is not a picture.
     */
    public static Drawable getGifDrawable(Resources res, byte[] data, String imageUrl) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return null;
            }
            SuningDrawable drawable = new SuningDrawable(res, bitmap);
            drawable.setImageUrl(imageUrl);
            return drawable;
        } catch (OutOfMemoryError e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
            return null;
        }
    }
}
