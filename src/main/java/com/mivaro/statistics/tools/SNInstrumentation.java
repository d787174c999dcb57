/*
 * Static entry points that instrumented code calls in place of the plain network and WebView APIs,
 * plus the shared lists where collected records wait to be sent. Request entries are sorted into
 * normal, resource and error lists; once the three together hold more than 100 entries, send
 * message 5 is posted to the service. OkHttp3 calls get the shared listener factory attached,
 * OkHttp2 calls go through an internal hook installed once, and URL and WebView loads pass
 * straight through. Each list is a synchronized wrapper, so single adds from many threads do not
 * interfere, but iterating over one still needs a lock on that list.
 */
package com.mivaro.statistics.tools;

import android.text.TextUtils;
import android.webkit.WebView;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.beans.StatisticsData2;
import com.mivaro.statistics.beans.WebViewErrorEntry;
import com.mivaro.statistics.sampling.SamplingConfig;
import com.squareup.okhttp.SNCall;
import com.squareup.okhttp.SNInternal;
import com.squareup.okhttp.internal.Internal;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络、WebView插桩入口与采集缓存
 */
public final class SNInstrumentation {
    /** 普通请求 */
    public static final List<HttpInformationEntry> mHttpInfoList = Collections.synchronizedList(new ArrayList<HttpInformationEntry>());
    /** 资源请求 */
    public static final List<HttpInformationEntry> mRHttpInfoList = Collections.synchronizedList(new ArrayList<HttpInformationEntry>());
    /** 失败请求 */
    public static final List<HttpInformationEntry> mEHttpInfoList = Collections.synchronizedList(new ArrayList<HttpInformationEntry>());
    /** Socket数据 */
    public static final List<StatisticsData2> mSocketList = Collections.synchronizedList(new ArrayList<StatisticsData2>());
    /** JS错误 */
    public static final List<String> mJsErrorList = Collections.synchronizedList(new ArrayList<String>());
    /** WebView首次加载 */
    public static final List<String> mWebViewInfoList = Collections.synchronizedList(new ArrayList<String>());
    /** WebView加载错误 */
    public static final List<WebViewErrorEntry> mWebViewErrorInfoList = Collections.synchronizedList(new ArrayList<WebViewErrorEntry>());
    /** 代码性能 */
    public static final List<String> mCodePerfList = Collections.synchronizedList(new ArrayList<String>());
    /** Ajax错误 */
    public static final List<String> mAjaxErrorData = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Limit on the combined size of the three request lists.
     */
    private static final int MAX_SIZE = 100;
    private static final SNEventListenerFactory EVENT_LISTENER_FACTORY = new SNEventListenerFactory();
    /**
     * Read and written only inside the synchronized newCall, so the class lock guards it.
     */
    private static boolean okhttp2Installed;

    private SNInstrumentation() {
    }

    /**
     * 收下一条请求记录：失败的进错误列表，按采样进普通或资源列表；超过100条时触发发送
     */
    public static void SyncHttpList(HttpInformationEntry entry) {
        // Nothing is kept before the service has an app context.
        if (entry == null || StatisticsService.getAppContext() == null) {
            return;
        }
        String url = entry.getRequestHostUrl();
        // An error entry can go into both the error list and a normal or resource list, so one
        // request can count twice toward the limit.
        if (entry.isError() && SamplingConfig.getInstance().isAllHttpErrorSamp()) {
            mEHttpInfoList.add(entry);
        }
        if (StatisticsUtils.isUrlSampled(url)) {
            // An empty resource type means an ordinary request; any non-empty type sends it to the
            // resource list.
            if (TextUtils.isEmpty(StatisticsUtils.getResourceType(url))) {
                mHttpInfoList.add(entry);
            } else {
                mRHttpInfoList.add(entry);
            }
        }
        // Example: 60 normal, 30 resource and 11 error entries sum to 101, which is over 100 and
        // asks for a send; every later add asks again while the sum stays above 100.
        if (mHttpInfoList.size() + mRHttpInfoList.size() + mEHttpInfoList.size() > MAX_SIZE) {
            StatisticsService.getInstance().sendMessageOnce(5);
        }
    }

    public static void SyncWebViewErrorList(WebViewErrorEntry entry) {
        // Entries are dropped unless WebView error sampling is on; unlike SyncHttpList there is no
        // app context check and no size limit.
        if (entry != null && SamplingConfig.getInstance().isWebviewErrorSamp()) {
            mWebViewErrorInfoList.add(entry);
        }
    }

    public static URLConnection openConnection(URL url) throws IOException {
        // No tracking is added here; the connection comes back exactly as the URL opens it.
        return url.openConnection();
    }

    /**
     * OkHttp3请求：保证客户端带有采集用的EventListener
     */
    public static Call newCall3(OkHttpClient client, Request request) {
        // A client already using this factory type is used as is; otherwise a copy with the
        // factory is built, which leaves the caller's client unchanged.
        if (!(client.eventListenerFactory() instanceof SNEventListenerFactory)) {
            client = client.newBuilder().eventListenerFactory(EVENT_LISTENER_FACTORY).build();
        }
        return client.newCall(request);
    }

    public static OkHttpClient.Builder newBuilder3(Dns dns) {
        // Builders from here start with the tracking factory; a null dns keeps OkHttp's default
        // resolver.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().eventListenerFactory(EVENT_LISTENER_FACTORY);
        if (dns != null) {
            builder.dns(dns);
        }
        return builder;
    }

    /**
     * OkHttp2请求：装上SNInternal后经SNCall执行
     */
    public static synchronized com.squareup.okhttp.Call newCall(com.squareup.okhttp.OkHttpClient client, com.squareup.okhttp.Request request) {
        if (!okhttp2Installed) {
            // Building a client first makes OkHttp2 run its static setup, which assigns
            // Internal.instance; only after that can the existing instance be wrapped so its
            // behaviour is kept.
            new com.squareup.okhttp.OkHttpClient();
            Internal.instance = new SNInternal(Internal.instance);
            okhttp2Installed = true;
        }
        return new SNCall(client, request, null);
    }

    public static void loadUrl(WebView webView, String url) {
        if (webView != null) {
            // A null WebView is ignored instead of throwing.
            webView.loadUrl(url);
        }
    }
}
