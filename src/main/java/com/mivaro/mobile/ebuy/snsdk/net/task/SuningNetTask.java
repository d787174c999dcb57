/*
 * Base for one network exchange: execute() asks the subclass for a Volley request, marks the task
 * running and queues it through SuningCaller, and the task's own two listeners receive the
 * outcome. A response passes through onNetResponse; a failure first goes through redirect handling
 * and then onNetErrorResponse. Either way, deliverResult hands the result to the OnResultListener
 * and then reports onFinished. cancel() stops the current request, and both handlers drop anything
 * that arrives after it. Timing and response fields are filled in during the exchange, by
 * SuningCaller, the request and the handlers, for later reading.
 */
package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResponse;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.Map;

/**
 * A network task on the SDK's Volley queue. execute() builds the request ({@link #getRequest()}) and queues it;
 * the response is turned into a {@link SuningNetResult} by {@link #onNetResponse} (or {@link #onNetErrorResponse}
 * on failure) and handed to the {@link OnResultListener} on the main thread, then the lifecycle callbacks hear
 * onFinished.
 */
public abstract class SuningNetTask<T> {

    private static final String TAG = "SuningNetTask";

    /**
     * Loading types stored by setLoadingType; this class only keeps the value, which defaults to 1
     * (TL_TYPE_NORMAL).
     */
    public final static int TL_TYPE_NONE = 0;
    public final static int TL_TYPE_NORMAL = 1;
    public final static int TL_TYPE_FOLLOW_UP = 2;

    public interface OnResultListener {
        <T> void onResult(SuningNetTask<T> task, SuningNetResult result);
    }

    public interface LifecycleCallbacks {
        <T> void onStart(SuningNetTask<T> task);

        <T> void onCanceled(SuningNetTask<T> task);

        <T> void onFinished(SuningNetTask<T> task);
    }

    private int id;
    private Object mTag;
    private String pageName = "";
    private int loadingType = TL_TYPE_NORMAL;
    private boolean loadingCancelable = false;
    /**
     * isRunning is true from onStart() until onCanceled() or onFinished(); mCanceled never goes
     * back to false, so a canceled task cannot be executed again.
     */
    private boolean isRunning;
    private boolean mCanceled;
    private OnResultListener onResultListener;
    private LifecycleCallbacks lifecycleCallbacks;

    /**
     * mOriginalRequest is the first request of the exchange and mCurrentRequest is the one in
     * flight, which differs after a redirect; cancel() targets the current one.
     */
    private Request<?> mOriginalRequest;
    private Request<?> mCurrentRequest;
    private SuningNetResponse mNetworkResponse;
    /**
     * Stays -1 until a response or an error with a status arrives.
     */
    private int mResponseCode = -1;
    private long mRequestStartTime;
    private long mRequestFinishTime;
    private long mDataStartTime;
    private long mDataEndTime;

    /**
     * One listener pair per task, shared by the first request and any redirect request, so every
     * answer reaches the same handlers.
     */
    private final Response.Listener<T> mResponseListener = new Response.Listener<T>() {
        @Override
        public void onResponse(T response) {
            handleResponse(response);
        }
    };

