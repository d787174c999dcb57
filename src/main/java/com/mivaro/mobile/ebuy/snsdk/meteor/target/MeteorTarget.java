/*
 * Base for view-less load targets; it keeps a LoadListener and a Handler that subclasses post
 * their results through.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.target.SimpleTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

public abstract class  MeteorTarget<Z> extends SimpleTarget<Z> {

    protected Handler mHandler;

    protected LoadListener loadListener;

    public MeteorTarget(Handler handler){
        this.mHandler = handler;
        // A null handler falls back to one on the main looper, so callbacks run on the UI thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void setLoadListener(LoadListener listener){
        this.loadListener = listener;
    }
}
