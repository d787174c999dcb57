package com.mivaro.mobile.ebuy.snsdk.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Lets the app supply the connections, OkHttp calls and OkHttp builders that the network stack uses (for
 * instance to measure them).
 */
public interface SuningHurlConnector {

    HttpURLConnection createConnection(URL url) throws IOException;

    Call createOkCall(OkHttpClient okHttp3Client, Request request);

    OkHttpClient.Builder createOk3Builder();
}
