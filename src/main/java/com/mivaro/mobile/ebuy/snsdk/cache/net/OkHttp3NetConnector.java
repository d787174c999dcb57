/*
 * Fetches a URL with OkHttp and returns the same NetResult shapes as the HttpURLConnection path:
 * code, content type, elapsed time and body on 2xx, code only otherwise, and null on IOException.
 * The client is created on first use and reused for later calls, and getOkHttpClient and newCall3
 * are overridable so a subclass can supply its own client or call.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.net;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okHttp网络请求器
 *
 */
class OkHttp3NetConnector implements NetConnector {

    private static final String TAG = "OkHttp3Connector";

    /**
     * Stays null until the first getOkHttpClient call, then is reused by every later request.
     */
    private OkHttpClient mOkHttpClient = null;

    @Override
    public NetResult connect(String netUrl) {
        // Built outside the try, so an invalid URL throws IllegalArgumentException to the caller
        // instead of returning null.
        Request request = new Request.Builder().url(netUrl).build();
        try {
            long beginTime = System.currentTimeMillis();
            // The default client follows redirects itself, so the code seen here is from the final
            // hop.
            Response response = newCall3(request).execute();
            int responseCode = response.code();
            if (responseCode >= HttpURLConnection.HTTP_OK
                    && responseCode <= 299) {
                MediaType mediaType = response.body().contentType();
                String contentType = mediaType != null ? mediaType.toString() : null;
                // bytes() reads the whole body into memory and closes it, which is why only the
                // error branch calls close.
                byte[] data = response.body().bytes();
                long endTime = System.currentTimeMillis();
                return new NetResult(responseCode, contentType, endTime - beginTime, data);
            } else {
                if (SuningLog.logEnabled) {
                    SuningLog.e(TAG, "connect error, responseCode : " + responseCode);
                }
                response.close();
                return new NetResult(responseCode);
            }
        } catch (IOException e) {

            if (SuningLog.logEnabled) {
                SuningLog.w(TAG, e);
            }
            return null;
        }
    }

    protected OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder().build();
        }
        return mOkHttpClient;
    }

    protected Call newCall3(Request request) {
        return getOkHttpClient().newCall(request);
    }

}
