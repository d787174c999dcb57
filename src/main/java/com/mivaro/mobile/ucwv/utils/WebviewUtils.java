/*
 * Helpers for the web-view module. They shorten page titles for statistics, download an image over
 * HTTP into a Bitmap, read network state, strings and screen width from the module's services, and
 * check app URL schemes and installed handlers. Image loading is a chain of instance methods:
 * loadBitmaoFromUrl adds from=mobile through supportWebp, reads the body, and picks the WebP
 * decoder or BitmapFactory by Android version and content type. The static getters fall back to
 * defaults when WebViewModule's instance or services are absent.
 */
package com.mivaro.mobile.ucwv.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.statistics.HttpUrlConnectionUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.WebpUtils;
import com.mivaro.mobile.ucwv.WebViewModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebviewUtils {
    private final static String TAG = "WebviewUtils";
    public static final String KEY_CHANNEL_PRARS_ON = "channelparaswitch";

    /**
     * 生成统计系统中的短标题
     */
    public static String genWapStatisticTitle(String fullTitle) {
        String shortTitle = null;
        if (fullTitle != null) {
            // Keeps at most the first two dash-separated parts, each followed by a dash: "A-B-C"
            // gives "A-B-", "A" gives "A-", "" gives "-", and null stays null.
            String[] splitStrs = fullTitle.split("-");
            if (splitStrs != null) {
                int len = splitStrs.length;
                StringBuilder sb = new StringBuilder();
                if (len > 0) {
                    sb.append(splitStrs[0]);
                    sb.append("-");
                }
                if (len > 1) {
                    sb.append(splitStrs[1]);
                    sb.append("-");
                }
                shortTitle = sb.toString();
            }
        }
        return shortTitle;
    }

    public Bitmap loadBitmaoFromUrl(String url) {
        Bitmap bitmap = null;

        InputStream in = null;
        boolean isStreamOpen = false;
        try {
            URL imageurl = new URL(supportWebp(url));

            HttpURLConnection conn = HttpUrlConnectionUtils.openConnection(imageurl);
            conn.setDoInput(true);
            conn.connect();
            // Only a 200 response is decoded; any other code returns null without reading the
            // body.
            if (conn.getResponseCode() == 200) {
                isStreamOpen = true;
                in = conn.getInputStream();
                String contentType = conn.getHeaderField("Content-Type");
                // On API 17 and below, with a Content-Type of exactly image/webp, the bytes go
                // through WebpUtils; otherwise BitmapFactory decodes them.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 && isWebpBitmap(contentType)) {
                    byte[] data = getWebpBitmapByte(in);
                    bitmap = WebpUtils.webpToBitmap(data);
                } else {
                    byte[] data = getBitmapByte(in);

                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
        } catch (final IOException e1) {
            // Every failure, including out-of-memory and missing classes, is logged and leaves the
            // result null; after OutOfMemoryError a collection is requested.
            SuningLog.e("WebviewUtils", "<load fail>" + url);
            SuningLog.w("WebviewUtils", e1);
        } catch (Exception e) {
            SuningLog.e("WebviewUtils", e);
        } catch (OutOfMemoryError e) {
            SuningLog.e("WebviewUtils", e);
            System.gc();
        } catch (NoClassDefFoundError e) {
            SuningLog.e("WebviewUtils", e);
        } finally {
            // isStreamOpen is set just before getInputStream, so the close runs only on the 200
            // path.
            if (isStreamOpen && in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    SuningLog.w("WebviewUtils", e);
                }
            }
        }
        return bitmap;
    }


    private String supportWebp(String url) {
        // An empty url becomes "", which makes new URL throw; the caller catches that and returns
        // null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Adds from=mobile as the first parameter unless the query already has it: "h/a.jpg" gives
        // "h/a.jpg?from=mobile", "h/a.jpg?" gives "h/a.jpg?from=mobile", and "h/a.jpg?w=1" gives
        // "h/a.jpg?from=mobile&w=1".
        int index = url.indexOf('?');
        if (-1 == index) {
            url += "?from=mobile";
        } else {
            String paramStr = url.substring(index + 1);
            if (!paramStr.contains("from=mobile")) {
                url = url.substring(0, index + 1);
                if (0 == paramStr.length()) {
                    url += "from=mobile";
                } else {
                    url += "from=mobile&" + paramStr;
                }
            }
        }
        return url;
    }

    private boolean isWebpBitmap(String contentType) {
        // Exact, case-sensitive match; a null header gives false.
        return "image/webp".equals(contentType);
    }

    private byte[] getBitmapByte(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i;
        byte[] buf = new byte[8196];
        // Copies the stream in 8196-byte chunks until read returns -1; the caller closes the
        // input.
        while ((i = in.read(buf)) != -1) {
            out.write(buf, 0, i);
        }
        out.flush();
        out.close();
        return out.toByteArray();
    }

    private byte[] getWebpBitmapByte(InputStream in) throws IOException {
        return WebpUtils.streamToBytes(in);
    }

    public static boolean isNetworkAvailable() {
        boolean isNetAvailable = false;
        // False when the module has no network service.
        if (null != WebViewModule.getNetConnectService()) {
            isNetAvailable = WebViewModule.getNetConnectService().isNetworkAvailable();
        }
        return isNetAvailable;
    }
    /**
     * 根据id获取String内容
     *
     * @return string的内容
     */
    public static String getString(final int id) {
        String string = "";
        WebViewModule instance = WebViewModule.getInstance();
        // Returns "" when the module instance or application is absent.
        if (instance != null && WebViewModule.getApplication() != null) {
            string = WebViewModule.getApplication().getString(id);
        }
        return string;
    }

    public static int getScreenWidth(){
        // 1080 is returned whenever the module or its device-info service is absent.
        int defaultWidth = 1080;
        WebViewModule instance = WebViewModule.getInstance();
        if (instance != null && WebViewModule.getDeviceInfoService() != null) {
            defaultWidth = WebViewModule.getDeviceInfoService().getScreenWidth(WebViewModule.getApplication());
        }
        return defaultWidth;
    }

    public static boolean isSchemeUrl(String url) {
        // Prefix match on four fixed schemes; a null or empty url gives false.
        return !TextUtils.isEmpty(url) &&
                (url.startsWith("pptv://") || url.startsWith("com.mivaro.jr://") || url.startsWith("pptvsports://")
                        || url.startsWith("ebook://reader.example"));  //电子阅读

    }

    public static boolean isInstall(Context context, Intent intent) {
        boolean isInstall = false;
        PackageManager packageManager = context.getPackageManager();
        // True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY; the query
        // runs twice, once for the null check and once for emptiness.
        if (packageManager != null && packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            if (!packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                isInstall = true;
            }
        }
        return isInstall;
    }
}
