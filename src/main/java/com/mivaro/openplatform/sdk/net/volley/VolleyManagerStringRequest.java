/*
 * Sends a string body through Volley and returns the raw response text, adding headers the caller
 * supplies and falling back to a configured content type when none is given. For GET the body goes
 * into the URL as a query string. Any response carrying a passport.login.flag header fails with
 * LoginTimeoutError. Every other response is decoded as UTF-8 and cached according to its headers.
 */
package com.mivaro.openplatform.sdk.net.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.mivaro.openplatform.sdk.net.utils.LoginTimeoutError;
import com.mivaro.openplatform.sdk.net.utils.VolleyConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class VolleyManagerStringRequest extends JsonRequest<String> {

    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private final static String TAG = VolleyManagerStringRequest.class.getSimpleName();

    private String mRequestBody = null;
    private String mContentType = null;

    public VolleyManagerStringRequest(int method, String url, String requestBody, String type,
                                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener,
                errorListener);
        mRequestBody = requestBody;
        mContentType = type;

        // Zero retries with a 30 s timeout, so a slow or failed call is reported once and never
        // resent.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyLog.d("%s", "--url---" + url);
        VolleyLog.d("%s", "--body---" + requestBody);
    }

    @Override
    public String getBodyContentType() {
        // A null or empty type given to the constructor selects
        // VolleyConfig.PROTOCOL_CONTENT_TYPE.
        return TextUtils.isEmpty(mContentType) ? VolleyConfig.PROTOCOL_CONTENT_TYPE : mContentType;
    }

    /**
     * 添加网络请求头
     */
    public void addHeaders(Map<String, String> map) {
        // A null or empty map is ignored, and a repeated key replaces its earlier value. Headers
        // must be added before Volley calls getHeaders.
        if (map != null && !map.isEmpty()) {
            mHeaders.putAll(map);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    public String getUrl() {
        StringBuffer sb = new StringBuffer(super.getUrl());
        // The body is appended as is, with no encoding, so for GET it must already be a query
        // string: "/api" with body "a=1&b=2" becomes "/api?a=1&b=2".
        if (getMethod() == Method.GET && !TextUtils.isEmpty(mRequestBody)) {
            sb.append("?").append(mRequestBody);
        }
        return sb.toString();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {

            Map<String, String> headers = response.headers;
            Response<String> res = null;
            // The header's presence alone fails the request, whatever its value, and the body is
            // not read.
            if (headers.containsKey("passport.login.flag")) {
                String flag = headers.get("passport.login.flag");
                String errorCode = "";
                String snapshotId = "";
                if (headers.containsKey("errorCode") && headers.containsKey("snapshotId")) {
                    errorCode = headers.get("errorCode");
                    snapshotId = headers.get("snapshotId");
                }
                res = Response.error(new LoginTimeoutError(new Throwable("passport.login.flag")));
            } else {
                String json = new String(response.data, "utf-8");
                VolleyLog.d("%s", "" + json);
                res = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
            }
            return res;
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
