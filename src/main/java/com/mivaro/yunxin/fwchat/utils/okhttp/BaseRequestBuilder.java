/*
 * Stores the request URL and returns this cast to T so subclass calls chain.
 */
package com.mivaro.yunxin.fwchat.utils.okhttp;

/**
 * 请求构造基类
 */

public abstract class BaseRequestBuilder<T extends BaseRequestBuilder> {

    protected String url;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

}
