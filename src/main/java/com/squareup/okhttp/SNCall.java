/*
 * Wraps a call so that each request also fills a per-request statistics entry held by
 * CurrentRequest. getResponse starts that entry, records the URL, the headers and the send,
 * first-byte and redirect times while running the send/recover/follow-up loop, and returns the
 * final response. execute passes a successful response to setResponse, which rebuilds it around
 * the same body and completes the entry. On an IOException it records the error, then reports and
 * ends the entry instead. enqueue wraps the caller's callback together with this call.
 */
package com.squareup.okhttp;

import android.text.TextUtils;

import com.squareup.okhttp.internal.http.HttpEngine;
import com.squareup.okhttp.internal.http.OkHeaders;
import com.squareup.okhttp.internal.http.RequestException;
import com.squareup.okhttp.internal.http.RouteException;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.b.CallbackWrapper;
import com.mivaro.statistics.tools.b.ResponseBuilderWrapper;
import com.mivaro.statistics.tools.c.CurrentRequest;
import com.mivaro.statistics.tools.InstrumentationLog;
import com.mivaro.statistics.tools.ExceptionRecorder;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Collections;

/**
 * 任务：SN添加对Call类的方法的增强
 */

public class SNCall extends Call {
    private final OkHttpClient client;

    public SNCall(OkHttpClient client, Request originalRequest, Call call) {
        super(client, originalRequest);
        // The engines in getResponse are built from this copy, which has the client's defaults
        // filled in.
        this.client = client.copyWithDefaults();
    }

    @Override
    public void enqueue(Callback responseCallback) {
        super.enqueue(new CallbackWrapper(this, responseCallback));
    }

    @Override
    public Response execute() throws IOException {
        InstrumentationLog.debug("SNCall execute()");
        Response response = null;
        try {
            response = super.execute();
        } catch (IOException e) {
            // A failed synchronous call is recorded, reported and ended here before the exception
            // propagates.
            ExceptionRecorder.record(CurrentRequest.current().getEntry(), e);
            CurrentRequest.current().report();
            CurrentRequest.current().end();
            throw e;
        }
        return setResponse(response);
    }

