/*
 * Request that trims the response body text and parses it as one JSON object; text that is not a
 * JSON object makes the parse throw JSONException to its caller.
 */
package com.mivaro.mobile.ebuy.snsdk.net.request;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose answer is a JSON object.
 */
public class SuningJsonObjectRequest extends SuningRequest<JSONObject> {

    public SuningJsonObjectRequest(int method, String url, String reqBody, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
        super(method, url, reqBody, listener, errorListener);
    }

    @Override
    protected JSONObject parseNetworkResponse(String jsonStr) throws JSONException {
        return new JSONObject(jsonStr.trim());
    }
}
