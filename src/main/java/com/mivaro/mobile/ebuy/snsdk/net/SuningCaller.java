/*
 * Process-wide singleton that owns the SDK's single Volley RequestQueue and the network stack
 * under it. init stores the application context and starts the queue; the queue is otherwise
 * created lazily on the first request. The queue runs with NoCache over BasicNetwork on mStack, so
 * every response comes from the network. Settings such as the OkHttp switch, URL filter, connector
 * and request listener are passed straight to mStack. The cookie helpers read and write the store
 * held by mStack's cookie manager.
 */
package com.mivaro.mobile.ebuy.snsdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.okhttp.SuningOkHttpStack;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The SDK's network entry: one Volley request queue over {@link SuningOkHttpStack} (OkHttp 3, or
 * HttpURLConnection when OkHttp 3 is switched off), and the cookie store that both share.
 */
public class SuningCaller {

    private static final String TAG = "SuningCaller";

    public static final String DEFAULT_PAGE_HEADER_KEY = "pageName";

    /** Rewrites a request URL string before it is used. */
    public interface HttpUrlModifier {
        String performModify(String url);
    }

    /** Hears every failed task before the task itself handles the error. */
    public interface OnTaskErrorListener {
        <T> void onTaskError(SuningNetTask<T> netTask, SuningNetError netError);
    }

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile SuningCaller sInstance;

    private final SuningOkHttpStack mStack = new SuningOkHttpStack();
    private RequestQueue mRequestQueue;
    private Context mContext;
    private boolean mDebug;
    private boolean mOk3Enabled = true;
    private String mPageHeaderKey = DEFAULT_PAGE_HEADER_KEY;
    private HttpUrlModifier mHttpUrlModifier;
    private OnTaskErrorListener mOnTaskErrorListener;

    private SuningCaller() {
        // The stack starts in the same OkHttp state as mOk3Enabled and with no connector, until
        // setHurlConnector supplies one.
        mStack.setEnabled(mOk3Enabled);
        mStack.setHurlConnector(null);
    }

