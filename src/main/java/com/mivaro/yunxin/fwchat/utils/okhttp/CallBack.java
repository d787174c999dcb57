/*
 * OkHttp Callback base that adds onProcess, a no-op hook for upload percentage that subclasses may
 * override.
 */
package com.mivaro.yunxin.fwchat.utils.okhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp 回调，另加上传进度 onProcess(0..100)
 */
public abstract class CallBack implements Callback {

    /**
     * Ignores failures and closes the response so its connection is released.
     */
    public static final CallBack DEFAULT_CALLBACK = new CallBack() {
        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            response.close();
        }
    };

    public void onProcess(int process) {
    }
}
