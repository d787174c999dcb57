/*
 * Builds a Volley request that sends AjaxParams as a form body and delivers the response as a
 * UTF-8 string. The body comes from mParams.writeTo, optionally through CountingOutputStream so
 * that upload progress reaches ajaxCallBack.onUpdate. parseNetworkResponse turns a response
 * carrying the passport.login.flag header into a LoginTimeoutError. Any other response becomes a
 * success that Volley caches by its header rules. Headers added through addHeaders build up in one
 * map that getHeaders reuses.
 */
package com.mivaro.openplatform.sdk.net.volley;

import android.os.RecoverySystem;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mivaro.openplatform.sdk.net.utils.LoginTimeoutError;
import com.mivaro.openplatform.sdk.net.utils.VolleyConfig;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 作用:表单方式向服务器发送请求
 */
public class VolleyManagerFormRequest extends Request<String> {

    private static final String TAG = "VolleyManagerFormRequest";
    /**
     * callback
     */
    private AjaxCallBack ajaxCallBack;
    private Response.Listener<String> mListener;
    private AjaxParams mParams;
    /**
     * 是否url 编码
     */
    private boolean isURLEncoder;
    /**
     * 默认header
     */
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    /**
     * volley  空间做的进度监听
     */
    protected RecoverySystem.ProgressListener mProgressListener;

    /**
     * 构造函数
     *
     * @param method        请求方式
     * @param url           请求的url
     * @param params        post时提交的参数
     * @param isURLEncoder  是否需要编码
     * @param listener      数据回调
     * @param errorListener error回调
     */
    public VolleyManagerFormRequest(int method, String url, AjaxParams params, boolean isURLEncoder, Response.Listener<String> listener, Response.ErrorListener errorListener, AjaxCallBack ajaxCallBack) {
        super(method, url, errorListener);

        // A null params is replaced by an empty AjaxParams, so getCacheKey, getBodyContentType and
        // getBody need no null checks.
        if (null == params) {
            params = new AjaxParams();
        }
        this.isURLEncoder = isURLEncoder;
        mParams = params;
        mListener = listener;
        this.ajaxCallBack = ajaxCallBack;
        // The policy sets a 30-second timeout, zero retries and a backoff multiplier of 1, so a
        // timed-out request fails without another attempt.
        this.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));
        VolleyLog.d("%s", "--url---" + url);
    }

    /**
     * 为了实现区分get 和 post是否获取不同的缓存
     */
    @Override
    public String getCacheKey() {
        if (Request.Method.POST == getMethod()) {
            // POST requests with different parameters get different cache keys because the URL
            // params are appended, while other methods are keyed on the URL alone.
            return getUrl() + mParams.getUrlParams();
        } else {
            return getUrl();
        }
    }

    /**
     * body请求类型
     *
     * @return 设置固定的请求类型
     */
    @Override
    public String getBodyContentType() {
        // A content type set on the params takes precedence over Volley's default.
        if (mParams.getContentType() != null) {
            return mParams.getContentType();
        }
        return super.getBodyContentType();
    }

    /**
     * body 请求头
     *
     * @return Map<String, String>
     * @throws AuthFailureError
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // This is set on every call, so it overrides any Accept-Encoding given through addHeaders.
        mHeaders.put("Accept-Encoding", "identity");
        return mHeaders;
    }

    /**
     * 添加请求头
     */
    public void addHeaders(Map<String, String> headers) {
        if (null != headers && !headers.isEmpty()) {
            // Later calls overwrite earlier values for the same header name.
            mHeaders.putAll(headers);
        }
    }

    /**
     * 进行重写获取post的 提交的body
     */
    @Override
    public byte[] getBody() {
        //自定义获取body paramers
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            //文件上传的监听
            if (mProgressListener != null) {
                //构建一个自定义监听
                CountingOutputStream cow = new CountingOutputStream(bos, mParams.getContentLength(isURLEncoder), mProgressListener, ajaxCallBack);
                mParams.writeTo(cow, isURLEncoder);
            } else {
                mParams.writeTo(bos, isURLEncoder);
            }
        } catch (IOException e) {
            // On a write error, the bytes written so far are still returned as the body.
            VolleyLog.e(TAG, "FormRequest#getBody()--->IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    /**
     * 解析 转换为 String类型
     *
     * @param response NetworkResponse
     * @return Response<String>
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response response1;
        try {
            Map<String, String> headers = response.headers;
            // The presence of the flag header alone decides that the response becomes a
            // LoginTimeoutError.
            if (headers.containsKey("passport.login.flag")) {
                String mLoginFlag = headers.get("passport.login.flag");
                String errorCode = null;
                String snapshotId = null;
                if (headers.containsKey("errorCode") && headers.containsKey("snapshotId")) {
                    errorCode = headers.get("errorCode");
                    snapshotId = headers.get("snapshotId");
                }
                response1 = Response.error(new LoginTimeoutError(new Throwable("passport.login.flag")));
            } else {
                // The body is decoded with VolleyConfig.CHARSETNAME whatever charset the response
                // declares.
                String parsed = new String(response.data, VolleyConfig.CHARSETNAME);
                VolleyLog.d("%s", "" + parsed);
                response1 = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            // Any failure during parsing, encoding or otherwise, becomes a ParseError.
            response1 = Response.error(new ParseError(e));
        } catch (Exception e) {
            response1 = Response.error(new ParseError(e));
        }

        return response1;
    }

    /**
     * 请求成功时的提交
     *
     * @param response 返回数据
     */
    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * 默认优先级别
     *
     * @return Priority
     */
    @Override
    public Priority getPriority() {
        // IMMEDIATE places these requests ahead of lower-priority ones in Volley's queue.
        return Priority.IMMEDIATE;
    }

    /**
     * 构建自定义监听
     */
    public static class CountingOutputStream extends FilterOutputStream {
        private final RecoverySystem.ProgressListener progListener;
        private long transferred;
        private long fileLength;
        private AjaxCallBack ajaxCallBack;

        /**
         * FilterOutputStream's bulk write passes each byte through the single-byte write below, so
         * every byte of the body is counted.
         */
        public CountingOutputStream(final OutputStream out, final long fileLength, final RecoverySystem.ProgressListener progListener, AjaxCallBack ajaxCallBack) {
            super(out);
            this.fileLength = fileLength;
            this.progListener = progListener;
            this.transferred = 0;
            this.ajaxCallBack = ajaxCallBack;
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            if (progListener != null) {
                this.transferred += 1L;
                // Progress is reported on every 20th byte while the count is within fileLength.
                // For example, a fileLength of 50 reports at 20 and 40, and bytes past 50 are
                // never reported. progListener only switches counting on and is never itself
                // called.
                if (this.transferred % 20L == 0L && this.transferred <= fileLength) {
                    ajaxCallBack.onUpdate(fileLength, transferred);
                }
            }
        }
    }
}
