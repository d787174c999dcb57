/*
 * Request that trims the response body text and parses it as a JSON array; text that is not a JSON
 * array makes the parse throw JSONException to its caller.
 */
package com.mivaro.mobile.ebuy.snsdk.net.request;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A request whose answer is a JSON array.
 */
public class SuningJsonArrayRequest extends SuningRequest<JSONArray> {

    public SuningJsonArrayRequest(int method, String url, String reqBody, Response.Listener<JSONArray> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, reqBody, listener, errorListener);
    }

    @Override
    protected JSONArray parseNetworkResponse(String jsonStr) throws JSONException {
        return new JSONArray(jsonStr.trim());
    }
}
