/*
 * Lazily creates one shared helper and one OkHttpClient with 30-second connect, read and write
 * timeouts, then sends requests asynchronously through it; a null request is dropped.
 */
package com.mivaro.yunxin.fwchat.utils.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * okHttp 工具类
 * 描述：全局工具类，封装网络请求客户端
 */

public class OkHttpUtils {

    private static OkHttpUtils mUtil;
    private OkHttpClient mOkHttpClient;

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        // Checked again inside the lock so two threads that pass the first check don't both create
        // an instance.
        if (mUtil == null) {
            synchronized (OkHttpUtils.class) {
                if (mUtil == null) {
                    mUtil = new OkHttpUtils();
                }
            }
        }
        return mUtil;
    }

    public OkHttpClient getOkHttpClient() {
        // The first call builds and caches the client; later calls reuse it.
        return mOkHttpClient == null ? buildOkHttpClient() : mOkHttpClient;
    }

    private OkHttpClient buildOkHttpClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        return mOkHttpClient;
    }

    //post请求
    public static ByteArrayRequest PostByteArray() {
        return new ByteArrayRequest();
    }

    public void execute(Request request, Callback callback) {

        if (request == null) {
            return;
        }
        //使用自定义默认callback
        if (callback == null) {
            callback = CallBack.DEFAULT_CALLBACK;
        }
        OkHttpClient client = getOkHttpClient();
        if (client == null) {
            client = new OkHttpClient();
        }
        // enqueue returns at once, and OkHttp reports the response or failure to the callback on
        // another thread.
        client.newCall(request).enqueue(callback);
    }

}
