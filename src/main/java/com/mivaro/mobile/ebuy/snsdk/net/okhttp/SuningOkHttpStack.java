/*
 * Runs Volley requests over an OkHttp client when enabled, otherwise falling back to the inherited
 * URL-connection stack, and turns each OkHttp response into an Apache HttpResponse. The client is
 * built only in setHurlConnector, so the OkHttp path needs both a connector call and
 * setEnabled(true). The same object is the client's CookieJar and moves cookies to and from the
 * inherited cookie manager, so both stacks read and write one cookie store. The client does not
 * follow redirects, so 3xx responses come back as they are.
 */
package com.mivaro.mobile.ebuy.snsdk.net.okhttp;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHttpsTrustManager;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlConnector;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.net.message.SuningHttpResponse;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicStatusLine;

/**
 * A {@link SuningHurlStack} based on the Okhttp network stack.
 */
public class SuningOkHttpStack extends SuningHurlStack implements CookieJar {

    /**
     * Set by setEnabled; the OkHttp path needs this flag and a built client.
     */
    private boolean enable;
    /**
     * Stays null until setHurlConnector runs; performOkRequest may derive a per-request copy with
     * different timeouts.
     */
    private OkHttpClient mOkHttpClient = null;

    public void setEnabled(boolean enabled) {
        this.enable = enabled;
    }

    @Override
    public void setHurlConnector(SuningHurlConnector connector) {
        super.setHurlConnector(connector);
        // Rebuilt on each connector change from the connector's builder when there is one, but
        // buildClient then overwrites that builder's cookie jar, redirect and timeout settings.
        mOkHttpClient = buildClient(mHurlConnector == null ? null : mHurlConnector.createOk3Builder());
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The listener sees every request before either stack handles it.
        if (mRequestListener != null) {
            mRequestListener.onPrePerformRequest(request, additionalHeaders);
        }

        if (enable && mOkHttpClient != null) {
            // Use okhttp3 client
            return performOkRequest(request, additionalHeaders);
        }
        return super.performRequest(request, additionalHeaders);
    }

    private HttpResponse performOkRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        OkHttpClient.Builder clientBuilder = null;

        //拦截timeout相关的请求
        int timeoutMs = request.getTimeoutMs();
        // The request timeout replaces both the connect and read timeouts, while the write timeout
        // stays as built; a request with a 20000 ms timeout against the 30000 ms client gets a
        // derived client, while a 30000 ms request reuses the shared one.
        if (timeoutMs != mOkHttpClient.connectTimeoutMillis()) {
            clientBuilder = mOkHttpClient.newBuilder();
            clientBuilder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
            clientBuilder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        }
        okhttp3.Request okRequest = buildRequest(request, additionalHeaders);

        OkHttpClient client;
        if (clientBuilder == null) {
            client = mOkHttpClient;
        } else {
            // A client built from newBuilder shares the shared client's connection pool, so a
            // per-call copy does not open a new pool.
            client = clientBuilder.build();
        }
        Response okResponse = null;
        if (mHurlConnector == null) {
            okResponse = client.newCall(okRequest).execute();
        } else {
            // With a connector set, the connector creates the call from the chosen client and
            // request.
            okResponse = mHurlConnector.createOkCall(client, okRequest).execute();
        }
        Protocol okProtocol = okResponse.protocol();

        // OkHttp's protocol string, such as "http/1.1" or "h2", becomes the protocol name, and the
        // version is always given as 1.1.
        ProtocolVersion protocolVersion = new ProtocolVersion(okProtocol.toString(), 1, 1);
        BasicStatusLine responseStatus = new BasicStatusLine(protocolVersion,
                okResponse.code(), okResponse.message());

        SuningHttpResponse response = new SuningHttpResponse(responseStatus);
        response.setEntity(okResponseToEntity(okResponse));
        // Only the first value of each header name is copied, so a repeated header keeps one
        // value.
        for (String headerKey : okResponse.headers().names()) {
            response.addHeader(
                    new BasicHeader(headerKey, okResponse.headers(headerKey).get(0)));
        }

