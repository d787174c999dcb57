/*
 * Stands in for Response.Builder, passing body and build on to the wrapped builder.
 */
package com.mivaro.statistics.tools.b;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

/**
 * OkHttp2 Response.Builder 包装：记录读完响应体的时间
 */
public final class ResponseBuilderWrapper {
    private final Response.Builder builder;

    public ResponseBuilderWrapper(Response.Builder builder) {
        this.builder = builder;
    }

    public ResponseBuilderWrapper body(ResponseBody body) {
        builder.body(body);
        return this;
    }

    public Response build() {
        // remainingPkgStart is stamped on the current thread's entry just before building, so it
        // marks when the response object is made.
        com.mivaro.statistics.tools.c.CurrentRequest.current().getEntry().remainingPkgStart = System.currentTimeMillis();
        return builder.build();
    }
}
