/*
 * Fetches a URL over HttpURLConnection and packs the outcome into a NetResult. connect opens the
 * first connection through getConnection, follows up to five 301/302 redirects by reopening at the
 * Location header, and on a 2xx code reads the whole body through getByteArray, timing the run
 * from before the first connection to after the body is read. Non-2xx codes yield a NetResult
 * carrying only the code, while any caught exception or error yields null. createConnection is the
 * only place a connection object is made, so a subclass can override it to supply its own.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.net;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 基础网络请求器
 *
 *
 */
public class BaseNetConnector implements NetConnector {

    private static final String TAG = "BaseNetConnector";

    /**
     * Used for both the connect and read timeouts in milliseconds, and applied again on every
     * redirect hop.
     */
    private static final int TIME_OUT = 10000;

    /**
     * After five hops the loop stops, and a still-redirecting 3xx code falls into the error
     * branch.
     */
    private static final int MAX_REDIRECT_COUNT = 5;

    @Override
    public NetResult connect(String netUrl) {
        InputStream inputStream = null;
        try {
            long beginTime = System.currentTimeMillis();

            HttpURLConnection connection = getConnection(netUrl);
            int responseCode = connection.getResponseCode();

            int redirectCount = 0;
            // Only 302 and 301 are followed; other 3xx codes such as 303 or 307 go straight to the
            // error branch. connection is reassigned, so later reads come from the final hop.
            while ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM)
                    && redirectCount < MAX_REDIRECT_COUNT) {

                String location = connection.getHeaderField("Location");
                // A redirect without a Location header stops following and leaves the 3xx code to
                // be reported as an error.
                if (TextUtils.isEmpty(location)) {
                    break;
                }

                // Location is passed to new URL as is, so a relative value throws
                // MalformedURLException, an IOException, and connect returns null.
                connection = getConnection(location);
                responseCode = connection.getResponseCode();
                redirectCount++;
            }

            // Any code from 200 to 299 counts as success; the elapsed time covers every redirect
            // hop and the full body read.
            if (responseCode >= HttpURLConnection.HTTP_OK
                    && responseCode <= 299) {
                inputStream = connection.getInputStream();
                String contentType = connection.getHeaderField("Content-Type");
                byte[] data = getByteArray(inputStream);
                long endTime = System.currentTimeMillis();
                return new NetResult(responseCode, contentType, endTime - beginTime, data);
            } else {
                if (SuningLog.logEnabled) {
                    SuningLog.e(TAG, "connect error, responseCode : " + responseCode);
                }
                // Failure results carry only the code, with no body, content type or timing.
                return new NetResult(responseCode);
            }
        } catch (IOException e) {

            if (SuningLog.logEnabled) {
                SuningLog.w(TAG, e);
            }
        } catch (Exception e) {

            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } catch (OutOfMemoryError e) {

            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
            System.gc();
        } catch (NoClassDefFoundError e) {

            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } finally {
            // Only the success branch assigns inputStream, so only that stream needs closing here.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                    if (SuningLog.logEnabled) {
                        SuningLog.w(TAG, e);
                    }
                }
            }
        }
        // Reached only after a caught exception or error, so null means no usable response code
        // was obtained or reading failed.
        return null;
    }

    /**
     * Copies the stream into memory in 8196-byte chunks until read returns -1, so the whole body
     * must fit in memory.
     */
    private byte[] getByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] bytes = new byte[8196];
        int len = -1;
        while ((len = inputStream.read(bytes)) != -1) {
            baos.write(bytes, 0, len);
        }
        baos.flush();

        baos.close();
        return baos.toByteArray();
    }

    private HttpURLConnection getConnection(String netUrl) throws IOException {
        URL url = new URL(netUrl);
        HttpURLConnection connection = createConnection(url);
        connection.setConnectTimeout(TIME_OUT);
        connection.setReadTimeout(TIME_OUT);
        connection.setDoInput(true);
        connection.connect();
        return connection;
    }

    /**
     * getConnection sets timeouts and setDoInput on whatever this returns, and setDoInput throws
     * IllegalStateException on an already connected object, so an override has to return an
     * unconnected one.
     */
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
