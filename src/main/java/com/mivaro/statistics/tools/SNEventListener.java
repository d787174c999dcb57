/*
 * Records the phase timings of one OkHttp call into a single HttpInformationEntry and hands the
 * finished entry to SNInstrumentation.SyncHttpList. Each event stamps a field with
 * System.currentTimeMillis, and the header callbacks also capture headers, status code and the
 * page source. trySyncHttpData is reached from error responses, zero-length bodies, callEnd and
 * callFailed. The isEnd flag lets only the first of these send the entry; events after that still
 * update it, but it is not sent again.
 */
package com.mivaro.statistics.tools;

import android.text.TextUtils;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class SNEventListener extends EventListener {

    final long callId;

    final long callStartNanos;

    /**
     * One entry per listener, filled in step by step by the event methods and sent at most once.
     */
    final HttpInformationEntry entry;

    /**
     * Set by the first trySyncHttpData call; every later call returns at once.
     */
    boolean isEnd = false;

    public SNEventListener(long callId, long callStartNanos) {
        this.callId = callId;
        this.callStartNanos = callStartNanos;
        this.entry = new HttpInformationEntry();
    }

    private void printEvent(String eventName) {
    }

    @Override
    public void callStart(Call call) {
        printEvent("callStart");
        try {
            // If this fails, trySyncHttpData fills the URL from the call before sending.
            entry.setRequestHostUrl(call.request().url().toString());
        } catch (Exception ignore) {

        }
        super.callStart(call);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        printEvent("dnsStart");
        entry.dnsStart = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        printEvent("dnsEnd");
        entry.dnsEnd = System.currentTimeMillis();
        // The server IP is taken from the resolved address list.
        StatisticsUtils.setServerIpFromList(inetAddressList, entry);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        printEvent("connectStart");
        entry.connectStart = System.currentTimeMillis();
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        printEvent("secureConnectStart");
        // OkHttp fires the secure-connect events only for TLS connections, so for plain HTTP these
        // fields are never set.
        entry.secureConnStart = System.currentTimeMillis();

    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        printEvent("secureConnectEnd");
        entry.secureConnEnd = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        entry.connectEnd = System.currentTimeMillis();
        printEvent("connectEnd");

    }


    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        entry.sendStart = System.currentTimeMillis();
        printEvent("requestHeadersStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        printEvent("requestHeadersEnd");
        try {
            // 获取业务方设置http header特征字符串
            String pageSource = request.header(entry.getSN_page_source());
            // Without the marker header, setPageInfo supplies the page information. Otherwise the
            // header value becomes the page URL and the header is stripped.
            if (TextUtils.isEmpty(pageSource)) {
                entry.setPageInfo();
            } else {
                entry.setPageUrl(pageSource);
                Request.Builder newHead = request.newBuilder();
                newHead.removeHeader(entry.getSN_page_source());
                request = newHead.build();
            }
            // The rebuilt request is a local copy; it is what gets recorded and passed to super,
            // because OkHttp has already written the headers when this event fires.
            request = request.newBuilder().addHeader(entry.getHiro_trace_id_key(), entry.getHiro_trace_id()).addHeader(entry.getHiro_trace_type_key(), entry.getHiro_trace_type()).build();
            // 获取http header
            entry.setRequestHead(Collections.singletonList(request.headers()).toString());

            // Stamped here so body-less requests get send-end and first-package-start times;
            // requestBodyEnd overwrites both when a body is sent.
            entry.sendEnd = System.currentTimeMillis();
            entry.firstPkgStart = System.currentTimeMillis();
        } catch (Exception ignore) {
        }
        super.requestHeadersEnd(call, request);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        printEvent("requestBodyEnd");
        entry.sendEnd = System.currentTimeMillis();
        entry.firstPkgStart = System.currentTimeMillis();
    }


    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        printEvent("responseHeadersStart");
        entry.remainingPkgStart = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        printEvent("responseHeadersEnd");
        try {

            entry.setFirstPkgEnd(System.currentTimeMillis());
            entry.setStatusCode(String.valueOf(response.code()));
            // Headers.toString puts each header on its own "name: value" line, so two headers come
            // out on one line as "[Content-Type: text/html;Server: x;]".
            entry.setResponseHead(Collections.singletonList(response.headers()).toString().replace("|", " ").replace("\n", ";"));
            // Error responses are sent at once. For a 404, the later body events still update the
            // entry, but the sent record has no body end time or response length.
            if (response.code() >= 400) {
                trySyncHttpData(call);
            }
        } catch (Exception ignore) {
        }
    }


    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        printEvent("responseBodyEnd");
        entry.remainingPkgEnd = System.currentTimeMillis();
        entry.setResponseLength(String.valueOf(byteCount));
        // An empty body is sent here; a non-empty one waits for callEnd.
        if (byteCount == 0) {
            trySyncHttpData(call);
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        printEvent("callEnd");
        trySyncHttpData(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        printEvent("callFailed");
        // The exception details are filled in before the sync attempt, but they are not sent if an
        // earlier event already sent the entry.
        StatisticsUtils.fillExceptionInfo(entry, ioe);
        trySyncHttpData(call);

    }


    private void trySyncHttpData(Call call) {

        if (isEnd) {
            return;
        }
        isEnd = true;
        printEvent("trySyncHttpData");
        try {
            if (TextUtils.isEmpty(entry.getRequestHostUrl())) {
                entry.setRequestHostUrl(call.request().url().toString());
            }
            Logger.info("HttpInfo: " + entry.toString());
            entry.setEndTime(StatisticsUtils.currentTimeMillis());
            // When setLocalDnsIp returns true, the entry is not sent from this method.
            boolean hasRTS = StatisticsUtils.setLocalDnsIp(entry);
            if (!hasRTS) {
                SNInstrumentation.SyncHttpList(entry);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Shared Factory for registering this listener with an OkHttpClient.
     */
    public static final Factory FACTORY = new SNEventListenerFactory();
}
