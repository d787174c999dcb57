/*
 * Sends collected data over HttpURLConnection. post submits a URL-encoded form and reports success
 * only for HTTP 200 accepted by the optional callback. upload streams one file as a multipart body
 * and returns the status code as text. Both use 15-second connect and read timeouts and disconnect
 * in finally.
 */
package com.mivaro.statistics.http;

import com.mivaro.statistics.tools.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * 采集数据发送
 */
public final class HttpUtils {
    private static final int TIMEOUT = 15000;

    private HttpUtils() {
    }

    /**
     * 表单POST
     *
     * @return 服务端返回200（且回调接受了结果）时为true
     */
    public static boolean post(String name, String url, Map<String, Object> params, ResultCallback callback) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Keys and values are UTF-8 URL-encoded and joined with '&'. A null value becomes
            // empty, so {a="1 2", b=null} gives "a=1+2&b=".
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
            }
            byte[] data = body.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body length is known in advance, so fixed-length streaming sets Content-Length
            // and sends without buffering the request again.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int code = conn.getResponseCode();
            // getInputStream throws for error statuses, so the body is read only below 400.
            String response = code < 400 ? read(conn.getInputStream()) : "";
            Logger.debug(name, "url:" + url + " code:" + code);
            // Any status other than 200, including other 2xx codes, is a failure, and the callback
            // is not run.
            if (code != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // With no callback, a 200 alone is success; otherwise the callback's verdict is
            // returned.
            return callback == null || callback.onResult(response);
        } catch (Exception e) {
            // Network, encoding or URL errors are logged and reported as false instead of being
            // thrown.
            Logger.warn(name, "发送失败：" + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 上传文件（multipart）
     *
     * @return 服务端返回码，失败时为错误信息
     */
    public static String upload(String name, String url, File file) {
        HttpURLConnection conn = null;
        // A random UUID boundary is very unlikely to appear inside the file bytes.
        String boundary = UUID.randomUUID().toString();
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + boundary + "\r\n");
            // name serves both as the form field name and as the log tag.
            out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.close();
            // Returns text such as "200" or "500"; callers compare this string.
            return String.valueOf(conn.getResponseCode());
        } catch (Exception e) {
            Logger.warn(name, "上传失败：" + e);
            // On failure the exception message is returned, or "null" when the exception has none,
            // in the same String slot as a status code.
            return String.valueOf(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream into memory, closes it, and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
