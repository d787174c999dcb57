// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: shares go to the Weibo app through a plain send intent.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;

/** Weibo sign-in. Sign-in is not offered here, so no result is ever pending. */
public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