        // The headers of the request attached to the response are kept for callers, again only the
        // first value per name.
        for (String headerKey : okResponse.request().headers().names()) {
            response.putRequestHeader(headerKey, okResponse.request().headers(headerKey).get(0));
        }
        return response;
    }

    /**
     * The body stream is wrapped without being read, so it stays open until the entity's consumer
     * reads and closes it. The length is OkHttp's value, which is -1 when unknown.
     */
    private static HttpEntity okResponseToEntity(Response okResponse) {
        ResponseBody okResponseBody = okResponse.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(okResponseBody.byteStream());
        entity.setContentLength(okResponseBody.contentLength());
        MediaType contentType = okResponseBody.contentType();
        // With no Content-Type, the encoding and type are set to empty strings rather than left
        // unset.
        if (contentType == null) {
            entity.setContentEncoding("");
            entity.setContentType("");
        } else {
            Charset charset = contentType.charset();
            // For "text/html; charset=utf-8" the encoding becomes "UTF-8" and the type is the full
            // media type string.
            entity.setContentEncoding(charset == null ? "" : charset.toString());
            entity.setContentType(contentType.toString());
        }
        return entity;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A null URL or a null or empty cookie list is ignored.
        if (url != null && cookies != null && !cookies.isEmpty()) {
            try {
                URI uri = new URI(url.toString());
                // Each cookie is stored in its Set-Cookie string form, and null entries are
                // skipped.
                List<String> cookieStrings = new ArrayList<String>();
                for (Cookie cookie : cookies) {
                    if (cookie != null) {
                        cookieStrings.add(cookie.toString());
                    }
                }

                // The cookies are stored as a Set-Cookie response header for the URI, so the
                // inherited manager takes them as it would from a URL-connection response.
                this.getCookieManager().put(uri,
                        Collections.singletonMap("Set-Cookie", cookieStrings));
            } catch (URISyntaxException ex) {
                // On a URI or storage failure the error is only logged, and the cookies are
                // dropped.
                if (SuningLog.logEnabled) {
                    SuningLog.e(this, ex);
                }
            } catch (IOException ex) {
                if (SuningLog.logEnabled) {
                    SuningLog.e(this, ex);
                }
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Every empty or failing case returns a new empty list, never null.
        if (url == null) {
            return new ArrayList<Cookie>();
        }

        URI uri;
        try {
            uri = new URI(url.toString());
            // An empty Cookie header is passed as the existing request headers. Only the first
            // value the manager returns under "Cookie" is used.
            Map<String, List<String>> maps = getCookieManager()
                    .get(uri, Collections.singletonMap("Cookie", Collections.singletonList("")));
            List<String> okCookies = maps.get("Cookie");
            if (okCookies == null || okCookies.isEmpty()) {
                return new ArrayList<Cookie>();
            }
            String cookieString = okCookies.get(0);
            if (TextUtils.isEmpty(cookieString)) {
                return new ArrayList<Cookie>();
            }

            List<Cookie> cookieList = new ArrayList<Cookie>();
            // That value is split at spaces and each piece is parsed against the URL, so "a=1;
            // b=2" gives the pieces "a=1;" and "b=2". A piece for which Cookie.parse returns null
            // is left out.
            String[] cookieStringArray = cookieString.split(" ");
            for (int i = 0; i < cookieStringArray.length; i++) {
                Cookie cookie = Cookie.parse(url, cookieStringArray[i]);
                if (cookie != null) {
                    cookieList.add(cookie);
                }
            }
            return cookieList;
        } catch (URISyntaxException ex) {
            if (SuningLog.logEnabled) {
                SuningLog.e(this, ex);
            }
        } catch (IOException ex) {
            if (SuningLog.logEnabled) {
                SuningLog.e(this, ex);
            }
        }
        return new ArrayList<Cookie>();
    }

    public OkHttpClient getOKHttpClient() {
        // Without a connector-built client, this builds a new client on every call and does not
        // store it, so performRequest still takes the fallback path.
        return mOkHttpClient == null ? buildClient(null) : mOkHttpClient;
    }

    private OkHttpClient buildClient(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        // The cookie, redirect and timeout settings are applied after any connector configuration,
        // so these values replace the connector's.
        builder.cookieJar(this);
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        if (VolleyLog.DEBUG) {
            // Debug builds log verified host names and use the SDK's SSL socket factory
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            // The wrapper only logs the host name; the result is whatever the platform default
            // verifier returns.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    if (SuningLog.logEnabled) {
                        SuningLog.w("SuningOkHttpStack.OkHttpClient",
                                "HostnameVerifier : " + hostname);
                    }
                    return defaultVerifier.verify(hostname, session);
                }
            });
            builder.sslSocketFactory(SuningHttpsTrustManager.getDefaultSSLSocketFactory());
        }
        return builder.build();
    }

    private okhttp3.Request buildRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        //Create Okhttp request
        URL url = new URL(request.getUrl());
        // The filter gets the URL from the request's getUrl, which may already include an appended
        // query string.
        if(mUrlFilter!=null){
            url = mUrlFilter.performFiltering(url);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);

        // additionalHeaders are copied last, so when both maps hold a name, its value wins.
        Map<String, String> requestHeaders = new HashMap<String, String>();
        requestHeaders.putAll(request.getHeaders());
        requestHeaders.putAll(additionalHeaders);

        for (String key : requestHeaders.keySet()) {
            try {
                // A name or value OkHttp rejects throws IllegalArgumentException; only that header
                // is logged and skipped, and the request still goes out.
                builder.header(key, requestHeaders.get(key));
            } catch (IllegalArgumentException e) {
                if (SuningLog.logEnabled) {
                    SuningLog.e(this, e);
                }
            }
        }

        // POST, PUT, DELETE and PATCH keep their method; every other method is sent as a GET
        // without a body.
        int volleyMethod = request.getMethod();
        boolean isPost = Request.Method.POST == volleyMethod;
        String method;
        if (isPost) {
            method = "POST";
        } else if (volleyMethod == Request.Method.PUT) {
            method = "PUT";
        } else if (volleyMethod == Request.Method.DELETE) {
            method = "DELETE";
        } else if (volleyMethod == Request.Method.PATCH) {
            method = "PATCH";
        } else {
            method = "GET";
        }

        RequestBody body = null;
        if (!"GET".equals(method)) {
            byte[] content = request.getBody();
            // POST, PUT and PATCH with no body get an empty one, because OkHttp refuses a null
            // body for those methods. DELETE may be sent without a body.
            if (content == null && !"DELETE".equals(method)) {
                content = new byte[0];
            }
            if (content != null) {
                // The media type comes from the request, for example the UTF-8 form-urlencoded
                // default in SuningRequest.
                MediaType contentType = MediaType.parse(request.getBodyContentType());
                body = RequestBody.create(contentType, content);
            }
        }
        builder.method(method, body);
        return builder.build();
    }
}
