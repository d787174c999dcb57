/*
 * Uploads form fields, files and in-memory byte arrays as one multipart OkHttp request on a
 * background thread, and delivers a SuningNetResult on the main thread. execute checks the task
 * state and builds the request and its headers, wrapping the body for progress reporting when a
 * listener is set. It then derives a client with 30-second timeouts and redirects turned on, calls
 * onStart, and starts a new thread that runs run. run executes the call synchronously and turns
 * the response into a result through the subclass hooks onNetResponse and onNetErrorResponse. It
 * posts that result to a main-looper handler, which calls the result listener and then onFinished.
 * cancel sets a flag that is never cleared, cancels the call and fires onCanceled.
 */
package com.mivaro.mobile.ebuy.snsdk.net.task;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于OkHttp的文件上传请求
 */
public abstract class SuningFileTask implements Runnable {
    protected final static String METHOD_POST = "POST";
    protected final static String METHOD_PUT = "PUT";

    /**
     * Default media type for files from getPostFileList, for map files with a null type, and for
     * every byte-array part.
     */
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * Built once when the class loads, from the OS release, the default language and the device
     * model. buildRequest puts it first, so a "User-Agent" entry returned by getHeaders replaces
     * it.
     */
    public static String USER_AGENT = "Mozilla/5.0"
            + "(Linux; U;SNEBUY-APP;SNCLIENT; "
            + "Android " + Build.VERSION.RELEASE + "; "
            + Locale.getDefault().getLanguage() + "; "
            + Build.MODEL + ") "
            + "AppleWebKit/533.0 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

    /**
     * 文件上传进度监听器
     */
    public interface ProgressListener {
        /**
         * Called from the upload sink on the thread that run executes on, not on the main thread.
         * done is true when the bytes written equal the content length.
         */
        void update(long progress, long total, boolean done);

        void exception(Exception e);
    }

    /**
     * 生命周期回调监听器
     *
     */
    public interface LifecycleCallbacks {
        void onStart(SuningFileTask task);

        void onCanceled(SuningFileTask task);

        void onFinished(SuningFileTask task);
    }

    public interface OnResultListener {
        void onResult(SuningFileTask task, SuningNetResult r);
    }

    /**
     * These values are only stored in loadingType and returned by getLoadingType. The default is
     * TL_TYPE_NORMAL.
     */
    public final static int TL_TYPE_NONE = 0;
    public final static int TL_TYPE_NORMAL = 1;
    public final static int TL_TYPE_FOLLOW_UP = 2;

    public abstract String getUrl();

    public abstract SuningNetResult onNetResponse(JSONObject obj);

    public abstract SuningNetResult onNetErrorResponse(int status, String exception);

    /**
     * Instance map that keeps its entries across buildRequest calls, so headers put during an
     * earlier execute are still present on a later one.
     */
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private ProgressListener progressListener;
    private OnResultListener onResultListener;

    private Object mTag = null;
    private int id;
    private String pageName;
    private LifecycleCallbacks lifecycleCallbacks;
    private boolean isRunning;
    private boolean mCanceled = false;
    private int loadingType = TL_TYPE_NORMAL;
    private boolean loadingCancelable = false;
    /**
     * Set by execute before the worker thread starts. run executes it and cancel aborts it.
     */
    private Call mRequestCall;

    public final static String NAME_FILE_DEF = "file"; // 默认的上传文件表单名称

    /**
     * 设置任务的唯一标识
     *
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 获取该任务的唯一标识
     *
     * @return
     */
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

    /**
     * 设置页面名称，作为请求头发送到服务器
     *
     * @param pageName
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
        // Null is stored as "", so the page header put in buildRequest always has a non-null value
        // and is not skipped.
        if (null == this.pageName) {
            this.pageName = "";
        }
    }

    /**
     * 取消当前任务
     */
    public void cancel() {
        // A repeated cancel does nothing. Because mCanceled is never reset, a canceled task
        // refuses every later execute.
        if (!isCanceled()) {
            mCanceled = true;
            if (mRequestCall != null) {
                mRequestCall.cancel();
            }
            onCanceled();
        }
    }

    /**
     * 设置任务生命周期回调监听器
     *
     * @param callbacks
     */
    public void setLifecycleCallbacks(LifecycleCallbacks callbacks) {
        lifecycleCallbacks = callbacks;
    }

