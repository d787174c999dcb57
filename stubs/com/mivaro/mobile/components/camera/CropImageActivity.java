// Stand-in for the SDK's image crop screen com.mivaro.mobile.components.camera.CropImageActivity
// (no source here). Without an interactive crop frame it takes the centre of the picture at the
// asked aspect (aspectX:aspectY), scales it to outputX x outputY, writes it to the "output" Uri in
// "outputFormat" (JPEG by default) and returns RESULT_OK; RESULT_CANCELED when it cannot.
package com.mivaro.mobile.components.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(crop() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private boolean crop() {
        Uri source = getIntent().getData();
        Uri output = getIntent().getParcelableExtra("output");
        if (source == null || output == null) {
            return false;
        }
        try {
            Bitmap bitmap;
            InputStream in = getContentResolver().openInputStream(source);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            if (bitmap == null) {
                return false;
            }
            int aspectX = Math.max(1, getIntent().getIntExtra("aspectX", 1));
            int aspectY = Math.max(1, getIntent().getIntExtra("aspectY", 1));
            int width = bitmap.getWidth();
            int height = width * aspectY / aspectX;
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = height * aspectX / aspectY;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, Math.max(1, width), Math.max(1, height));
            int outputX = getIntent().getIntExtra("outputX", cropped.getWidth());
            int outputY = getIntent().getIntExtra("outputY", cropped.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, Math.max(1, outputX), Math.max(1, outputY), true);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            String formatName = getIntent().getStringExtra("outputFormat");
            if (formatName != null) {
                try {
                    format = Bitmap.CompressFormat.valueOf(formatName);
                } catch (IllegalArgumentException e) {
                    format = Bitmap.CompressFormat.JPEG;
                }
            }
            OutputStream out = getContentResolver().openOutputStream(output);
            if (out == null) {
                return false;
            }
            try {
                return scaled.compress(format, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
