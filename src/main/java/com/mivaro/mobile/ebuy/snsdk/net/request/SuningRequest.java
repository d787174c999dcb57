/*
 * Base class for Volley requests that send a string body as UTF-8, move that body into the query
 * string for GET, and add a fixed User-Agent to the headers. Parsing first turns a passport login
 * flag header into a NotLoginError, then decodes the body with the response charset and hands the
 * string to the subclass. Whatever the parse outcome, the start and end times of the parse are
 * recorded on the request tag when it is a SuningNetTask. The listener is dropped on finish, so no
 * later delivery reaches it.
 */
package com.mivaro.mobile.ebuy.snsdk.net.request;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.NotLoginError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResponse;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

public abstract class SuningRequest<T> extends Request<T> {

	private static final String TAG = "SuningRequest";

	public static final int HTTP_1_1 = 0x00000011;
	public static final int HTTP_2_0 = 0x00000020;

	/** The default charset for requests. */
	private static final String PROTOCOL_CHARSET = "utf-8";

	/** Content type for request. */
	private static final String PROTOCOL_CONTENT_TYPE = String.format("application/x-www-form-urlencoded; charset=%s", PROTOCOL_CHARSET);

	/**
	 * Built once at class load from the OS release, the default locale language and the device
	 * model. Since it is a non-final static, a new value is used by later getHeaders calls.
	 */
	public static String USER_AGENT = "Mozilla/5.0"
			+ "(Linux; U;" + "SNEBUY-APP;" + "SNCLIENT; " + "Android " + Build.VERSION.RELEASE
			+ "; " + Locale.getDefault().getLanguage()
			+ "; " + Build.MODEL
			+ ") AppleWebKit/533.0 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

	private final String mRequestBody;
	private Response.Listener<T> mListener;
	private final Map<String, String> mHeaders = new HashMap<String, String>();
	private String bodyContentType = PROTOCOL_CONTENT_TYPE;
	/**
	 * setHttpVersion keeps this at one of the two constants.
	 */
	private int mHttpVersion = HTTP_1_1; // default : HTTP 1.1


	public SuningRequest(String url, String reqBody, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// -1 is Volley's deprecated GET-or-POST method value, so getUrl never appends the body for
		// requests made with this constructor.
		this(-1, url, reqBody, listener, errorListener);
	}

