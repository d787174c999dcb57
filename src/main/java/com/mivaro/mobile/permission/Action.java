package com.mivaro.mobile.permission;

/**
 * Something to run with the outcome of a request.
 */
public interface Action<T> {
    void onAction(T data);
}
