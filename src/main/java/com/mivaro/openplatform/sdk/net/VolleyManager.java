/*
 * Sends HTTP requests through the shared VolleyCaller queue and converts replies into the type the
 * caller's AjaxCallBack asks for. The get and post overloads lead to sendRequest, which builds a
 * string body; the form overloads lead to sendFormRequest. Both store the callback in a field,
 * attach headers from getHeader and queue the request with the given tag. Replies come back
 * through the two listener fields, which drop results once setCancel(true) is set, follow 301 to
 * 303 redirects with a new GET, and report parse and network errors as VolleyNetError. Header
 * values come from the Context held by VolleyInitialize, so that must be set before the first
 * request.
 */
package com.mivaro.openplatform.sdk.net;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.openplatform.sdk.net.utils.DeviceInfoUtils;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.openplatform.sdk.net.utils.VolleyPreferenceUtil;
import com.mivaro.openplatform.sdk.net.utils.VolleyUtils;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;
import com.mivaro.openplatform.sdk.net.volley.VolleyCaller;
import com.mivaro.openplatform.sdk.net.volley.VolleyManagerDownLoadRequest;
import com.mivaro.openplatform.sdk.net.volley.VolleyManagerFormRequest;
import com.mivaro.openplatform.sdk.net.volley.VolleyManagerStringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyManager {

    private String            TAG            = VolleyManager.class.getName();
    /**
     * Only stops delivery to the callback; it does not remove queued requests, which is what
     * cancel(tag) does.
     */
    private boolean           isCancel;
    /**
     * Chooses between encoded and raw parameter strings in getBody, and is passed on to form
     * requests.
     */
    private boolean           isURLEncoder   = true;
    /**
     * Holds only the latest callback, because each send overwrites it. A reply to an earlier
     * request still in flight on this instance therefore goes to the newest callback.
     */
    private AjaxCallBack      ajaxCallBack;

    /**
     * Passed to string requests, including redirect follow-ups; it stays null until setContentType
     * is called.
     */
    private String            mContentType;
    /**
     * HTTP请求回调监听器.
     */
    private Response.Listener<String>  listener       = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            VolleyLog.d("%s", "接口返回——"+response);
            // Replies are dropped silently after setCancel(true), or when the request was sent
            // without a callback.
            if (isCancel || ajaxCallBack == null) {
                return;
            }
            try {
                // The callback's mType picks the conversion. String gets the trimmed text,
                // JSONObject and JSONArray are parsed from the trimmed text, and any other type is
                // mapped by Gson from the untrimmed text.
                if (ajaxCallBack.mType == String.class) {
                    ajaxCallBack.onSuccess(response.trim());
                } else if (ajaxCallBack.mType == JSONObject.class) {
                    ajaxCallBack.onSuccess(new JSONObject(response.trim()));
                } else if (ajaxCallBack.mType == JSONArray.class) {
                    ajaxCallBack.onSuccess(new JSONArray(response.trim()));
                } else {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    ajaxCallBack.onSuccess(gson.fromJson(response, ajaxCallBack.mType));
                }
            } catch (Exception e) {
                VolleyNetError netError = new VolleyNetError(new ParseError(new Throwable("parsing exception" + e.getMessage())));
                VolleyLog.e(TAG, netError + "");
                ajaxCallBack.onFailure(netError);
            }
        }
    };
    /**
     * HTTP请求失败回调监听器.
     */
    private Response.ErrorListener     errorListener  = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (isCancel || ajaxCallBack == null) {
                return;
            }
            // Stays 0 when no HTTP response arrived at all, such as on a connection failure, which
            // skips the redirect branch.
            int statusCode = 0;
            if (error.networkResponse != null) {
                statusCode = error.networkResponse.statusCode;
            }
            if (statusCode == 301 ||
                    statusCode == 302 || statusCode == 303) {
                // The redirect is followed only when a Location header is present; otherwise it
                // falls through and is reported as a failure.
                String redirectedUrl = error.networkResponse.headers.get("Location");
                if (!TextUtils.isEmpty(redirectedUrl)) {
                    // The follow-up is always a GET with an empty body, fresh headers and the
                    // empty tag, whatever the original method, body or tag. So cancel with the
                    // original tag does not reach it. It reuses both listeners, so its reply, or a
                    // further redirect, is handled the same way.
                    VolleyManagerStringRequest stringRequest = new VolleyManagerStringRequest(Request.Method.GET, redirectedUrl, "",
                            mContentType, listener, errorListener);
                    stringRequest.addHeaders(getHeader());
                    VolleyCaller.getInstance().addToRequestQueue(stringRequest, "", false);
                    return;
                }
            }
            VolleyNetError netError = new VolleyNetError(error);
            VolleyLog.e(TAG, netError + "");
            ajaxCallBack.onFailure(netError);
        }
    };
    /**
     * Extra headers merged last in getHeader, so an entry here replaces a default header with the
     * same key.
     */
    private Map<String, String> clientHeaderMap = new HashMap<String, String>();

    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    /**
     * get方式请求网络.
     * @param url         接口地址
     * @param mAjaxCallBack 网络回调方法
     */
    public void get(String url, AjaxCallBack mAjaxCallBack) {
        get(url, null, mAjaxCallBack);
    }

    /**
     * get方式请求网络.
     * @param url         接口地址
     * @param mParams       接口入参
     * @param mAjaxCallBack 网络回调方法
     */
    public void get(String url, AjaxParams mParams, AjaxCallBack mAjaxCallBack) {
        get("", url, mParams, mAjaxCallBack);
    }

    /**
     * get方式请求网络.
     * @param tag           request标识
     * @param url           接口地址
     * @param mParams       接口入参
     * @param mAjaxCallBack 网络回调方法
     */
    public void get(Object tag, String url, AjaxParams mParams, AjaxCallBack mAjaxCallBack) {
        // The tagless overloads pass "" as the tag, so all their requests share that tag for
        // cancel.
        sendRequest(tag, url, Request.Method.GET, mParams, mAjaxCallBack);
    }

    /**
     * post方式请求网络.
     * @param url         接口地址
     * @param mAjaxCallBack 网络回调方法
     */
    public void post(String url, AjaxCallBack mAjaxCallBack) {
        post(url, null, mAjaxCallBack);
    }

    /**
     * post方式请求网络.
     * @param url         接口地址
     * @param mParams       接口入参
     * @param mAjaxCallBack 网络回调方法
     */
    public void post(String url, AjaxParams mParams, AjaxCallBack mAjaxCallBack) {
        post("", url, mParams, mAjaxCallBack);
    }

    /**
     * post方式请求网络.
     * @param tag           request标识
     * @param url           接口地址
     * @param mParams       接口入参
     * @param mAjaxCallBack 网络回调方法
     */
    public void post(Object tag, String url, AjaxParams mParams, AjaxCallBack mAjaxCallBack) {
        sendRequest(tag, url, Request.Method.POST, mParams, mAjaxCallBack);
    }

    /**
     * 下载文件
     * @param url 文件地址
     * @param mAjaxCallBack 下载回调
     */
    public void download(String url,String fileName,AjaxCallBack mAjaxCallBack) {
        // Downloads bypass the shared listeners, the ajaxCallBack field, isCancel and getHeader;
        // the callback goes straight to the request.
        VolleyManagerDownLoadRequest<File> loadRequest = new VolleyManagerDownLoadRequest<File>(url, fileName,  mAjaxCallBack);
        loadRequest.execute();
    }



    /**
     * 请求网络.
     * @param tag           request标识
     * @param url           接口地址
     * @param method        请求方式
     * @param mParams       接口入参
     * @param mAjaxCallBack 网络回调方法
     */
    private void sendRequest(Object tag, String url, int method, AjaxParams mParams, AjaxCallBack mAjaxCallBack) {
        ajaxCallBack = mAjaxCallBack;
        // Headers are rebuilt on every send, so the device and user values are read fresh for each
        // request.
        VolleyManagerStringRequest request = new VolleyManagerStringRequest(method, url, getBody(mParams), mContentType, listener, errorListener);
        request.addHeaders(getHeader());
        VolleyCaller.getInstance().addToRequestQueue(request, tag, false);
    }

    /**
     * form get方式请求网络.
     * @param url         接口地址
     * @param mAjaxCallBack 网络回调方法
     */
    public void getForm(String url, AjaxCallBack mAjaxCallBack) {
        getForm(url, null, mAjaxCallBack);
    }

    /**
     * form get方式请求网络.
     * @param url         接口地址
     * @param mParams       接口入参
     * @param mAjaxCallBack 网络回调方法
     */
    public void getForm(String url, AjaxParams mParams, AjaxCallBack mAjaxCallBack) {
        getForm("", url, mParams, mAjaxCallBack);
    }

    /**
     * form get方式请求网络.
     * @param tag           request标识
     * @param url           接口地址
     * @param mParams       接口入参
     * @param mAjaxCallBack 网络回调方法
     */
    public void getForm(Object tag, String url, AjaxParams mParams, AjaxCallBack mAjaxCallBack) {
        sendFormRequest(tag, Request.Method.GET, url, mParams, mAjaxCallBack);
    }

    /**
     * form post方式请求网络.
     * @param url         接口地址
     * @param mAjaxCallBack 网络回调方法
     */
    public void postForm(String url, AjaxCallBack mAjaxCallBack) {
        postForm(url, null, mAjaxCallBack);
    }

    /**
     * form post方式请求网络.
     * @param url         接口地址
     * @param mParams       接口入参
     * @param mAjaxCallBack 网络回调方法
     */
    public void postForm(String url, AjaxParams mParams, AjaxCallBack mAjaxCallBack) {
        postForm("", url, mParams, mAjaxCallBack);
    }

    /**
     * form post方式请求网络.
     * @param tag           request标识
     * @param url           接口地址
     * @param mParams       接口入参
     * @param mAjaxCallBack 网络回调方法
     */
    public void postForm(Object tag, String url, AjaxParams mParams, AjaxCallBack mAjaxCallBack) {
        sendFormRequest(tag, Request.Method.POST, url, mParams, mAjaxCallBack);
    }

    /**
     * 请求网络.
     * @param tag           request标识
     * @param method        请求方式
     * @param url           接口地址
     * @param mParams       接口入参
     * @param mAjaxCallBack 网络回调方法
     */
    private void sendFormRequest(Object tag, int method, String url, AjaxParams mParams, AjaxCallBack mAjaxCallBack) {
        ajaxCallBack = mAjaxCallBack;
        // Unlike sendRequest, the params object, the encoding flag and the callback are handed to
        // the request itself instead of a prebuilt body, and mContentType is not used.
        VolleyManagerFormRequest volleyDefaultFormRequest = new VolleyManagerFormRequest(method, url, mParams, isURLEncoder, listener, errorListener, mAjaxCallBack);
        volleyDefaultFormRequest.addHeaders(getHeader());
        VolleyCaller.getInstance().addToRequestQueue(volleyDefaultFormRequest, tag, false);
    }

    /**
     * 取消请求.
     * @param tag 需要取消的request标签
     */
    public void cancel(Object tag) {
        // Delegates to VolleyCaller by tag; isCancel is separate and only mutes callbacks.
        VolleyCaller.getInstance().cancelRequests(tag);
    }

    /**
     * 获取接口入参
     * @param mParams 接口入参
     * @return String
     */
    private String getBody(AjaxParams mParams) {
        // Non-empty JSON params take precedence; otherwise the body is the URL-encoded or the raw
        // params, depending on isURLEncoder. Null params give an empty body.
        String body = "";
        if (mParams != null) {
            if (!TextUtils.isEmpty(mParams.getJsonParams())) {
                body = mParams.getJsonParams();
            } else if (isURLEncoder) {
                body = "" + mParams.getURLEncoderParams();
            } else {
                body = "" + mParams.getUrlParams();
            }
        }
        return body;
    }

    /**
     * 设置header.
     * @return Map<String, String>
     */
    private Map<String, String> getHeader() {
        Map<String, String> headerMap = new HashMap<String, String>();
        // Each device value is URL-encoded as UTF-8 before it is used as a header, and every
        // lookup uses the Context from VolleyInitialize.
        headerMap.put("userName", VolleyUtils.toURLEncoder(VolleyPreferenceUtil.getValue(VolleyInitialize.getInstance()
                .getmContext(), "node", "user_name", ""), "utf-8"));
        headerMap.put("appVer", VolleyUtils.toURLEncoder(DeviceInfoUtils.getAppVer(VolleyInitialize.getInstance()
                .getmContext()), "utf-8"));
        headerMap.put("imei", VolleyUtils.toURLEncoder(DeviceInfoUtils.getImei(VolleyInitialize.getInstance()
                .getmContext()), "utf-8"));
        headerMap.put("clientOs", "Android");
        headerMap.put("clientOsVer", VolleyUtils.toURLEncoder(DeviceInfoUtils.getClientOsVer(VolleyInitialize.getInstance()
                .getmContext()), "utf-8"));
        // Brand and model are joined with two spaces before encoding, for example "Brand  Model".
        headerMap.put("clientBrand", VolleyUtils.toURLEncoder((DeviceInfoUtils.getClientBrand(VolleyInitialize.getInstance()
                        .getmContext()) + "  " + DeviceInfoUtils.getClientModel(VolleyInitialize.getInstance()
                        .getmContext())),
                "utf-8"));
        headerMap.put("netType", VolleyUtils.toURLEncoder(DeviceInfoUtils.getNetType(VolleyInitialize.getInstance()
                .getmContext()), "utf-8"));
        headerMap.put("isp", VolleyUtils.toURLEncoder(DeviceInfoUtils.getIsp(VolleyInitialize.getInstance()
                .getmContext()), "utf-8"));
        VolleyCaller.getInstance();
        String userNo = VolleyCaller.getCustNo();
        // An empty value or the literal string "null" becomes "UnKnown", so the userNo header is
        // always present. It is sent without URL encoding, unlike the device fields.
        if (TextUtils.isEmpty(userNo) || "null".equals(userNo)) {
            userNo = "UnKnown";
        }
        headerMap.put("userNo", userNo);
        // The empty branch leaves the defaults as they are; otherwise putAll overrides any
        // defaults with equal keys.
        if (clientHeaderMap == null || clientHeaderMap.isEmpty()) {
        } else {
            headerMap.putAll(clientHeaderMap);
        }

        return headerMap;
    }

    /**
     * 设置额外的header项目.
     * @param httpKey key
     * @param httpValue value
     */
    private void addHeader(String httpKey, String httpValue) {
        clientHeaderMap.put(httpKey, httpValue);
    }

    /**
     * 设置额外的header项目
     * @param httpKey key
     * @param httpValue value
     */
    private void addHeader(String httpKey, String httpValue, String sununingCode) {
        // Encodes the value with the named charset before storing it, whereas the two-argument
        // form stores it as given.
        clientHeaderMap.put(httpKey, VolleyUtils.toURLEncoder(httpValue, sununingCode));
    }


    /**
     * 设置请求ContentType
     * @param contentType contentType
     */
    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    private Map<String, String> setUnifiedHeader() {
        // Returns the live map, so changes made through it affect every later request.
        return clientHeaderMap;
    }

    /**
     * 设置请求参数是否需要编码
     * @param isURLEncoder boolean
     */
    public void setIsURLEncoder(boolean isURLEncoder) {
        // Affects bodies that getBody builds afterwards and form requests created afterwards.
        this.isURLEncoder = isURLEncoder;
    }
}