	public SuningRequest(int method, String url, String reqBody, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		mRequestBody = reqBody;
		// Sets a 20000 ms timeout with no retries. The OkHttp stack compares this timeout with its
		// client's connect timeout.
		this.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	public String getUrl() {
		// GET requests carry the request body as the query string
		StringBuffer urlBuffer = new StringBuffer(super.getUrl());
		if (getMethod() == Method.GET && !TextUtils.isEmpty(mRequestBody)) {
			urlBuffer.append("?").append(mRequestBody);
		}
		// When set, the global modifier rewrites the final string on every call, query included.
		SuningCaller.HttpUrlModifier modifier = SuningCaller.getInstance().getHttpUrlModifier();
		return modifier != null ? modifier.performModify(urlBuffer.toString()) : urlBuffer.toString();
	}

	public void addHeaders(Map<String, String> headers) {
		// A null or empty map is ignored, and existing names are overwritten.
		if (headers != null && !headers.isEmpty()) {
			mHeaders.putAll(headers);
		}
	}

	public void addHeader(String headerName, String headerValue) {
		// An empty name or a null value is ignored, but an empty value is kept.
		if (!TextUtils.isEmpty(headerName) && headerValue != null) {
			mHeaders.put(headerName, headerValue);
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// User-Agent is put on every call, so one added through addHeader is replaced. The live
		// map is returned.
		mHeaders.put("User-Agent", USER_AGENT);
		return mHeaders;
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		// Clearing the listener makes any deliverResponse after finish do nothing and stops the
		// request holding it.
		mListener = null;
	}

	@Override
	protected void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	@Override
	public String getPostBodyContentType() {
		return getBodyContentType();
	}

	@Override
	public byte[] getPostBody() {
		return getBody();
	}

	public final void setBodyContentType(String bodyContentType) {
		// A null or empty value keeps the previous content type.
		if (!TextUtils.isEmpty(bodyContentType)) {
			this.bodyContentType = bodyContentType;
		}
	}

	@Override
	public String getBodyContentType() {
		return bodyContentType;
	}

	public final void setHttpVersion(int httpVersion) {
		// Any value other than HTTP_2_0 resets the version to HTTP_1_1.
		if (httpVersion == HTTP_2_0) {
			mHttpVersion = HTTP_2_0;
		} else {
			mHttpVersion = HTTP_1_1;
		}
	}

	public final int getHttpVersion() {
		return mHttpVersion;
	}

	@Override
	public byte[] getBody() {
		try {
			// With no body this returns null, which the OkHttp stack turns into an empty body for
			// POST, PUT and PATCH.
			return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, PROTOCOL_CHARSET);
			return null;
		}
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		long parseStartTimeMs = System.currentTimeMillis();
		try {
			Map<String, String> headers = response.headers;
			// The login check runs on the headers before any decoding, so a flagged response fails
			// even when its body is valid.
			NotLoginError notlogin = catchNotLoginError(headers);
			if (notlogin != null) {
				return Response.error(notlogin);
			}

			// Uses the charset from Content-Type, or Volley's ISO-8859-1 default when none is
			// given.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(headers));
			if (SuningLog.logEnabled) {
				SuningLog.d(TAG, jsonString);
			}
			T result = parseNetworkResponse(jsonString);
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		} finally {
			// Runs after success, parse errors and the not-login return alike.
			deliverNetResponse(response, parseStartTimeMs, System.currentTimeMillis());
		}
	}

	private void deliverNetResponse(NetworkResponse response, long parseStartTime, long parseEndTime) {
		Object tag = getTag();
		// Only a SuningNetTask tag receives the timing. A response that is already a
		// SuningNetResponse is updated in place instead of wrapped.
		if (tag != null && tag instanceof SuningNetTask) {
			SuningNetResponse suningNetResponse;
			if (response instanceof SuningNetResponse) {
				suningNetResponse = (SuningNetResponse) response;
				suningNetResponse.setParseTimeMs(parseStartTime, parseEndTime);
			} else {
				suningNetResponse = new SuningNetResponse(response, parseStartTime, parseEndTime);
			}
			((SuningNetTask) tag).setNetworkResponse(suningNetResponse);
		}
	}

	protected NotLoginError catchNotLoginError(Map<String, String> headers) {
		// The keys are looked up exactly as given, in the map Volley passes.
		if (headers != null && headers.containsKey("passport.login.flag")) {

			String flagValue = headers.get("passport.login.flag");
			if (SuningLog.logEnabled) {
				SuningLog.e(TAG, "passport.login.flag : " + flagValue);
			}

			// 1 by default, 2 when the error code and snapshot id headers are present
			int errorCode = 1;
			// With the flag, errorCode and snapshotId present the code is 2, with the flag alone
			// it is 1, and with no flag the result is null. The header values are only logged.
			if (headers.containsKey("errorCode") && headers.containsKey("snapshotId")) {
				String errorCodeValue = headers.get("errorCode");
				String snapshotIdValue = headers.get("snapshotId");
				if (SuningLog.logEnabled) {
					SuningLog.e(TAG, "errorCode : " + errorCodeValue);
					SuningLog.e(TAG, "snapshotId : " + snapshotIdValue);
				}
				errorCode = 2;
			}
			return new NotLoginError(errorCode, headers);
		}
		return null;
	}

	/**
	 * Subclasses must implement this to parse the decoded response body
	 * and return an appropriate response type.
	 *
	 * @return The parsed response
	 */
	protected abstract T parseNetworkResponse(String jsonStr) throws JSONException;
}
