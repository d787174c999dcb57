/*
 * Runs one Volley request over HttpURLConnection. performRequest tells the RequestListener, lets
 * the UrlFilter rewrite the URL, merges request and extra headers with a Cookie header from the
 * cookie manager, then writes the body and reads the status. It stores the response cookies and
 * wraps status, body stream and headers in a SuningHttpResponse that also records the request
 * headers sent. Connections come from the SuningHurlConnector when one is set, and they never
 * follow redirects themselves.
 */
package com.mivaro.mobile.ebuy.snsdk.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.mivaro.mobile.ebuy.snsdk.net.message.SuningHttpResponse;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicStatusLine;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley stack on HttpURLConnection that keeps its cookies in the SDK cookie store, lets a {@link UrlFilter}
 * rewrite each URL and a {@link SuningHurlConnector} open each connection.
 */
public class SuningHurlStack extends HurlStack {

    private static final String TAG = "SuningHurlStack";

    /** Rewrites a request URL before it is opened (for instance http to https). */
    public interface UrlFilter {
        URL performFiltering(URL url);
    }

    /** Hears each request just before it goes out. */
    public interface RequestListener {
        void onPrePerformRequest(Request<?> request, Map<String, String> additionalHeaders);
    }

    protected SuningHurlConnector mHurlConnector;
    protected UrlFilter mUrlFilter;
    protected RequestListener mRequestListener;
    private final CookieManager mCookieManager;

    public SuningHurlStack() {
        this(new SuningCookieManager());
    }

    /**
     * The cookie manager is fixed for the life of the stack; the no-argument constructor gives it
     * a new SuningCookieManager.
     */
    public SuningHurlStack(CookieManager cookieManager) {
        mCookieManager = cookieManager;
    }

    public CookieManager getCookieManager() {
        return mCookieManager;
    }

    public void setHurlConnector(SuningHurlConnector connector) {
        mHurlConnector = connector;
    }

    public SuningHurlConnector getHurlConnector() {
        return mHurlConnector;
    }

    public void setUrlFilter(UrlFilter filter) {
        mUrlFilter = filter;
    }

    public UrlFilter getUrlFilter() {
        return mUrlFilter;
    }

    public void setRequestListener(RequestListener listener) {
        mRequestListener = listener;
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = mHurlConnector == null
                ? (HttpURLConnection) url.openConnection() : mHurlConnector.createConnection(url);
        // The connection does not follow redirects, so a 3xx status comes back as the response
        // itself.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        if (mRequestListener != null) {
            mRequestListener.onPrePerformRequest(request, additionalHeaders);
        }
        URL url = new URL(request.getUrl());
        if (mUrlFilter != null) {
            url = mUrlFilter.performFiltering(url);
        }
        // toUri returns null for a URL that is not a valid URI; then no cookies are sent or
        // stored, and the URL is opened as it is.
        URI uri = toUri(url);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.putAll(request.getHeaders());
        // additionalHeaders are put last, so they override request headers of the same name.
        headers.putAll(additionalHeaders);
        if (uri != null) {
            Map<String, List<String>> cookies = mCookieManager.get(uri, new HashMap<String, List<String>>());
            List<String> cookie = cookies.get("Cookie");
            // An empty Cookie value, meaning no matching cookie, is not sent; a non-empty one
            // overwrites a "Cookie" key the request carried.
            if (cookie != null && !cookie.isEmpty() && cookie.get(0).length() > 0) {
                headers.put("Cookie", cookie.get(0));
            }
        }
        // as Android's stack does, text outside ASCII in the URL (a raw query) goes out UTF-8 percent-encoded
        HttpURLConnection connection = createConnection(uri == null ? url : new URL(uri.toASCIIString()));
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        int method = request.getMethod();
        // DEPRECATED_GET_OR_POST goes out as POST only when the request has a body, and otherwise
        // as GET.
        if (method == Request.Method.POST || method == Request.Method.PUT || method == Request.Method.PATCH
                || (method == Request.Method.DEPRECATED_GET_OR_POST && body != null)) {
            connection.setRequestMethod(method == Request.Method.PUT ? "PUT"
                    : method == Request.Method.PATCH ? "PATCH" : "POST");
            if (body != null) {
                connection.setDoOutput(true);
                // Content-Type is added only when there is a body, so a POST without a body sends
                // neither a body nor a Content-Type.
                connection.addRequestProperty("Content-Type", request.getBodyContentType());
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                out.write(body);
                out.close();
            }
        } else {
            connection.setRequestMethod(method == Request.Method.DELETE ? "DELETE"
                    : method == Request.Method.HEAD ? "HEAD" : "GET");
        }
        int responseCode = connection.getResponseCode();
        // -1 means the response was not valid HTTP, so no SuningHttpResponse is built.
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        if (uri != null) {
            // Cookies are stored before the body is read, for every status code, including
            // redirects and errors.
            mCookieManager.put(uri, connection.getHeaderFields());
        }
        // The protocol version is always reported as HTTP/1.1, whatever the server used.
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        SuningHttpResponse response = new SuningHttpResponse(
                new BasicStatusLine(protocolVersion, responseCode, connection.getResponseMessage()));
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream in;
        // For a 4xx or 5xx status getInputStream throws, so the body comes from the error stream,
        // which can be null when the server sent none.
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        entity.setContent(in);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        // Only the first value of each header is kept, so a repeated header such as Set-Cookie
        // appears once; the status line's null key is skipped.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
                response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
            }
        }
        // The request headers, including the cookie, are copied into the response so its users can
        // see what was sent.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            response.putRequestHeader(header.getKey(), header.getValue());
        }
        return response;
    }

    private static URI toUri(URL url) {
        try {
            return url.toURI();
        } catch (URISyntaxException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
            return null;
        }
    }
}
