/*
 * Builds GET or POST form requests from name-value pairs and runs each on a new thread with its
 * own HttpClient, closed when done. The body is read only for status 200 with an entity; any other
 * status, exception or missing body ends in onFail. The outcome is posted to the main looper, so
 * callbacks run on the UI thread. Requests share nothing but the main-thread handler.
 */
package com.mivaro.odin.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.util.Arrays;

/**
 * Small form requests over Apache HttpClient, run on a worker thread; the callback hears the body of a 200
 * answer (or the failure) on the main thread.
 */
public class CustomHttpRequest {

    private static final String TAG = "CustomHttpRequest";
    /**
     * Used for both the connect and the socket (read) timeout, in milliseconds.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface DataCallback {
        void onSuccess(String result);

        void onFail();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public CustomHttpRequest(Context context) {
    }

    public void httpGetByHttpClient(String url, DataCallback callback, NameValuePair... params) {
        // Pairs are url-encoded as UTF-8, such as "a=1&b=x%20y"; no params gives an empty query.
        String query = params == null || params.length == 0 ? "" : URLEncodedUtils.format(Arrays.asList(params), "UTF-8");
        String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        run(new HttpGet(full), callback);
    }

    public void httpPostByHttpClient(String url, DataCallback callback, NameValuePair... params) {
        HttpPost post = new HttpPost(url);
        if (params != null && params.length > 0) {
            // Sends the pairs as a UTF-8 form-urlencoded body; with no params the POST has no
            // body.
            post.setEntity(new UrlEncodedFormEntity(Arrays.asList(params), java.nio.charset.Charset.forName("UTF-8")));
        }
        run(post, callback);
    }

    private void run(final HttpUriRequest request, final DataCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
                        .setSocketTimeout(TIMEOUT_MS).build();
                // A new client per request, so no connections are reused; the finally block always
                // closes it.
                CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config).build();
                try {
                    HttpResponse response = client.execute(request);
                    // A 404, or a 200 without an entity, leaves body null and leads to onFail.
                    if (response.getStatusLine().getStatusCode() == 200 && response.getEntity() != null) {
                        body = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                } catch (Exception e) {
                    SuningLog.e(TAG, e);
                } finally {
                    try {
                        client.close();
                    } catch (Exception e) {
                        SuningLog.e(TAG, e);
                    }
                }
                // Copied into a final local so the main-thread runnable can read it.
                final String result = body;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the result is then dropped.
                        if (callback == null) {
                            return;
                        }
                        // An empty 200 body is still non-null and goes to onSuccess.
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail();
                        }
                    }
                });
            }
        }, TAG).start();
    }
}
