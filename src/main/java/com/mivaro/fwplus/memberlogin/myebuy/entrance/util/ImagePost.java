/*
 * Builds and sends one multipart/form-data POST: callers register text fields and files, then
 * send() streams them to the URL and returns the status code and the response body. Text fields go
 * out before files, each group in the order it was added, and any cookies found for the URL are
 * sent as a Cookie header. The collected maps are kept after sending, so calling send() again
 * posts the same parts.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.util;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 方式上传文件，带上登录cookie.
 * send() 返回的map中 rspCode 为HTTP状态码，jsonStr 为返回内容.
 */
public class ImagePost {

    /**
     * Computed once when the class loads, so every instance and request in the process shares the
     * same boundary. The part separators below depend on it matching the Content-Type header.
     */
    private static final String BOUNDARY = "----MyEbuyImagePost" + Long.toHexString(System.currentTimeMillis());

    private static final String LINE_END = "\r\n";

    private final String mUrl;

    /**
     * Insertion-ordered so parts go out in the order they were added. Adding the same name twice
     * keeps a single entry with the later value, in the original position.
     */
    private final Map<String, File> mFiles = new LinkedHashMap<>();

    private final Map<String, String> mParams = new LinkedHashMap<>();

    public ImagePost(String url) {
        mUrl = url;
    }

    public void addFileParameter(String name, File file) {
        mFiles.put(name, file);
    }

    public void addParameter(String name, String value) {
        mParams.put(name, value);
    }

    public HashMap<String, Object> send() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // An empty string covers both "no cookies" and a failed lookup; in either case the header
        // is left off.
        String cookie = getCookieHeader();
        if (cookie.length() > 0) {
            conn.setRequestProperty("Cookie", cookie);
        }
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        try {
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                out.writeBytes("--" + BOUNDARY + LINE_END);
                out.writeBytes("Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END + LINE_END);
                // Field values are written as their UTF-8 bytes.
                out.write(param.getValue().getBytes("UTF-8"));
                out.writeBytes(LINE_END);
            }
            for (Map.Entry<String, File> file : mFiles.entrySet()) {
                out.writeBytes("--" + BOUNDARY + LINE_END);
                out.writeBytes("Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                        + file.getValue().getName() + "\"" + LINE_END);
                // Every file part is labelled image/jpeg, whatever the file actually contains.
                out.writeBytes("Content-Type: image/jpeg" + LINE_END + LINE_END);
                InputStream in = new FileInputStream(file.getValue());
                try {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // Each file stream is closed even if copying fails, before the next part is
                    // started.
                    in.close();
                }
                out.writeBytes(LINE_END);
            }
            // The closing delimiter ends with "--", which tells the server the multipart body is
            // finished.
            out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
            out.flush();
        } finally {
            out.close();
        }

        HashMap<String, Object> result = new HashMap<>();
        // The response code is read only after the request body stream has been closed.
        int code = conn.getResponseCode();
        result.put("rspCode", code);
        // Status 400 and above is read from the error stream, which may be null and leave the body
        // empty. For example, a 500 with no body yields rspCode 500 and jsonStr "".
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        String body = "";
        if (in != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                // The whole body is buffered first and then decoded as UTF-8.
                body = bos.toString("UTF-8");
            } finally {
                in.close();
            }
        }
        result.put("jsonStr", body);
        conn.disconnect();
        return result;
    }

    private String getCookieHeader() {
        StringBuilder sb = new StringBuilder();
        try {
            // Cookies are looked up through the shared caller instance for this URL. A malformed
            // URL or any other exception makes the method return "" instead of failing the upload.
            List<HttpCookie> cookies = SuningCaller.getInstance().getCookies(new URI(mUrl));
            if (cookies != null) {
                for (HttpCookie cookie : cookies) {
                    if (sb.length() > 0) {
                        sb.append("; ");
                    }
                    // Cookies are joined as name=value pairs separated by "; ". For example,
                    // cookies a=1 and b=2 give "a=1; b=2".
                    sb.append(cookie.getName()).append('=').append(cookie.getValue());
                }
            }
        } catch (Exception e) {
            return "";
        }
        return sb.toString();
    }
}