    public static SuningCaller getInstance() {
        if (sInstance == null) {
            synchronized (SuningCaller.class) {
                if (sInstance == null) {
                    sInstance = new SuningCaller();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        // Only the application context is kept, so the singleton never holds on to an activity; a
        // null context is stored as null and the queue still starts.
        mContext = context == null ? null : context.getApplicationContext();
        getRequestQueue();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Synchronized so that two threads racing on the first request cannot build and start two
     * queues.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(mStack));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setOk3Enabled(boolean enabled) {
        mOk3Enabled = enabled;
        mStack.setEnabled(enabled);
    }

    public boolean isOk3Enabled() {
        return mOk3Enabled;
    }

    public void setPageHeaderKey(String key) {
        // An empty or null key is ignored, so the header key keeps its last valid value,
        // "pageName" by default.
        if (!TextUtils.isEmpty(key)) {
            mPageHeaderKey = key;
        }
    }

    public String getPageHeaderKey() {
        return mPageHeaderKey;
    }

    /** The modifier also becomes the stack's URL filter when it is one. */
    public void setHttpUrlModifier(HttpUrlModifier modifier) {
        mHttpUrlModifier = modifier;
        // One object may play both roles; a modifier that is not a UrlFilter leaves the stack's
        // current filter in place.
        if (modifier instanceof SuningHurlStack.UrlFilter) {
            mStack.setUrlFilter((SuningHurlStack.UrlFilter) modifier);
        }
    }

    public HttpUrlModifier getHttpUrlModifier() {
        return mHttpUrlModifier;
    }

    public void setTaskUrlFilter(SuningHurlStack.UrlFilter filter) {
        mStack.setUrlFilter(filter);
    }

    public SuningHurlStack.UrlFilter getTaskUrlFilter() {
        return mStack.getUrlFilter();
    }

    public void setHurlConnector(SuningHurlConnector connector) {
        mStack.setHurlConnector(connector);
    }

    public void setRequestListener(SuningHurlStack.RequestListener listener) {
        mStack.setRequestListener(listener);
    }

    public OkHttpClient getOKHttpClient() {
        return mStack.getOKHttpClient();
    }

    public void setOnTaskErrorListener(OnTaskErrorListener listener) {
        mOnTaskErrorListener = listener;
    }

    public OnTaskErrorListener getOnTaskErrorListener() {
        return mOnTaskErrorListener;
    }

    /**
     * Does nothing when no listener is set; the listener runs on the calling thread.
     */
    public <T> void notifyTaskError(SuningNetTask<T> task, SuningNetError error) {
        if (mOnTaskErrorListener != null) {
            mOnTaskErrorListener.onTaskError(task, error);
        }
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * Queues a request of a task; the request is tagged with the task, so its response and timings reach it.
     * With original true the task records it as its first request (a follow-up, such as a redirect, passes
     * false).
     */
    public <T> void addToRequestQueue(Request<T> request, SuningNetTask<?> task, boolean original) {
        if (request == null) {
            return;
        }
        // Tagging with the task lets cancelAll(task) drop every request of that task, follow-ups
        // included.
        if (task != null) {
            request.setTag(task);
            task.onRequestQueued(request, original);
        }
        if (SuningLog.logEnabled) {
            SuningLog.d(TAG, "queue " + request.getUrl());
        }
        getRequestQueue().add(request);
    }

    public void cancelAll(Object tag) {
        // Before the queue exists there is nothing to cancel, and a null tag is skipped because
        // Volley's cancelAll rejects a null tag.
        if (mRequestQueue != null && tag != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    // ---------------------------------------------------------------- cookies

    public CookieManager getCookieManager() {
        return mStack.getCookieManager();
    }

    private CookieStore store() {
        return getCookieManager().getCookieStore();
    }

    public void addCookie(URI uri, HttpCookie cookie) {
        if (cookie != null) {
            store().add(uri, cookie);
        }
    }

    /** The live cookie of that name, or null. */
    public HttpCookie getCookie(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Several cookies can share a name across domains; the first one the store returns wins.
        for (HttpCookie cookie : store().getCookies()) {
            if (name.equals(cookie.getName())) {
                return cookie;
            }
        }
        return null;
    }

    /** The value of the live cookie of that name, or "". */
    public String getCookieValue(String name) {
        HttpCookie cookie = getCookie(name);
        return cookie == null || cookie.getValue() == null ? "" : cookie.getValue();
    }

    /** Every live cookie of that name with the URI it was stored under; empty when there is none. */
    public Map<URI, HttpCookie> getUriCookie(String name) {
        Map<URI, HttpCookie> map = new HashMap<URI, HttpCookie>();
        if (TextUtils.isEmpty(name)) {
            return map;
        }
        CookieStore store = store();
        for (HttpCookie cookie : store.getCookies()) {
            if (name.equals(cookie.getName())) {
                URI uri = store instanceof SuningCookieStore ? ((SuningCookieStore) store).getUri(cookie) : null;
                if (uri == null && cookie.getDomain() != null) {
                    uri = URI.create("http://" + (cookie.getDomain().startsWith(".")
                            ? cookie.getDomain().substring(1) : cookie.getDomain()));
                }
                if (uri != null) {
                    map.put(uri, cookie);
                }
            }
        }
        return map;
    }

    public List<HttpCookie> getCookies() {
        // A copy is returned, so callers can change the list without touching the store.
        return new ArrayList<HttpCookie>(store().getCookies());
    }

    /** The cookies a request to that URI would carry. */
    public List<HttpCookie> getCookies(URI uri) {
        return new ArrayList<HttpCookie>(store().get(uri));
    }

    public void removeCookie(URI uri, HttpCookie cookie) {
        store().remove(uri, cookie);
    }

    public void removeAllCookies() {
        store().removeAll();
    }
}
