/*
 * Base for tasks answered with a JSON array: a subclass supplies the URL, HTTP method and
 * parameter list, getRequest() turns them into a SuningJsonArrayRequest wired to the task's own
 * listeners, and onRedirect() reissues the request to a new location.
 */
package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningJsonArrayRequest;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONArray;

import java.util.List;

/**
 * A task whose answer is a JSON array; otherwise as {@link SuningJsonTask}.
 */
public abstract class SuningJsonArrayTask extends SuningNetTask<JSONArray> {

    private static final String TAG = "SuningJsonArrayTask";

    protected final static int METHOD_GET = Request.Method.GET;
    protected final static int METHOD_POST = Request.Method.POST;

    public abstract String getUrl();

    public abstract int getMethod();

    public abstract List<NameValuePair> getRequestBody();

    /**
     * Encodes getRequestBody() through RequestBodyBuilder, so a null list sends an empty body.
     */
    public String getPostBody() {
        return RequestBodyBuilder.build(getRequestBody());
    }

    @Override
    public Request<JSONArray> getRequest() {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, "url is empty.");
            }
            // A null request makes execute() stop before onStart(), so no lifecycle callback
            // fires.
            return null;
        }
        int method = getMethod();
        String body = getPostBody();
        SuningJsonArrayRequest request = new SuningJsonArrayRequest(method, url, body,
                getResponseListener(), getErrorListener());
        request.addHeaders(getHeaders());
        // The page name goes in a header whose key comes from SuningCaller; the value is "" when
        // no page name was set.
        request.addHeader(SuningCaller.getInstance().getPageHeaderKey(), getPageName());
        request.setBodyContentType(getBodyContentType());
        return request;
    }

    @Override
    protected boolean onRedirect(String redirectUrl) {
        // The redirect always uses GET with an empty body and no custom content type, and it is
        // queued with original=false so the task keeps the first request and its start time.
        SuningJsonArrayRequest redirect = new SuningJsonArrayRequest(Request.Method.GET, redirectUrl, "",
                getResponseListener(), getErrorListener());
        redirect.addHeaders(getHeaders());
        redirect.addHeader(SuningCaller.getInstance().getPageHeaderKey(), getPageName());
        SuningCaller.getInstance().addToRequestQueue(redirect, this, false);
        return true;
    }
}
