/*
 * Builds a Volley byte-array request from the URL, method and name/value parameters that a
 * subclass supplies. The parameters become a form-style body of name=value pairs joined by '&',
 * with values URL-encoded as UTF-8. getRequest builds the request and adds the subclass headers,
 * the page-name header and the body content type. A redirect is sent again as a GET with an empty
 * body to the new location, through the shared caller queue, using the same response and error
 * listeners.
 */
package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningByteArrayRequest;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 基于Volley的byte[]网络请求
 */
public abstract class SuningByteArrayTask extends SuningNetTask<byte[]> {
    private final static String TAG = "SuningByteArrayTask";

    /**
     * Aliases of the Volley method codes, so subclasses can return them from getMethod without
     * importing Volley.
     */
    protected final static int METHOD_GET = Request.Method.GET;
    protected final static int METHOD_POST = Request.Method.POST;

    /**
     * 路径
     *
     * @return
     */
    public abstract String getUrl();

    public abstract int getMethod();

    public abstract List<NameValuePair> getRequestBody();

    @Override
    protected boolean onRedirect(String redirectUrl) {
        if (SuningLog.logEnabled) {
            SuningLog.d(TAG, "Location: " + redirectUrl);
        }
        // The redirect always becomes a GET with an empty body, whatever the method of the first
        // request was.
        SuningByteArrayRequest redirect = new SuningByteArrayRequest(Request.Method.GET,
                redirectUrl, "", getResponseListener(), getErrorListener());
        SuningCaller.getInstance().addToRequestQueue(redirect, this, false);
        return true;
    }

    @Override
    public Request<byte[]> getRequest() {
        StringBuffer sb = null;
        SuningByteArrayRequest request = null;

        int method = getMethod();
        String url = getUrl();

        // With an empty or null URL no request is built and null is returned, so callers must
        // handle a null request.
        if (TextUtils.isEmpty(url)) {
            if (SuningLog.logEnabled) {
                SuningLog.e("getRequest", "url is empty.");
            }
        } else {
            // The body is built for GET requests too and passed to the request unchanged.
            String body = getPostBody();
            request = new SuningByteArrayRequest(method, url, body,
                    getResponseListener(), getErrorListener());
            request.addHeaders(getHeaders());
            request.addHeader(SuningCaller.getInstance().getPageHeaderKey(), getPageName());
            request.setBodyContentType(getBodyContentType());
            // The log label says "post" for any method that is not GET.
            sb = new StringBuffer(method == Request.Method.GET ? "get" : "post");
            sb.append(" : ").append(url).append("\n").append("request body : ").append(body);
            if (SuningLog.logEnabled) {
                SuningLog.i(TAG, sb.toString());
            }
        }

        return request;
    }

    @Override
    protected void onRetry(int retryCount, Request<byte[]> request) {
        super.onRetry(retryCount, request);
        if (SuningLog.logEnabled) {
            StringBuffer sb = new StringBuffer("Retry --- ");
            sb.append(retryCount).append(" , ").append(request.toString());
            SuningLog.w(TAG, sb.toString());
        }
    }

    /**
     * Names are appended as they are and only values are encoded. For example, [("a","x
     * y"),("b",null)] gives "a=x+y&b=". A null or empty list gives "".
     */
    private static String buildRequestBody(List<NameValuePair> params) {
        String body = "";

        if (params != null && !params.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            NameValuePair nvp;
            String value;
            final int size = params.size();
            for (int i = 0; i < size; i++) {
                nvp = params.get(i);
                value = nvp.getValue();
                if (TextUtils.isEmpty(value)) {
                    value = "";
                } else {
                    try {
                        value = URLEncoder.encode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        if (SuningLog.logEnabled) {
                            SuningLog.w("buildRequestBody", e);
                        }
                        // If the encoding is rejected, the raw value is sent instead of failing
                        // the request.
                        value = nvp.getValue();
                    }
                }
                sb.append(nvp.getName()).append('=').append(value);
                if (i < size - 1) { // 注意：最后一个参数后面不能有 ’&‘
                    sb.append('&');
                }
            }
            body = sb.toString();
        }
        return body;
    }

    /**
     * The body is rebuilt on each call from a fresh getRequestBody result.
     */
    public String getPostBody() {
        return buildRequestBody(getRequestBody());
    }
}