    /**
     * 设置结果监听器
     *
     * @param l
     */
    public final void setOnResultListener(OnResultListener l) {
        onResultListener = l;
    }

    /**
     * 设置上传文件进度监听
     *
     * @param l
     */
    public final void setProgressListener(ProgressListener l) {
        progressListener = l;
    }

    protected void onStart() {
        isRunning = true;
        if (null != lifecycleCallbacks) {
            lifecycleCallbacks.onStart(this);
        }
    }

    protected void onCanceled() {
        isRunning = false;
        if (null != lifecycleCallbacks) {
            lifecycleCallbacks.onCanceled(this);
        }
    }

    protected void onRetry(int i, Request r) {
        // 默认不执行任何操作
    }

    protected void onFinished() {
        isRunning = false;
        if (null != lifecycleCallbacks) {
            lifecycleCallbacks.onFinished(this);
        }
    }

    /**
     * 当前项已取消
     *
     * @return
     */
    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * 当前项是否正在运行
     *
     * @return
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 设置当前加载类型
     *
     * @param t
     */
    public void setLoadingType(int t) {
        loadingType = t;
    }

    /**
     * 获取当前的加载类型
     *
     * @return
     */
    public int getLoadingType() {
        return loadingType;
    }

    /**
     * 设置当前加载框是否可以取消
     *
     * @param f
     */
    public void setLoadingCancelable(boolean f) {
        loadingCancelable = f;
    }

    /**
     * 当前加载框是否可以取消，默认为false
     *
     * @return
     */
    public boolean isLoadingCancelable() {
        return loadingCancelable;
    }

    public String getFileFormName() {
        return NAME_FILE_DEF;
    }

    public String getFileFormName(int index) {
        return getFileFormName();
    }

    public String getMethod() {
        return METHOD_POST;
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    public abstract List<NameValuePair> getPostTextList();

    public abstract List<File> getPostFileList();

    /**
     * 获取OKHttp 文件列表，与getPostFileList()方法二选一
     *
     * @return
     */
    public Map<File, MediaType> getFileMap() {
        // When this map is non-null and non-empty it is used and getPostFileList is ignored.
        return null;
    }

    public Map<String, byte[]> getByteArrayMap() {
        return null;
    }

    public final void execute() {
        // Guards against a second start while a call is in flight and against any start after
        // cancel.
        if (isRunning() || isCanceled()) {
            if (SuningLog.logEnabled) {
                SuningLog.w(this, "is running or is canceled.");
            }
        } else {
            String url = getUrl();
            if (TextUtils.isEmpty(url)) {
                if (SuningLog.logEnabled) {
                    SuningLog.e(this, "url is empty.");
                }
            } else {

                Request request = buildRequest(url);
                if (null != request) {
                    OkHttpClient client = SuningCaller.getInstance().getOKHttpClient();
                    // newBuilder derives a client from the shared one, overriding only the
                    // timeouts and the redirect settings shown.
                    OkHttpClient.Builder cb = client.newBuilder()
                            .connectTimeout(30000 , TimeUnit.MILLISECONDS)
                            .readTimeout(30000 , TimeUnit.MILLISECONDS)
                            .writeTimeout(30000 , TimeUnit.MILLISECONDS);
                    if (!client.followRedirects() || !client.followSslRedirects()) {
                        cb.followRedirects(true).followSslRedirects(true);
                    }
                    client = cb.build();

                    // The call is created before onStart, so a cancel made from the onStart
                    // callback can reach it.
                    mRequestCall = client.newCall(request);

                    onStart();
                    new Thread(this).start();

                }
            }


        }
    }

    /**
     * Headers go in this order: User-Agent, then the subclass headers, then the page name. A later
     * put with the same key wins, so the page header cannot be overridden. Keys that are empty or
     * null, and null values, are skipped. A header that OkHttp rejects with
     * IllegalArgumentException is logged and left out.
     */
    private Request buildRequest(String url) {
        Request request = null;
        Request.Builder requestb = new Request.Builder();
        SuningCaller.HttpUrlModifier m = SuningCaller.getInstance().getHttpUrlModifier();
        requestb.url(null == m ? url : m.performModify(url));
        mHeaders.put("User-Agent", USER_AGENT);
        Map<String, String> args = getHeaders();
        if (null != args && !args.isEmpty()) {
            mHeaders.putAll(args);
        }
        mHeaders.put(SuningCaller.getInstance().getPageHeaderKey(), getPageName()); // 页面名称
        // 设置头
        String key, value;
        for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
            key = entry.getKey();
            value = entry.getValue();
            if (!TextUtils.isEmpty(key) && null != value) {
                try {
                    requestb.addHeader(key, value);
                } catch (IllegalArgumentException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.e(this, e);
                    }
                }
            }
        }
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
        multiBuilder.setType( MultipartBody.FORM);
        RequestBody requestBody = null;
        List<NameValuePair> params = getPostTextList();
        if (null != params && !params.isEmpty()) {
            for (NameValuePair p : params) {
                // Pairs with no name are dropped, and a null value is sent as an empty field.
                if (!TextUtils.isEmpty(p.getName())) {
                    if (p.getValue() == null) {
                        multiBuilder.addFormDataPart(p.getName(), "");
                    } else {
                        multiBuilder.addFormDataPart(p.getName(), p.getValue());
                    }
                }
            }
        } else {
            if (SuningLog.logEnabled) {
                SuningLog.e(this, "post string list is null or empty.");
            }
        }
        Map<File, MediaType> files = getFileMap();
        if (null == files || files.isEmpty()) {
            List<File> fs = getPostFileList();
            if (null != fs && !fs.isEmpty()) {
                // Files are collected into a HashMap, so duplicate File entries collapse into one
                // and the part order follows the map's iteration, not the list order.
                files = new HashMap<File, MediaType>();
                for (File f : fs) {
                    files.put(f, MEDIA_TYPE_MARKDOWN);
                }
            }
        }
        if (files != null && !files.isEmpty()) {
            File f;
            MediaType mt;
            for (Iterator<File> it = files.keySet().iterator(); it.hasNext(); ) {
                f = it.next();
                // Null and missing files are skipped without error. Every file part uses the same
                // form name from getFileFormName().
                if (null != f && f.exists()) {
                    mt = files.get(f);
                    multiBuilder.addFormDataPart(getFileFormName(), f.getName(),
                            RequestBody.create(null == mt ? MEDIA_TYPE_MARKDOWN : mt, f));
                }
            }
        } else {
            if (SuningLog.logEnabled) {
                SuningLog.e(this, "post file list is null or empty.");
            }
        }

