/*
 * Keeps cookies in an insertion-ordered list of entries, each holding the cookie and its URI
 * reduced to scheme and host; every public method synchronizes on the store. add replaces an
 * earlier cookie with the same name, domain and path (for host-only cookies, also the same host)
 * and does not keep a cookie whose max-age is 0. get and getCookies remove expired entries as they
 * read.
 */
package com.mivaro.mobile.ebuy.snsdk.net;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * In-memory cookie store that remembers the URI each cookie was stored under. A cookie with a domain reaches
 * that domain and its sub-domains; one without a domain reaches the host of its URI only.
 */
public class SuningCookieStore implements CookieStore {

    private static final class Entry {
        final URI uri;
        final HttpCookie cookie;

        Entry(URI uri, HttpCookie cookie) {
            this.uri = uri;
            this.cookie = cookie;
        }
    }

    private final List<Entry> entries = new ArrayList<Entry>();

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie is null");
        }
        URI key = effective(uri);
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            Entry e = it.next();
            if (same(e, key, cookie)) {
                it.remove();
            }
        }
        // Max-age 0 acts as a delete: the old entry is gone and nothing is added. A negative
        // max-age, which means no expiry, is stored.
        if (cookie.getMaxAge() != 0) {
            entries.add(new Entry(key, cookie));
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        String host = uri == null ? null : uri.getHost();
        if (host == null) {
            return result;
        }
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            Entry e = it.next();
            if (e.cookie.hasExpired()) {
                it.remove();
                continue;
            }
            if (matches(e, host)) {
                result.add(e.cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            Entry e = it.next();
            if (e.cookie.hasExpired()) {
                it.remove();
            } else {
                result.add(e.cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<URI>();
        for (Entry e : entries) {
            // Each URI is listed once, in the order its first entry was added.
            if (e.uri != null && !result.contains(e.uri)) {
                result.add(e.uri);
            }
        }
        return result;
    }

    /** The URI under which the live cookie of that name was stored, or null. */
    public synchronized URI getUri(HttpCookie cookie) {
        for (Entry e : entries) {
            // Compared by identity, so only the very object the store holds, as returned by get or
            // getCookies, is found.
            if (e.cookie == cookie) {
                return e.uri;
            }
        }
        return null;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        URI key = effective(uri);
        boolean removed = false;
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            Entry e = it.next();
            // With a null uri the cookie is removed under every URI; otherwise only the entry
            // under the same scheme-and-host key is removed. HttpCookie equality compares name,
            // domain and path.
            if (e.cookie.equals(cookie) && (uri == null || eq(e.uri, key))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean had = !entries.isEmpty();
        entries.clear();
        return had;
    }

    private static boolean matches(Entry e, String host) {
        String domain = e.cookie.getDomain();
        if (domain != null && domain.length() > 0) {
            String d = domain.startsWith(".") ? domain.substring(1) : domain;
            // Domain match: ".example.com" or "example.com" matches example.com and m.example.com
            // but not myexample.com, because the suffix test adds a dot.
            return host.equalsIgnoreCase(d) || host.toLowerCase().endsWith("." + d.toLowerCase());
        }
        // A host-only cookie needs the exact host it was stored under, ignoring case.
        return e.uri != null && e.uri.getHost() != null && e.uri.getHost().equalsIgnoreCase(host);
    }

    private static boolean same(Entry e, URI key, HttpCookie cookie) {
        if (!e.cookie.getName().equalsIgnoreCase(cookie.getName())) {
            return false;
        }
        if (!eqIgnoreCase(e.cookie.getDomain(), cookie.getDomain()) || !eq(e.cookie.getPath(), cookie.getPath())) {
            return false;
        }
        // Host-only cookies of one name and path stay apart per host, while domain cookies replace
        // each other whatever URI they came under.
        return cookie.getDomain() != null || eq(hostOf(e.uri), hostOf(key));
    }

    private static String hostOf(URI uri) {
        return uri == null ? null : uri.getHost();
    }

    private static URI effective(URI uri) {
        if (uri == null || uri.getHost() == null) {
            return uri;
        }
        try {
            // A URI without a scheme gets http; if building the URI fails, the URI is kept as
            // given.
            return new URI(uri.getScheme() == null ? "http" : uri.getScheme(), uri.getHost(), null, null);
        } catch (Exception e) {
            return uri;
        }
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static boolean eqIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
