package com.mivaro.openplatform.sdk.net.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VolleyUtils {

    /** The value URL-encoded in that charset; "" for null, the value itself when the charset is unknown. */
    public static String toURLEncoder(String value, String charset) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, TextUtils.isEmpty(charset) ? VolleyConfig.CHARSETNAME : charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The host of a URL ("a.b.com" for "https://a.b.com/x"), or the text itself when it has none. */
    public static String obtainDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String host = Uri.parse(url).getHost();
        return TextUtils.isEmpty(host) ? url : host;
    }
}
