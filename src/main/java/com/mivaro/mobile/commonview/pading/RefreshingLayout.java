/*
 * Loading layout base that adds only a check of whether its current state is REFRESHING.
 */
package com.mivaro.mobile.commonview.pading;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the headers that show a refreshing animation.
 */
public abstract class RefreshingLayout extends LoadingLayout {

    public RefreshingLayout(Context context) {
        super(context);
    }

    public RefreshingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isRefreshing() {
        return getState() == State.REFRESHING;
    }
}
