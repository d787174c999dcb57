/*
 * Collects request parameters and turns them into a query string or an HTTP body. Plain pairs are
 * kept in a list, files in an insertion-ordered map, and a JSON text apart. getContentType and the
 * body builder choose by the same rule: files first, then non-empty JSON, else the pairs. The
 * multipart boundary is fixed per instance, so the declared content type matches the body written
 * later. getContentLength and writeTo each rebuild the whole body from scratch.
 */
package com.mivaro.openplatform.sdk.net.volley;

import android.text.TextUtils;

import com.mivaro.openplatform.sdk.net.utils.VolleParamsEntry;
import com.mivaro.openplatform.sdk.net.utils.VolleyConfig;
import com.mivaro.openplatform.sdk.net.utils.VolleyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of an open-platform request: name/value pairs in the order they were put (a second put of a
 * name replaces its value), or one JSON text. With a file among them the body is multipart/form-data (text
 * parts first, then the files).
 */
public class AjaxParams {

    private static final String JSON_CONTENT_TYPE = "application/json; charset=" + VolleyConfig.CHARSETNAME;

    private final List<VolleParamsEntry> mParams = new ArrayList<VolleParamsEntry>();
    private final Map<String, File> mFiles = new LinkedHashMap<String, File>();
    /**
     * Derived from the creation time in hex and fixed for this object's lifetime, so the
     * Content-Type header and every part delimiter use the same text.
     */
    private final String mBoundary = "----AjaxParams" + Long.toHexString(System.nanoTime());
    private String mJsonParams;

    public AjaxParams() {
    }

    public AjaxParams(String jsonParams) {
        mJsonParams = jsonParams;
    }

    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        // A null value is stored as empty text, so join and the multipart writer never meet null.
        // indexOf finds an existing entry equal to the new one, and set replaces it where it
        // stands, so the first position is kept.
        VolleParamsEntry entry = new VolleParamsEntry(key, value == null ? "" : value);
        int i = mParams.indexOf(entry);
        if (i >= 0) {
            mParams.set(i, entry);
        } else {
            mParams.add(entry);
        }
    }

    /** A file part (sent as multipart/form-data). */
    public void put(String key, File file) {
        // A second file under the same key replaces the first; the LinkedHashMap keeps the key's
        // first insertion position.
        if (key != null && file != null) {
            mFiles.put(key, file);
        }
    }

    public void remove(String key) {
        mParams.remove(new VolleParamsEntry(key, null));
    }

    public String getJsonParams() {
        return mJsonParams;
    }

    /** "a=1&b=2" with the values as given. */
    public String getUrlParams() {
        return join(false);
    }

    /** "a=1&b=x%20y" with the values URL-encoded in UTF-8. */
    public String getURLEncoderParams() {
        return join(true);
    }

    private String join(boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (VolleParamsEntry e : mParams) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Only values are encoded, never keys. URLEncoder turns a space into a plus sign, so
            // b=x y becomes b=x+y.
            sb.append(e.k).append('=').append(encode ? VolleyUtils.toURLEncoder(e.v, VolleyConfig.CHARSETNAME) : e.v);
        }
        return sb.toString();
    }

    /** JSON for JSON params, multipart with files; null keeps the request's form content type. */
    public String getContentType() {
        if (!mFiles.isEmpty()) {
            return "multipart/form-data; boundary=" + mBoundary;
        }
        // Files win over JSON: with both set, the body is multipart and the JSON text is not sent.
        return TextUtils.isEmpty(mJsonParams) ? null : JSON_CONTENT_TYPE;
    }

    private byte[] body(boolean isURLEncoder) {
        if (!mFiles.isEmpty()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                writeMultipart(out);
            } catch (IOException e) {
                // Writing into memory only fails while reading a file; the checked error is
                // rethrown unchecked, so getContentLength needs no throws clause.
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }
        // Non-empty JSON text replaces the pairs entirely, and isURLEncoder then has no effect.
        String text = !TextUtils.isEmpty(mJsonParams) ? mJsonParams : join(isURLEncoder);
        try {
            return text.getBytes(VolleyConfig.CHARSETNAME);
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if the configured one is unknown.
            return text.getBytes();
        }
    }

    /**
     * The length comes from building the full body, so file uploads read every file here and again
     * in writeTo.
     */
    public long getContentLength(boolean isURLEncoder) {
        return body(isURLEncoder).length;
    }

    public void writeTo(OutputStream out, boolean isURLEncoder) throws IOException {
        out.write(body(isURLEncoder));
        out.flush();
    }

    private void writeMultipart(OutputStream out) throws IOException {
        for (VolleParamsEntry e : mParams) {
            // Text parts come first, each as a boundary line, a Content-Disposition header, a
            // blank line, then the value and CRLF.
            out.write(("--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + e.k + "\"\r\n\r\n")
                    .getBytes(VolleyConfig.CHARSETNAME));
            out.write(e.v.getBytes(VolleyConfig.CHARSETNAME));
            out.write("\r\n".getBytes(VolleyConfig.CHARSETNAME));
        }
        for (Map.Entry<String, File> f : mFiles.entrySet()) {
            out.write(("--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
                    + "\"; filename=\"" + f.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(VolleyConfig.CHARSETNAME));
            // Each file is streamed in 8 KB chunks and closed in finally, even when a read fails.
            InputStream in = new FileInputStream(f.getValue());
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(VolleyConfig.CHARSETNAME));
        }
        // The closing delimiter, the boundary followed by two dashes, marks the end of the
        // multipart body.
        out.write(("--" + mBoundary + "--\r\n").getBytes(VolleyConfig.CHARSETNAME));
    }

    @Override
    public String toString() {
        // Gives the JSON text when set, else the unencoded pairs; files are not listed.
        return TextUtils.isEmpty(mJsonParams) ? getUrlParams() : mJsonParams;
    }
}
