/*
 * Activity base that creates a SwipeBackLayout in onCreate and moves the window content into it in
 * onPostCreate. The remaining methods forward to that layout.
 */
package com.mivaro.yunxin.fwchat.utils.swipebacklib;

import android.os.Bundle;

import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;

/**
 * 可右滑返回的云信页面
 */
public class SwipeBackActivity extends YunTaiChatBaseActivity implements SwipeBackActivityBase {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate has finished, so a content view set there is already in
        // the decor.
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // Needs onCreate to have run first, since the layout is created there.
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
