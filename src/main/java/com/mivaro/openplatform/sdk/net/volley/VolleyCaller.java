/*
 * Holds one process-wide request queue for the platform calls and the cookies they use.
 * getInstance lazily builds the single caller, and init binds it to an application context.
 * getRequestQueue builds and starts the queue on first use, with no response cache and an HTTP
 * stack that handles cookies through the WebView cookie-manager proxy, which is given this
 * caller's own cookie store. Requests are tagged when added so they can be cancelled in groups.
 * The cookie helpers write to that same own store and read only from it.
 */
package com.mivaro.openplatform.sdk.net.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCookieStore;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.openplatform.sdk.net.cookie.WebkitCookieManagerProxy;
import com.mivaro.openplatform.sdk.net.utils.VolleyUtils;

import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;

/**
 * Request queue of the open-platform calls. Its cookies live in the WebView cookie store (through
 * {@link WebkitCookieManagerProxy}) and, for lookups by name, in a cookie store of its own.
 */
public class VolleyCaller {

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance.
     */
    private static volatile VolleyCaller sInstance;

    private final CookieStore mCookieStore = new SuningCookieStore();
    private WebkitCookieManagerProxy mCookieManager;
    private RequestQueue mRequestQueue;
    private Context mContext;

    private VolleyCaller() {
    }

    public static VolleyCaller getInstance() {
        if (sInstance == null) {
            synchronized (VolleyCaller.class) {
                if (sInstance == null) {
                    sInstance = new VolleyCaller();
                }
            }
        }
        return sInstance;
    }

    /** The member number of the signed-in user (its "custno" cookie), or "". */
    public static String getCustNo() {
        return getInstance().getCookieValue("custno");
    }

    /**
     * A new application (a new process, or a new test) gets a new queue, bound to its WebView cookie store.
     */
    public synchronized void init(Context context) {
        if (context != null) {
            // The application context is kept rather than a short-lived Activity; when it is null,
            // the given context is used.
            Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
            // A different application context means the old queue and cookie proxy belong to the
            // old application. The queue is stopped and both are set to null, so getRequestQueue
            // below builds them again.
            if (mContext != null && mContext != app) {
                if (mRequestQueue != null) {
                    mRequestQueue.stop();
                }
                mRequestQueue = null;
                mCookieManager = null;
            }
            mContext = app;
        }
        // Runs even with a null context, so every init call leaves a started queue.
        getRequestQueue();
    }

    private synchronized WebkitCookieManagerProxy cookieManager() {
        if (mCookieManager == null) {
            // ACCEPT_ALL keeps every cookie a server sends, in the store this caller also reads by
            // name.
            mCookieManager = new WebkitCookieManagerProxy(mCookieStore, CookiePolicy.ACCEPT_ALL);
        }
        return mCookieManager;
    }

    private synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // With NoCache nothing is stored, even when a request asks to be cached.
            mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new SuningHurlStack(cookieManager())));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, Object tag, boolean shouldCache) {
        if (request == null) {
            return;
        }
        // A null or empty tag becomes the simple class name, the same default cancelRequests uses
        // for an empty tag, so cancelRequests("") cancels all untagged requests.
        request.setTag(tag == null || "".equals(tag) ? VolleyCaller.class.getSimpleName() : tag);
        request.setShouldCache(shouldCache);
        getRequestQueue().add(request);
    }

    public void cancelRequests(Object tag) {
        // Before the queue exists there is nothing to cancel, and a null tag is ignored.
        if (mRequestQueue != null && tag != null) {
            mRequestQueue.cancelAll("".equals(tag) ? VolleyCaller.class.getSimpleName() : tag);
        }
    }

    /** Stores a cookie for the host of the URL, in both the WebView store and this caller's own store. */
    public void addCookie(String url, String name, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return;
        }
        String domain = VolleyUtils.obtainDomain(url);
        // Version 0 makes toString give the plain name=value form passed to the WebView cookie
        // manager. The domain is the URL's host and the path is /, so the cookie applies to every
        // path on that host.
        HttpCookie cookie = new HttpCookie(name, value == null ? "" : value);
        cookie.setVersion(0);
        cookie.setDomain(domain);
        cookie.setPath("/");
        URI uri;
        try {
            uri = URI.create(url.contains("://") ? url : "http://" + url);
        } catch (IllegalArgumentException e) {
            uri = null;
        }
        mCookieStore.add(uri, cookie);
        try {
            // The WebView store gets the same cookie, keyed by the host.
            android.webkit.CookieManager.getInstance().setCookie(domain, cookie.toString());
        } catch (RuntimeException e) {
            // no WebView provider: the own store still has the cookie
        }
    }

    public void addCookieStore(URI uri, HttpCookie cookie) {
        if (cookie != null) {
            mCookieStore.add(uri, cookie);
        }
    }

    public HttpCookie getCookie(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Returns the first cookie with this name from any domain; the WebView store is not
        // consulted.
        for (HttpCookie cookie : mCookieStore.getCookies()) {
            if (name.equals(cookie.getName())) {
                return cookie;
            }
        }
        return null;
    }

    public String getCookieValue(String name) {
        HttpCookie cookie = getCookie(name);
        // A missing cookie or a null value gives empty text, never null.
        return cookie == null || cookie.getValue() == null ? "" : cookie.getValue();
    }

    public void removeAllCookies() {
        // Only this caller's own store is cleared; cookies already written to the WebView store
        // stay there.
        mCookieStore.removeAll();
    }

    public Context getContext() {
        return mContext;
    }
}
