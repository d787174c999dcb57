/*
 * Joins parameters into a name=value&name=value string used as the request body; a null or empty
 * list gives the empty string.
 */
package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Form-urlencoded body of a parameter list: values are UTF-8 encoded, names are taken as given.
 */
final class RequestBodyBuilder {

    private RequestBodyBuilder() {
    }

    static String build(List<NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (NameValuePair nvp : params) {
            if (nvp == null) {
                continue;
            }
            String value = nvp.getValue();
            // Null and empty values both become an empty value, so ("q","a b") and ("page",null)
            // give "q=a+b&page=".
            if (TextUtils.isEmpty(value)) {
                value = "";
            } else {
                try {
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    SuningLog.w("RequestBodyBuilder", e);
                }
            }
            // The separator goes before every pair except the first one written, so skipped null
            // entries leave no stray &.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(nvp.getName()).append('=').append(value);
        }
        return sb.toString();
    }
}
