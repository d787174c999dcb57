/*
 * Builds QR code bitmaps with zxing and can draw a logo scaled into the center of one.
 * Create2DCode encodes text into a black-and-white ARGB bitmap, or returns null on bad input or an
 * encoding error. addLogo returns a new bitmap with the logo drawn over a copy of the code.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 用zxing生成二维码，并可在中间加logo.
 */
public class QRCodeUtil {

    /**
     * @return 黑白二维码图片，内容为空或生成失败时为null
     */
    public static Bitmap Create2DCode(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 留出中间logo的位置，使用较高的纠错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The matrix size is used rather than width and height, because the writer can return
            // a larger matrix when the requested size is smaller than the code needs.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major fill: pixel (x, y) goes to index y * w + x; e.g. (3, 2) in a
                    // 100-wide matrix is index 203.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * logo缩放到二维码宽度的1/5画在中间；任一为null时返回src.
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null || logo == null) {
            return src;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0 || logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // The scale makes the logo one fifth of the code's width; e.g. a 500-pixel code and a
        // 200-pixel logo give 500 / 5 / 200 = 0.5, so the logo is drawn 100 pixels wide.
        float scale = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.save();
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
        // The logo is placed centered at its unscaled size, and the canvas scale about the center
        // shrinks it in place, so it stays centered.
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
        canvas.restore();
        return bitmap;
    }
}