    private final Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            handleError(error);
        }
    };

    /** The request this task sends; null when it cannot be built (then execute() does nothing). */
    public abstract Request<T> getRequest();

    /** Turns the parsed response into the result the listener gets. */
    public abstract SuningNetResult onNetResponse(T response);

    /** Turns a failure into the result the listener gets. */
    public abstract SuningNetResult onNetErrorResponse(SuningNetError error);

    // ---------------------------------------------------------------- attributes

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        // Null becomes "", so the stored page name used for the page header is never null.
        this.pageName = pageName == null ? "" : pageName;
    }

    public void setLoadingType(int t) {
        loadingType = t;
    }

    public int getLoadingType() {
        return loadingType;
    }

    public void setLoadingCancelable(boolean f) {
        loadingCancelable = f;
    }

    public boolean isLoadingCancelable() {
        return loadingCancelable;
    }

    public final void setOnResultListener(OnResultListener l) {
        onResultListener = l;
    }

    public OnResultListener getOnResultListener() {
        return onResultListener;
    }

    public void setLifecycleCallbacks(LifecycleCallbacks callbacks) {
        lifecycleCallbacks = callbacks;
    }

    /** Extra request headers; null for none. */
    public Map<String, String> getHeaders() {
        return null;
    }

    /** Content type of the body; null keeps the form-urlencoded default. */
    public String getBodyContentType() {
        return null;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public boolean isRunning() {
        return isRunning;
    }

    protected Response.Listener<T> getResponseListener() {
        return mResponseListener;
    }

    protected Response.ErrorListener getErrorListener() {
        return mErrorListener;
    }

    // ---------------------------------------------------------------- run

    public void execute() {
        // A call while running or after cancel() is ignored; once finished, the task may be
        // executed again, which builds a fresh request.
        if (isRunning() || isCanceled()) {
            if (SuningLog.logEnabled) {
                SuningLog.w(this, "is running or is canceled.");
            }
            return;
        }
        Request<T> request = getRequest();
        if (request == null) {
            if (SuningLog.logEnabled) {
                SuningLog.e(this, "request is null.");
            }
            return;
        }
        request.setShouldCache(false);
        // onStart() runs before queuing so that isRunning is already true if cancel() or an answer
        // comes in.
        onStart();
        SuningCaller.getInstance().addToRequestQueue(request, this, true);
    }

    public void cancel() {
        if (!isCanceled()) {
            // The flag is set before the request is canceled, so a callback already on its way is
            // dropped by the isCanceled() check in the handlers.
            mCanceled = true;
            if (mCurrentRequest != null) {
                mCurrentRequest.cancel();
            }
            // onCanceled() fires only for a running task; canceling a task that is not running
            // fires no callback.
            if (isRunning) {
                onCanceled();
            }
        }
    }

    /** Called by the caller when a request of this task is queued. */
    public void onRequestQueued(Request<?> request, boolean original) {
        // With original false, as for a redirect, the first request and its start time are kept
        // unless none was recorded yet; e.g. with a start at 1000 and a redirect at 1200,
        // getRequestStartTime() stays 1000.
        mCurrentRequest = request;
        if (original || mOriginalRequest == null) {
            mOriginalRequest = request;
            mRequestStartTime = System.currentTimeMillis();
        }
    }

    /** Called by the request with the raw response and the time its body took to parse. */
    public void setNetworkResponse(SuningNetResponse response) {
        mNetworkResponse = response;
        if (response != null) {
            // A null response leaves the code unchanged, so a status recorded by handleError
            // stays.
            mResponseCode = response.statusCode;
        }
    }

    protected void onStart() {
        isRunning = true;
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onStart(this);
        }
    }

    protected void onCanceled() {
        isRunning = false;
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onCanceled(this);
        }
    }

    protected void onFinished() {
        isRunning = false;
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onFinished(this);
        }
    }

    protected void onRetry(int retryCount, Request<T> request) {
        // nothing by default
    }

    /**
     * A 3xx answer with a Location header; return true when the task has followed it itself (the error then
     * goes no further).
     */
    protected boolean onRedirect(String redirectUrl) {
        return false;
    }

    private void handleResponse(T response) {
        // Answers after cancel() are dropped without a callback, so neither the listener nor
        // onFinished hears of them.
        if (isCanceled()) {
            return;
        }
        mRequestFinishTime = System.currentTimeMillis();
        SuningNetResult result;
        mDataStartTime = System.currentTimeMillis();
        // The finally block stamps the data end time even when onNetResponse throws; the exception
        // still propagates and no result is delivered.
        try {
            result = onNetResponse(response);
        } finally {
            mDataEndTime = System.currentTimeMillis();
        }
        // A null result becomes a bare failure (success false, code 0), so the listener always
        // receives a result.
        if (result == null) {
            result = new BasicNetResult(false);
        }
        deliverResult(result);
    }

    private void handleError(VolleyError error) {
        if (isCanceled()) {
            return;
        }
        NetworkResponse nr = error == null ? null : error.networkResponse;
        if (nr != null) {
            mResponseCode = nr.statusCode;
            // A 3xx error with a Location header, looked up capitalized and then lowercase because
            // the map may match case exactly, is offered to onRedirect(); when that returns true,
            // the error stops here and the task stays running for the new request.
            if (nr.statusCode >= 300 && nr.statusCode < 400 && nr.headers != null) {
                String location = nr.headers.get("Location");
                if (location == null) {
                    location = nr.headers.get("location");
                }
                if (!TextUtils.isEmpty(location) && onRedirect(location)) {
                    return;
                }
            }
        }
        // The finish time is stamped only for errors that are not followed as redirects.
        mRequestFinishTime = System.currentTimeMillis();
        SuningNetError netError = SuningNetError.from(error);
        if (SuningLog.logEnabled) {
            SuningLog.e(this, "net error : " + netError);
        }
        // SuningCaller hears of the error before the task builds its own result.
        SuningCaller.getInstance().notifyTaskError(this, netError);
        SuningNetResult result = onNetErrorResponse(netError);
        if (result == null) {
            // Fallback failure whose code is the errorType, e.g. 2 for a timeout, and whose
            // message is the error's message.
            result = new BasicNetResult(netError.errorType, netError.getMessage());
        }
        deliverResult(result);
    }

    /**
     * The listener runs before onFinished(), so isRunning is still true inside onResult.
     */
    private void deliverResult(SuningNetResult result) {
        if (onResultListener != null) {
            onResultListener.onResult(this, result);
        }
        onFinished();
    }

    // ---------------------------------------------------------------- timings

    public Request<?> getOriginalRequest() {
        return mOriginalRequest;
    }

    /** The headers the first request was sent with (null before it is built). */
    public Map<String, String> getRequestHeaders() {
        // Reads the headers of the first request, not of a redirect; an AuthFailureError from
        // Volley's getHeaders() gives null.
        if (mOriginalRequest == null) {
            return null;
        }
        try {
            return mOriginalRequest.getHeaders();
        } catch (AuthFailureError e) {
            return null;
        }
    }

    /** The headers of the response (null before it arrives). */
    public Map<String, String> getResponseHeaders() {
        return mNetworkResponse == null ? null : mNetworkResponse.headers;
    }

    public SuningNetResponse getNetworkResponse() {
        return mNetworkResponse;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * Returns 0 before a response arrives or when its body is null.
     */
    public long getResponseSize() {
        return mNetworkResponse == null ? 0 : mNetworkResponse.getResponseSize();
    }

    public long getRequestStartTime() {
        return mRequestStartTime;
    }

    public long getRequestFinishTime() {
        return mRequestFinishTime;
    }

    public long getRequestTimeMs() {
        // Prefers Volley's measured network time; otherwise it uses finish minus start, e.g. 1000
        // to 1350 gives 350, and 0 while no finish time is set.
        if (mNetworkResponse != null && mNetworkResponse.networkTimeMs > 0) {
            return mNetworkResponse.networkTimeMs;
        }
        return mRequestFinishTime > 0 ? mRequestFinishTime - mRequestStartTime : 0;
    }

    public long getParseStartTime() {
        return mNetworkResponse == null ? 0 : mNetworkResponse.getParseStartTime();
    }

    public long getParseFinishTime() {
        return mNetworkResponse == null ? 0 : mNetworkResponse.getParseFinishTime();
    }

    public long getParseTimeMs() {
        return mNetworkResponse == null ? 0 : mNetworkResponse.getParseTimeMs();
    }

    public long getDataStartTime() {
        return mDataStartTime;
    }

    public long getDataEndTime() {
        return mDataEndTime;
    }
}
