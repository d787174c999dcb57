package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningJsonObjectRequest;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONObject;

import java.util.List;

/**
 * A task whose answer is a JSON object. getMethod() is {@link #METHOD_GET} (0, the body goes in the query
 * string) or {@link #METHOD_POST} (1, a form body); getRequestBody() gives the parameters.
 */
public abstract class SuningJsonTask extends SuningNetTask<JSONObject> {

    private static final String TAG = "SuningJsonTask";

    protected final static int METHOD_GET = Request.Method.GET;
    protected final static int METHOD_POST = Request.Method.POST;

    public abstract String getUrl();

    public abstract int getMethod();

    public abstract List<NameValuePair> getRequestBody();

    public String getPostBody() {
        return RequestBodyBuilder.build(getRequestBody());
    }

    @Override
    public Request<JSONObject> getRequest() {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "url is empty.");
            }
            return null;
        }
        int method = getMethod();
        String body = getPostBody();
        SuningJsonObjectRequest request = new SuningJsonObjectRequest(method, url, body,
                getResponseListener(), getErrorListener());
        request.addHeaders(getHeaders());
        request.addHeader(SuningCaller.getInstance().getPageHeaderKey(), getPageName());
        request.setBodyContentType(getBodyContentType());
        if (SuningLog.logEnabled) {
            SuningLog.i(TAG, (method == METHOD_GET ? "get" : "post") + " : " + url + "\nrequest body : " + body);
        }
        return request;
    }

    /** A redirect is followed with a GET to its Location; the answer reaches this task as if from the first. */
    @Override
    protected boolean onRedirect(String redirectUrl) {
        if (SuningLog.logEnabled) {
            SuningLog.d(TAG, "Location: " + redirectUrl);
        }
        SuningJsonObjectRequest redirect = new SuningJsonObjectRequest(Request.Method.GET, redirectUrl, "",
                getResponseListener(), getErrorListener());
        redirect.addHeaders(getHeaders());
        redirect.addHeader(SuningCaller.getInstance().getPageHeaderKey(), getPageName());
        SuningCaller.getInstance().addToRequestQueue(redirect, this, false);
        return true;
    }
}