        Map<String, byte[]> byteArrayMap = getByteArrayMap();
        if(byteArrayMap != null && !byteArrayMap.isEmpty()){
            for (Iterator<String> iterator = byteArrayMap.keySet().iterator(); iterator.hasNext();) {
                String fileName = iterator.next();
                // The map key is used as the part's file name, so null or empty keys are skipped.
                if (fileName != null && !fileName.isEmpty()) {
                    byte[] bytes = byteArrayMap.get(fileName);
                    if(bytes != null)
                        multiBuilder.addFormDataPart(
                                getFileFormName(), fileName,
                                RequestBody.create(MEDIA_TYPE_MARKDOWN, bytes));
                }
            }
        }
        // MultipartBody.Builder.build throws IllegalStateException when no part was added. For
        // example, with no text pairs, no existing files and no byte arrays, requestBody stays
        // null and buildRequest returns null. execute then starts nothing and does not call
        // onStart.
        try {
            requestBody = multiBuilder.build();
        } catch (IllegalStateException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(this, e);
            }
        }
        if (null == requestBody) {
            request = null;
        } else {
            // The wrapper only reports progress and forwards the content type, length and bytes of
            // the multipart body.
            if (null != progressListener) {
                requestb.method(getMethod(), new ProgressRequestBody(requestBody, progressListener));
            } else {
                requestb.method(getMethod(), requestBody);
            }
            request = requestb.build();
        }
        return request;
    }

    @Override
    public void run() {
        // mRequestCall is only null if run is called without a successful execute. In that case
        // the task just finishes.
        if (mRequestCall == null) {
            onFinished();
            if (SuningLog.logEnabled) {
                SuningLog.e(this, "Request call is null.");
            }
        } else {
            try {
                // Cancellation is checked before and after the blocking call. A response that
                // arrives after cancel is dropped without posting, and onCanceled has already been
                // fired by cancel.
                if (!isCanceled()) {
                    Response response = mRequestCall.execute();
                    if (!isCanceled()) {
                        Message msg = mHandler.obtainMessage();
                        msg.obj = onResponse(response);
                        mHandler.sendMessage(msg);
                    }
                }
            } catch (IOException e) {
                // An I/O failure of the call reaches the subclass as status -1 with an empty
                // message.
                Message msg = mHandler.obtainMessage();
                msg.obj = onNetErrorResponse(-1, "");
                mHandler.sendMessage(msg);
                if (SuningLog.logEnabled) {
                    SuningLog.e(this, e);
                }
            }
        }
    }

    /**
     * Runs on the worker thread. A successful response body is parsed as a JSON object and passed
     * to onNetResponse. A read or parse failure, or a non-2xx status, goes to onNetErrorResponse
     * with the HTTP code. For example, a 500 response gives onNetErrorResponse(500, "").
     */
    public SuningNetResult onResponse(Response response) {
        SuningNetResult r = null;
        if (response.isSuccessful()) {
            try {
                String resp = response.body().string();
                if (SuningLog.logEnabled) {
                    SuningLog.d(this, resp);
                }
                JSONObject json = new JSONObject(resp);
                r = onNetResponse(json);
            } catch (IOException e) {
                if (SuningLog.logEnabled) {
                    SuningLog.e(this, e);
                }
                r = onNetErrorResponse(response.code(), "");
            } catch (JSONException e) {
                if (SuningLog.logEnabled) {
                    SuningLog.e(this, e);
                }
                r = onNetErrorResponse(response.code(), "");
            }
        } else {
            r = onNetErrorResponse(response.code(), "");
        }

        return r;
    }
    
    /**
     * Inner class, so it can log against the enclosing task.
     */
    public class ProgressRequestBody extends RequestBody {

        private final RequestBody requestBody;
        private BufferedSink bufferedSink;

        private ProgressListener progressListener;

        public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
            super();
            this.requestBody = requestBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Exceptions thrown while writing are logged and handed to the listener instead of
            // being rethrown, so writeTo returns normally.
            try {
                bufferedSink = Okio.buffer(sink(sink));
                requestBody.writeTo(bufferedSink);
                bufferedSink.flush();
            } catch (Exception e) {
                if (SuningLog.logEnabled) {
                    SuningLog.e(SuningFileTask.this, e);
                }
                if (null != this.progressListener) {
                    this.progressListener.exception(e);
                }
            }
        }

        private Sink sink(Sink sink) {
            return new ForwardingSink(sink) {

                private long current = 0L;
                private long total = 0L;

                @Override
                public void write(Buffer source, long byteCount) {
                    try {
                        super.write(source, byteCount);
                        // total is fetched once on the first write. For example, with a length of
                        // 1000 and writes of 600 and then 400, the calls are
                        // update(600,1000,false) and update(1000,1000,true). If the length is
                        // unknown (-1), done never becomes true.
                        if (total == 0) {
                            total = contentLength();
                        }
                        current += byteCount;
                        if (null != progressListener) {
                            progressListener.update(current, total, (total == current ? true : false));
                        }
                    } catch (Exception e) {
                        if (SuningLog.logEnabled) {
                            SuningLog.e(SuningFileTask.this, e);
                        }
                        if (null != progressListener) {
                            progressListener.exception(e);
                        }
                    }
                }
            };
        }
    }

    /**
     * Posts results to the main looper. The handler holds the task weakly, so a message is dropped
     * if the task has been collected.
     */
    private Handler mHandler = new TaskHandler(Looper.getMainLooper(), this);
    private static class TaskHandler extends Handler {
        WeakReference<SuningFileTask> mmTaskReference;

        TaskHandler(Looper looper, SuningFileTask task) {
            super(looper);
            mmTaskReference = new WeakReference<>(task);
        }

        @Override
        public void handleMessage(Message msg) {
            SuningFileTask task = mmTaskReference.get();
            if (null != task) {
                task.handleMessage(msg);
            }
        }
    }
    /**
     * Runs on the main thread for each posted result. The result listener is called first, then
     * onFinished clears isRunning and notifies the lifecycle callbacks.
     */
    public final void handleMessage(Message msg) {
        SuningNetResult r = (SuningNetResult) msg.obj;
        if (null != onResultListener) {
            onResultListener.onResult(this, r);
        }
        onFinished();
    }

}
