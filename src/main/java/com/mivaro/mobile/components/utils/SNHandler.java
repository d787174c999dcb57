package com.mivaro.mobile.components.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its target weakly; messages for a target that is gone are
 * dropped.
 */
public abstract class SNHandler<T> extends Handler {

    private final WeakReference<T> mTarget;

    public SNHandler(T target) {
        super(Looper.getMainLooper());
        mTarget = new WeakReference<T>(target);
    }

    @Override
    public final void handleMessage(Message msg) {
        T target = mTarget.get();
        if (target != null) {
            handlerMessage(target, msg);
        }
    }

    public abstract void handlerMessage(T target, Message msg);
}
