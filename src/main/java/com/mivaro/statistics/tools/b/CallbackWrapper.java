/*
 * Wraps an OkHttp2 callback so that each result passes through the statistics hooks before it
 * reaches the app's own callback.
 */
package com.mivaro.statistics.tools.b;

import com.mivaro.statistics.tools.c.CurrentRequest;
import com.mivaro.statistics.tools.ExceptionRecorder;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.SNCall;

import java.io.IOException;

/**
 * OkHttp2异步回调包装：成功时经SNCall记录响应，失败时记录异常
 */
public final class CallbackWrapper implements Callback {
    private final SNCall call;
    private final Callback callback;

    public CallbackWrapper(SNCall call, Callback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // The exception is recorded on this thread's request entry, which is then reported and
        // ended, all before the app's callback runs; current() creates a fresh record if this
        // thread has none.
        ExceptionRecorder.record(CurrentRequest.current().getEntry(), e);
        CurrentRequest.current().report();
        CurrentRequest.current().end();
        callback.onFailure(request, e);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The response goes through SNCall.setResponse first, and the app receives whatever that
        // call returns.
        callback.onResponse(call.setResponse(response));
    }
}
