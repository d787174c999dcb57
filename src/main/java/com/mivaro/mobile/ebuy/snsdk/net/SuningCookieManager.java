/*
 * CookieManager that stores every cookie in a SuningCookieStore and builds the request Cookie
 * header itself. get asks the store for the cookies of the host, filters them by expiry, secure
 * flag and path, and keeps the first cookie of each name. put parses Set-Cookie and Set-Cookie2
 * headers, fills in a default path, stores each cookie and copies the raw header value to the
 * WebView cookie manager.
 */
package com.mivaro.mobile.ebuy.snsdk.net;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The SDK cookie manager: accepts every cookie into a {@link SuningCookieStore}, hands it on to the WebView's
 * cookie store, and answers a request with one "Cookie" header of the form "a=1; b=2".
 */
public class SuningCookieManager extends CookieManager {

    public SuningCookieManager() {
        super(new SuningCookieStore(), CookiePolicy.ACCEPT_ALL);
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        if (uri == null || requestHeaders == null) {
            throw new IllegalArgumentException("Argument is null");
        }
        String host = uri.getHost();
        String path = uri.getPath();
        if (path == null || path.length() == 0) {
            path = "/";
        }
        // A secure cookie is left out of plain http requests; the scheme test ignores case.
        boolean secure = "https".equalsIgnoreCase(uri.getScheme());
        StringBuilder sb = new StringBuilder();
        List<HttpCookie> sent = new ArrayList<HttpCookie>();
        for (HttpCookie cookie : getCookieStore().get(uri)) {
            if (host == null || cookie.hasExpired() || (cookie.getSecure() && !secure)) {
                continue;
            }
            String cookiePath = cookie.getPath();
            // A cookie path must prefix the request path: cookie path /shop is sent to /shop/cart
            // but not to /cart, and a cookie without a path is sent to any path.
            if (cookiePath != null && cookiePath.length() > 0 && !path.startsWith(cookiePath)) {
                continue;
            }
            // Only the first cookie of a name is sent, in the order the store returns them; later
            // cookies of that name are skipped.
            boolean shadowed = false;
            for (HttpCookie s : sent) {
                if (s.getName().equals(cookie.getName())) {
                    shadowed = true;
                    break;
                }
            }
            if (shadowed) {
                continue;
            }
            sent.add(cookie);
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append('=').append(cookie.getValue() == null ? "" : cookie.getValue());
        }
        // A header is returned even when no cookie matches, with an empty value, and
        // SuningHurlStack does not send an empty value.
        return Collections.singletonMap("Cookie", Collections.singletonList(sb.toString()));
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        if (uri == null || responseHeaders == null) {
            throw new IllegalArgumentException("Argument is null");
        }
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            String name = header.getKey();
            if (name == null || header.getValue() == null
                    || !(name.equalsIgnoreCase("Set-Cookie") || name.equalsIgnoreCase("Set-Cookie2"))) {
                continue;
            }
            for (String value : header.getValue()) {
                if (value == null) {
                    continue;
                }
                List<HttpCookie> cookies;
                try {
                    // A header value that HttpCookie cannot parse is skipped and is then not
                    // handed to the WebView either.
                    cookies = HttpCookie.parse(value);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                for (HttpCookie cookie : cookies) {
                    if (cookie.getPath() == null) {
                        // Without a Path attribute, the default is the request path up to its last
                        // slash: /a/b/c gives /a/b/, /a gives /, and an empty path gives /.
                        String path = uri.getPath();
                        if (path == null || path.length() == 0) {
                            path = "/";
                        } else if (!path.endsWith("/")) {
                            int i = path.lastIndexOf('/');
                            path = i > 0 ? path.substring(0, i + 1) : "/";
                        }
                        cookie.setPath(path);
                    }
                    getCookieStore().add(uri, cookie);
                }
                // the WebView's store (process-wide) gets the cookie for its host too, as WebkitCookieManagerProxy does
                android.webkit.CookieManager.getInstance().setCookie(uri.toString(), value);
            }
        }
    }
}
