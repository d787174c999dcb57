/*
 * Picture helpers that work independently. readPictureDegree turns a photo's EXIF orientation into
 * an angle that rotaingImageView can take. getBitmapShowFromSd first reads only the file's bounds,
 * then picks a power-of-two sample size for the real decode.
 */
package com.mivaro.mobile.components.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;

/**
 * Picture helpers for the image selector.
 */
public class BitmapUtils {

    private static final int SHOW_MAX_SIDE = 1280;

    /**
     * How far a photo is turned according to its EXIF data: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Mirrored and transposed orientations fall to the default and count as 0, as does a
            // photo without the tag.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            SuningLog.e("BitmapUtils", e);
            return 0;
        }
    }

    /**
     * Decodes a photo for showing, sampled down so its longest side stays near 1280 px.
     */
    public static Bitmap getBitmapShowFromSd(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This pass fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // The sample doubles while halving again would still leave a side of at least 1280.
        // Example: a 4000 px side tries 2000 (sample 2), then 1000, which stops the loop, so it
        // decodes at about 2000 px. Sides of 1280 px or more end between 1280 and 2559 px.
        while (longest / (opts.inSampleSize * 2) >= SHOW_MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * The bitmap turned by the given degrees; null stays null.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null || angle == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            // Filtering smooths the turned pixels. For 90 or 270 degrees the new bitmap has width
            // and height swapped.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // When memory runs out, the original bitmap is returned unturned.
            return bitmap;
        }
    }
}