    @Override
    Response getResponse(Request request, boolean forWebSocket) throws IOException {
        InstrumentationLog.debug("SNCall getResponse(?,?).");
        // The framing headers are made to match the body. A known length of 128 sets
        // Content-Length: 128 and drops Transfer-Encoding, while -1 (unknown) switches to chunked
        // and drops Content-Length, so the two are never sent together.
        RequestBody body = request.body();
        if (body != null) {
            Request.Builder requestBuilder = request.newBuilder();

            MediaType contentType = body.contentType();
            if (contentType != null) {
                requestBuilder.header("Content-Type", contentType.toString());
            }

            long contentLength = body.contentLength();
            if (contentLength != -1) {
                requestBuilder.header("Content-Length", Long.toString(contentLength));
                requestBuilder.removeHeader("Transfer-Encoding");
            } else {
                requestBuilder.header("Transfer-Encoding", "chunked");
                requestBuilder.removeHeader("Content-Length");
            }

            request = requestBuilder.build();
        }

        // 初始化统计数据
        CurrentRequest.begin();
        // begin() must come first, because every timestamp in this method is written to the entry
        // that current() returns.
        HttpInformationEntry statisticsEntry = CurrentRequest.current().getEntry();
        // A host URL already on the entry is kept; only an empty one is replaced by the request
        // URL.
        if (TextUtils.isEmpty(statisticsEntry.getRequestHostUrl())) {
            statisticsEntry.setRequestHostUrl(request.url().toString());
        }
        if (request.headers().size() > 0) {
            statisticsEntry.setRequestHead(Collections.singletonList(request.headers()).toString());
        }
        // Create the initial HTTP engine. Retries and redirects need new engine for each attempt.
        engine = new HttpEngine(client, request, false, false,
                forWebSocket, null, null, null, null);

        int followUpCount = 0;
        while (true) {
            // This check runs before every attempt, including retries and follow-ups.
            if (canceled) {
                engine.releaseConnection();
                throw new IOException("Canceled");
            }
            try {
                // A nonzero redirectStart means this attempt comes after a follow-up, so the
                // redirect ends when this send begins.
                if (statisticsEntry.getRedirectStart() > 0) {
                    statisticsEntry.redirectEnd = System.currentTimeMillis();
                }
                // Retries overwrite these times, so they describe the last attempt. firstPkgStart
                // equals sendEnd, so the wait for the first bytes is counted from the end of
                // sending.
                statisticsEntry.sendStart = System.currentTimeMillis();
                engine.sendRequest();
                statisticsEntry.sendEnd = System.currentTimeMillis();
                statisticsEntry.firstPkgStart = statisticsEntry.sendEnd;
                engine.readResponse();
                statisticsEntry.setFirstPkgEnd(System.currentTimeMillis());
            } catch (RequestException e) {
                // An attempt to interpret a request failed.
                IOException rethrow = e.getCause();
                throw rethrow;
            } catch (RouteException e) {
                // The attempt to connect via a route failed. The request will not have been sent.
                HttpEngine retryEngine = engine.recover(e);
                // A non-null engine means another route can be tried, and the loop sends again
                // with it after the cancel check.
                if (retryEngine != null) {
                    engine = retryEngine;
                    continue;
                }
                // Give up; recovery is not possible.
                IOException rethrow = e.getLastConnectException();
                throw rethrow;
            } catch (IOException e) {
                // An attempt to communicate with a server failed. The request may have been sent.
                HttpEngine retryEngine = engine.recover(e, null);
                if (retryEngine != null) {
                    engine = retryEngine;
                    continue;
                }
                // Give up; recovery is not possible.
                throw e;
            }

            Response response = engine.getResponse();
            Request followUp = engine.followUpRequest();

            if (followUp == null) {
                if (!forWebSocket) {
                    engine.releaseConnection();
                }
                return response;
            }
            // Only the first follow-up sets redirectStart, to the sendStart of the attempt that
            // got it, so the redirect span covers the whole chain.
            if (statisticsEntry.getRedirectStart() == 0) {
                statisticsEntry.setRedirectStart(statisticsEntry.sendStart);
            }
            // Because of the pre-increment, 20 follow-ups are allowed and the 21st throws.
            if (++followUpCount > 20) {
                throw new ProtocolException("Too many follow-up requests: " + followUpCount);
            }

            if (!engine.sameConnection(followUp.httpUrl())) {
                engine.releaseConnection();
            }
            // close() hands back any connection still held, and the next engine reuses it along
            // with the prior response.
            Connection connection = engine.close();
            request = followUp;
            engine = new HttpEngine(client, request, false, false, forWebSocket,
                    connection, null, null, response);
        }
    }

    /**
     * SN 添加的请求返回结果处理
     *
     * @param response 请求返回的结果
     */
    public Response setResponse(Response response) {
        // The caller always gets this rebuilt wrapper, whether or not statistics are recorded.
        ResponseBuilderWrapper builder = new ResponseBuilderWrapper(response.newBuilder());
        Response wrapper = builder.body(response.body()).build();

        // When reportedOrOff() is true the wrapped response is returned and no statistics are recorded.
        if (CurrentRequest.current().reportedOrOff()) {
            return wrapper;
        }

        InstrumentationLog.debug("SNCall setResponse(?).");

        CurrentRequest statisticsRequest = CurrentRequest.current();
        long responseSize = 0L;
        try {
            // If contentLength throws, the size stays 0 and the entry is still completed.
            responseSize = wrapper.body().contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String headers = "";
        try {
            if (wrapper.headers().size() > 0) {
                headers = Collections.singletonList(wrapper.headers()).toString();
                // When present, these header values replace the loop's sendStart and firstPkgEnd.
                // A non-numeric value throws, is caught below, and leaves the header text already
                // captured.
                String sendTime = wrapper.header(OkHeaders.SENT_MILLIS);
                String firstPkgTime = wrapper.header(OkHeaders.RECEIVED_MILLIS);
                if (sendTime != null) {
                    statisticsRequest.getEntry().sendStart = Long.valueOf(sendTime);
                }
                if (firstPkgTime != null) {
                    statisticsRequest.getEntry().setFirstPkgEnd(Long.valueOf(firstPkgTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        statisticsRequest.complete(responseSize, wrapper.code(), headers);
        return wrapper;
    }

}
