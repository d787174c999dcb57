/*
 * Makes a blocking HTTP GET through HttpURLConnection with 10-second connect and read timeouts. It
 * returns the body decoded as UTF-8, or null for any status other than 200 and for any exception.
 */
package com.zalnera.ppysdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的GET请求
 */
final class NetworkUtil {

    private NetworkUtil() {
    }

    /** 响应正文；失败时为null */
    static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Only 200 counts as success; other 2xx codes also yield null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path and releases the connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
