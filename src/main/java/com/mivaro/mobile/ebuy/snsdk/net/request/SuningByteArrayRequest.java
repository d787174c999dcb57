/*
 * Delivers the raw response bytes as the result, with no charset decoding or string parsing, and
 * still fails with a NotLoginError when the passport login flag header is present. Because this
 * override replaces the base parser, the string overload is never reached and no parse times are
 * recorded on the tag.
 */
package com.mivaro.mobile.ebuy.snsdk.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mivaro.mobile.ebuy.snsdk.net.model.NotLoginError;

import java.util.Map;

import org.json.JSONException;

public class SuningByteArrayRequest extends SuningRequest<byte[]> {
    private static final String TAG = "SuningByteArrayRequest";

    public SuningByteArrayRequest(int method, String url, String reqBody, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, reqBody, listener, errorListener);
    }

    @Override
    @Deprecated
    protected byte[] parseNetworkResponse(String response) throws JSONException {
        return new byte[0];
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        NotLoginError error = catchNotLoginError(headers);
        if (error != null) {
            return Response.error(error);
        } else {
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
