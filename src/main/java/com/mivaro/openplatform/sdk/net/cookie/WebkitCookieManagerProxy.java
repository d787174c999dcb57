/*
 * Keeps the Android WebView cookie store in step with cookies seen by the java.net HTTP stack.
 * Outgoing requests take their Cookie header only from WebView's store, looked up by the domain
 * that VolleyUtils.obtainDomain derives from the URL. Each incoming Set-Cookie and Set-Cookie2
 * value is copied into WebView's store by sysnCookie, and then the headers are passed to the
 * inherited CookieManager as well.
 */
package com.mivaro.openplatform.sdk.net.cookie;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

import com.android.volley.VolleyLog;
import com.mivaro.openplatform.sdk.net.utils.VolleyUtils;
import com.mivaro.openplatform.sdk.net.volley.VolleyCaller;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 作用:代理webkit管理同步cookie
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class WebkitCookieManagerProxy extends CookieManager {

    private android.webkit.CookieManager mWebkitCookieManager;

    @SuppressLint("NewApi")
    public WebkitCookieManagerProxy(CookieStore store,
                                    CookiePolicy cookiePolicy) {
        super(store, cookiePolicy);
        mWebkitCookieManager = android.webkit.CookieManager.getInstance();
        // Acceptance is switched on for the process-wide WebView store that the constructor
        // fetches.
        mWebkitCookieManager.setAcceptCookie(true);
    }

    /*
     * 获取Cookie
     *
     * (non-Javadoc)
     *
     * @see java.net.CookieManager#get(java.net.URI, java.util.Map)
     */
    @Override
    public Map<String, List<String>> get(URI uri,
                                         Map<String, List<String>> requestHeaders) throws IOException {
        // Null arguments throw here, whereas put returns silently on null.
        if ((uri == null) || (requestHeaders == null)) {
            throw new IllegalArgumentException("Argument is null");
        }

        String url = uri.toString();

        // The inherited store is not read here, so the map holds at most one Cookie entry and is
        // empty when WebView has no cookie for the domain.
        Map<String, List<String>> res = new HashMap<String, List<String>>();

        String cookie = mWebkitCookieManager.getCookie(VolleyUtils.obtainDomain(url));
        if (cookie != null) {
            res.put("Cookie", Arrays.asList(new String[]{cookie}));
        }

        return res;
    }

    /*
     * 同步Cookie
     *
     * (non-Javadoc)
     *
     * @see java.net.CookieManager#put(java.net.URI, java.util.Map)
     */
    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders)
            throws IOException {
        if ((uri == null) || (responseHeaders == null)) {
            return;
        }

        // save cookie
        String url = uri.toString();

        List<String> cookies = responseHeaders.get("Set-Cookie");
        if (cookies != null) {
            Iterator<String> it = cookies.iterator();
            while (it.hasNext()) {
                String cookie = it.next();
                sysnCookie(url, cookie);
            }
        }
        List<String> cookies2 = responseHeaders.get("Set-Cookie2");
        if (cookies2 != null) {
            Iterator<String> it = cookies2.iterator();
            while (it.hasNext()) {
                String cookie = it.next();
                sysnCookie(url, cookie);
            }
        }
        // This runs after the WebView sync, so the inherited store also records the cookies under
        // its own policy.
        super.put(uri, responseHeaders);

    }

    /**
     * 根据url服务器请求解析的cookie同步到webkit cookiemanage
     *
     * @param url
     * @param cookie
     */
    private void sysnCookie(String url, String cookie) {
        try {
            // One header value may parse into several cookies, and only the first of them is
            // synced.
            List<HttpCookie> httpCookies = HttpCookie.parse(cookie);
            if (httpCookies != null && !httpCookies.isEmpty()) {
                HttpCookie webkitCookie = httpCookies.get(0);
                // Version 0 makes HttpCookie.toString give the plain name=value form that is
                // handed to WebView.
                webkitCookie.setVersion(0);
                // Only a cookie without a Domain attribute gets the URL's derived domain and is
                // added to VolleyCaller's store.
                if (webkitCookie.getDomain() == null) {
                    webkitCookie.setDomain(VolleyUtils.obtainDomain(url));
                    VolleyCaller.getInstance().addCookieStore(URI.create(url), webkitCookie);
                }
                mWebkitCookieManager.setCookie(VolleyUtils.obtainDomain(url), webkitCookie.toString());
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so later headers still sync and super.put still
            // runs.
            VolleyLog.e("---sysnCookie--", "" + e.getMessage());
        }
    }
}
