package com.mivaro.openplatform.sdk.net.volley;

import android.text.TextUtils;

import com.mivaro.openplatform.sdk.net.utils.VolleParamsEntry;
import com.mivaro.openplatform.sdk.net.utils.VolleyConfig;
import com.mivaro.openplatform.sdk.net.utils.VolleyUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of an open-platform request: name/value pairs in the order they were put (a second put of a
 * name replaces its value), or one JSON text.
 */
public class AjaxParams {

    private static final String JSON_CONTENT_TYPE = "application/json; charset=" + VolleyConfig.CHARSETNAME;

    private final List<VolleParamsEntry> mParams = new ArrayList<VolleParamsEntry>();
    private String mJsonParams;

    public AjaxParams() {
    }

    public AjaxParams(String jsonParams) {
        mJsonParams = jsonParams;
    }

    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        VolleParamsEntry entry = new VolleParamsEntry(key, value == null ? "" : value);
        int i = mParams.indexOf(entry);
        if (i >= 0) {
            mParams.set(i, entry);
        } else {
            mParams.add(entry);
        }
    }

    public void remove(String key) {
        mParams.remove(new VolleParamsEntry(key, null));
    }

    public String getJsonParams() {
        return mJsonParams;
    }

    /** "a=1&b=2" with the values as given. */
    public String getUrlParams() {
        return join(false);
    }

    /** "a=1&b=x%20y" with the values URL-encoded in UTF-8. */
    public String getURLEncoderParams() {
        return join(true);
    }

    private String join(boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (VolleParamsEntry e : mParams) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.k).append('=').append(encode ? VolleyUtils.toURLEncoder(e.v, VolleyConfig.CHARSETNAME) : e.v);
        }
        return sb.toString();
    }

    /** JSON for JSON params; null keeps the request's form content type. */
    public String getContentType() {
        return TextUtils.isEmpty(mJsonParams) ? null : JSON_CONTENT_TYPE;
    }

    private byte[] body(boolean isURLEncoder) {
        String text = !TextUtils.isEmpty(mJsonParams) ? mJsonParams : join(isURLEncoder);
        try {
            return text.getBytes(VolleyConfig.CHARSETNAME);
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    public long getContentLength() {
        return body(true).length;
    }

    public void writeTo(OutputStream out, boolean isURLEncoder) throws IOException {
        out.write(body(isURLEncoder));
        out.flush();
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(mJsonParams) ? getUrlParams() : mJsonParams;
    }
}
