/*
 * Reports the one-tap login outcome to a listener. getAndCheckPhoneNumb logs the operator and
 * calls fail(), so the listener must be set first or nothing is reported.
 */
package com.mivaro.fwplus.memberlogin.login.common.ui;

import com.mivaro.fwplus.memberlogin.login.common.iointerface.ISecretFreeListener;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 本机号码一键登录（运营商取号）。这个构建里没有运营商取号 SDK，取号总是失败，
 * 页面收到 fail() 后收起一键登录层，回到普通登录。
 */
public class SecretFreeLoginDispose {

    /**
     * Null until setSecretFreeListener is called. It can be replaced at any time, and the latest
     * listener gets the callback.
     */
    private ISecretFreeListener mSecretFreeListener;

    public SecretFreeLoginDispose(SuningBaseActivity activity) {
    }

    public void setSecretFreeListener(ISecretFreeListener listener) {
        mSecretFreeListener = listener;
    }

    /**
     * @param operator SP SecretFreeLogin 的值："1" 移动，"2" 电信
     */
    public void getAndCheckPhoneNumb(String operator) {
        SuningLog.i("SecretFreeLogin", "no carrier number service for operator " + operator);
        if (mSecretFreeListener != null) {
            mSecretFreeListener.fail();
        }
    }
}
