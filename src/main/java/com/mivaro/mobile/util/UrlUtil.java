package com.mivaro.mobile.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Url helpers.
 */
public class UrlUtil {

    /** pc or wap product page: .../{shop code, 10 digits}/{product code}.html */
    private static final Pattern SHOP_PRODUCT = Pattern.compile("/(\\d{10})/(\\d+)\\.html");
    /** older product page without shop: .../product/{product code}.html or .../{product code}.html */
    private static final Pattern PRODUCT = Pattern.compile("/(\\d+)\\.html");

    /**
     * The query parameters of a url as strings in a bundle; null for an empty url.
     */
    public static Bundle getParamsInBundle(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bundle bundle = new Bundle();
        int q = url.indexOf('?');
        if (q < 0 || q == url.length() - 1) {
            return bundle;
        }
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            bundle.putString(Uri.decode(key), Uri.decode(value));
        }
        return bundle;
    }

    /**
     * Reads a product page link. Gives [type, product] or [type, shop, product], where type is "1"
     * for an ordinary product and "2" for an overseas (hwg) product; null for other links.
     */
    public static ArrayList<String> pcOrWapDetailUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("product")) {
            return null;
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String type = path.contains("hwg") ? "2" : "1";
        ArrayList<String> list = new ArrayList<String>();
        Matcher m = SHOP_PRODUCT.matcher(path);
        if (m.find()) {
            list.add(type);
            list.add(m.group(1));
            list.add(m.group(2));
            return list;
        }
        m = PRODUCT.matcher(path);
        if (m.find()) {
            list.add(type);
            list.add(m.group(1));
            return list;
        }
        return null;
    }
}
