/*
 * Opens download connections: it parses the URL string, gets the connection from the shared
 * statistics helper, then sets an 8-second connect timeout, turns off caching and enables input.
 */
package com.mivaro.mobile.download.core;

import com.mivaro.mobile.ebuy.snsdk.statistics.HttpUrlConnectionUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>Title: HttpConnectionUtils</p>
 * <p>Description:联接工具</p>
 *
 */
public class HttpConnectionUtils {

	public static HttpURLConnection openConnection(String urlString) throws IOException {
		URL url = new URL(urlString);
		HttpURLConnection conn = createConnection(url);
		conn.setConnectTimeout(8000);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		return conn;
	}

	protected static HttpURLConnection createConnection(URL url) throws IOException {
		return HttpUrlConnectionUtils.openConnection(url);
	}
}
