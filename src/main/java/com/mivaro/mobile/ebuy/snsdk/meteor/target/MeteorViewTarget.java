/*
 * Base for view-bound targets. It holds a listener and a posting handler the same way MeteorTarget
 * does, and it overrides how the target size is reported to Glide.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

/**
 * 非GIF ViewTarget
 */
public abstract class MeteorViewTarget<T extends View, Z> extends ViewTarget<T, Z> {

    protected Handler mHandler;

    protected LoadListener loadListener;

    public MeteorViewTarget(T view, Handler handler) {
        super(view);
        this.mHandler = handler;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 解决wrap_content失效的问题
     */
    @Override
    public void getSize(SizeReadyCallback cb) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only positive layout sizes count: wrap_content and match_parent are negative constants,
        // and 0 means unset. So a view that is 200 wide by WRAP_CONTENT reports SIZE_ORIGINAL in
        // both dimensions, and the image loads at its own size.
        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
            cb.onSizeReady(layoutParams.width, layoutParams.height);
        } else {
            cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
        }
    }
}
