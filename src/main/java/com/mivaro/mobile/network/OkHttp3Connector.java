/*
 * Loads image bytes with OkHttp, using a client derived from the shared caller client with
 * automatic redirects off. connect starts a recursive load that filters the address and sends the
 * request. It then returns a 2xx body as a NetResult, or follows a 3xx Location header itself, so
 * each redirect target also passes through the https filter.
 */
package com.mivaro.mobile.network;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * 类描述：图片加载OkHttp3连接器
 * 
 */
public class OkHttp3Connector implements NetConnector {
	private static final String TAG = "OkHttp3Connector";
	private static final int TIME_OUT = 10;
	/**
	 * Counts from 0 and is checked before each request, so at most five requests are made: four
	 * redirects are followed and a fifth yields null.
	 */
	private static final int MAX_REDIRECT_COUNT = 5;
	private OkHttpClient mOkHttpClient = null;
	private HttpUrlFilter mHttpUrlFilter;

	public OkHttp3Connector(HttpUrlFilter httpUrlFilter) {
		this.mHttpUrlFilter = httpUrlFilter;
	}

	@Override
	public NetResult connect(String url) {
		if (SuningLog.logEnabled) {
			SuningLog.e(TAG, "connect netUrl == " + url);
		}
		return loadDataWithRedirects(url, 0);
	}

	private NetResult loadDataWithRedirects(String netUrl, int redirectCount) {
		if (redirectCount >= MAX_REDIRECT_COUNT) {
			if (SuningLog.logEnabled) {
				SuningLog.e(TAG, "too many redirects");
			}
			return null;
		}

		NetResult retData = null;
		try {
			if (mHttpUrlFilter != null) {
				netUrl = mHttpUrlFilter.performModify(netUrl);
				if (mHttpUrlFilter.isHttpsEnable) {
					// Parsing may throw MalformedURLException, which the outer catch turns into a
					// null result.
					URL url = new URL(netUrl);
					url = mHttpUrlFilter.performFiltering(url);
					if (url != null) {
						netUrl = url.toString();
					}
					if (SuningLog.logEnabled) {
						SuningLog.e(TAG, "performFiltering netUrl == " + netUrl);
					}
				}
			}
			Request request = new Request.Builder().url(netUrl).build();
			// Taken before the call, so loadTime covers the round trip and reading the whole body.
			long t1 = System.currentTimeMillis();
			Response response = newCall3(request).execute();

			if (null != response) {
				int responseCode = response.code();
				if (SuningLog.logEnabled) {
					SuningLog.e(TAG, "responseCode == " + responseCode);
				}
				// 网络联通，只处理2xx成功响应
				if (isHttpOk(responseCode) && response.body() != null) {
					final String contentType;
					if (response.body().contentType() == null) {
						contentType = "";
					} else {
						contentType = response.body().contentType().toString();
					}
					// Reads the full body into memory and closes it.
					byte[] data = response.body().bytes();
					long loadTime = System.currentTimeMillis() - t1;
					retData = new NetResult(responseCode, contentType, loadTime, data);
				} else if (isHttpRedirect(responseCode)) {
					String redirectUri = response.header("Location");
					// Closed before recursing so its connection is released; a missing or empty
					// Location ends the load with null.
					response.close();
					if (SuningLog.logEnabled) {
						SuningLog.e(TAG, "redirect url == " + redirectUri);
					}
					if (TextUtils.isEmpty(redirectUri)) {
						return null;
					}
					return loadDataWithRedirects(redirectUri, redirectCount + 1);
				} else {
					// Any other status, such as 4xx or 5xx, is closed and gives null.
					response.close();
				}
			}
		} catch (Exception e) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, e.getMessage());
			}
			retData = null;
		}

		return retData;
	}

	/**
	 * Integer division groups codes by their hundreds digit, so 200 and 299 count as success and
	 * 304 counts as a redirect.
	 */
	private boolean isHttpOk(int statusCode) {
		return statusCode / 100 == 2;
	}

	private boolean isHttpRedirect(int statusCode) {
		return statusCode / 100 == 3;
	}

	protected OkHttpClient getOkHttpClient() {
		if (this.mOkHttpClient == null) {

			OkHttpClient baseClient = SuningCaller.getInstance().getOKHttpClient();
			// The copy keeps the shared client's settings but turns off both redirect kinds so 3xx
			// responses reach loadDataWithRedirects, and sets 10-second timeouts; it is built once
			// and then reused.
			OkHttpClient.Builder newBuilder = baseClient.newBuilder();

			//设置重定向
			newBuilder.followRedirects(false);
			newBuilder.followSslRedirects(false);
			//设置超时
			newBuilder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
			newBuilder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
			newBuilder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);

			mOkHttpClient = newBuilder.build();
		}
		return mOkHttpClient;
	}

	protected Call newCall3(Request request) {
		return SNInstrumentation.newCall3(getOkHttpClient(), request);
	}
}
