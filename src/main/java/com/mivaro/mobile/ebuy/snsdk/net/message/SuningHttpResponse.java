package com.mivaro.mobile.ebuy.snsdk.net.message;

import org.apache.http.StatusLine;
import org.apache.http.message.BasicHttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP response that also keeps the headers of the request that produced it.
 */
public class SuningHttpResponse extends BasicHttpResponse {

    private final Map<String, String> mRequestHeaders = new HashMap<String, String>();

    public SuningHttpResponse(StatusLine statusLine) {
        super(statusLine);
    }

    public void putRequestHeader(String name, String value) {
        mRequestHeaders.put(name, value);
    }

    public Map<String, String> getRequestHeaders() {
        return mRequestHeaders;
    }
}
