/*
 * Sends a set of picture files to a server in one multipart/form-data POST on a new thread, and
 * reports the outcome to a Handler. uploadImage starts the thread; upload writes one "file" part
 * per path and readPicture supplies either the raw file bytes or, with a positive maxSize, a
 * downscaled JPEG. The answer is read as UTF-8 text. Any exception, a non-200 status included,
 * turns into UPLOAD_FAIL carrying the exception's message, and a null handler leaves the result
 * unreported.
 */
package com.mivaro.mobile.ucwv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.UUID;

/**
 * Uploads pictures to a server as one multipart/form-data request (each file in a "file"
 * part), off the main thread. The handler then gets UPLOAD_SUCCESS with the server's answer
 * (text) as obj, or UPLOAD_FAIL with an error text.
 */
public class UploadUtils {
    private static final String TAG = "UploadUtils";

    /**
     * Values of Message.what sent to the handler.
     */
    public static final int UPLOAD_FAIL = 1101;
    public static final int UPLOAD_SUCCESS = 1102;

    /**
     * 30 s, used for both connecting and reading.
     */
    private static final int TIMEOUT = 30 * 1000;

    public void uploadImage(String serverUrl, Collection<String> filePaths, Handler handler) {
        uploadImage(serverUrl, filePaths, 0, handler);
    }

    /**
     * @param maxSize when above 0, pictures larger than this (px, longest side) are scaled down
     *                and sent as JPEG
     */
    public void uploadImage(final String serverUrl, final Collection<String> filePaths, final int maxSize,
                            final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message.obtain takes a message from the platform's pool instead of allocating
                // one.
                Message msg = Message.obtain();
                try {
                    msg.obj = upload(serverUrl, filePaths, maxSize);
                    msg.what = UPLOAD_SUCCESS;
                } catch (Exception e) {
                    SuningLog.e(TAG, e);
                    msg.what = UPLOAD_FAIL;
                    msg.obj = e.getMessage();
                }
                // The result is handled on the handler's own thread; with a null handler the
                // upload still runs.
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }, "picture-upload").start();
    }

    /**
     * Package-private and synchronous: it throws instead of messaging and blocks until the server
     * answers.
     */
    String upload(String serverUrl, Collection<String> filePaths, int maxSize) throws IOException {
        if (TextUtils.isEmpty(serverUrl)) {
            throw new IOException("no upload url");
        }
        // A random boundary of "----" plus 32 hex digits, so it is unlikely to occur inside
        // picture bytes.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Getting the output stream sends the request line and headers, so all the settings above
        // must come first.
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        try {
            // Each picture is read fully into memory before its part is written; a missing file
            // throws and ends the whole upload.
            for (String path : filePaths) {
                File file = new File(path);
                byte[] data = readPicture(file, maxSize);
                out.writeBytes("--" + boundary + "\r\n");
                // Every part uses the field name "file", with the file's own name as the filename.
                out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
                // A positive maxSize labels every part image/jpeg; otherwise the type comes from
                // the file extension.
                out.writeBytes("Content-Type: " + (maxSize > 0 ? "image/jpeg" : guessType(file.getName())) + "\r\n\r\n");
                out.write(data);
                out.writeBytes("\r\n");
            }
            // The closing boundary ends with "--" to mark the last part.
            out.writeBytes("--" + boundary + "--\r\n");
            out.flush();
        } finally {
            out.close();
        }
        int code = conn.getResponseCode();
        // For status 400 and above the body comes from the error stream; it is read, then dropped
        // by the status check.
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String body = in == null ? "" : readAll(in);
        conn.disconnect();
        // Only exactly 200 counts as success, e.g. 201 ends in "upload failed: http 201".
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("upload failed: http " + code);
        }
        return body;
    }

    private static byte[] readPicture(File file, int maxSize) throws IOException {
        if (maxSize > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            int longest = Math.max(bounds.outWidth, bounds.outHeight);
            // If the bounds cannot be read, width and height are -1, so the longest side is not
            // above maxSize and the raw file is sent.
            if (longest > maxSize) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                int sample = 1;
                // The sample doubles until the rounded-up longest side fits, e.g. 4000 with
                // maxSize 1024 gives 4000, 2000, 1000, so sample 4; 2100 gives 2100, 1050, 525, so
                // also sample 4.
                while ((longest + sample - 1) / sample > maxSize) {
                    sample *= 2;
                }
                opts.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                // If decoding fails, the raw file bytes are sent instead.
                if (bitmap != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // JPEG at quality 85; the bitmap is recycled once its bytes are taken.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                    bitmap.recycle();
                    return bos.toByteArray();
                }
            }
        }
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            // The answer is decoded as UTF-8 whatever the server's headers say.
            return bos.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String guessType(String name) {
        // The extension check ignores case, e.g. "A.PNG" gives image/png, and any other extension
        // such as ".bmp" gives image/jpeg.
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }
}
