// Stand-in for the maker's device-fingerprint SDK (com.mivaro.fpinterface, not available): the
// token is a random id kept in the app's preferences, so it stays the same for this install.
package com.mivaro.fpinterface;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import java.util.UUID;

public class DeviceFpInter {
    private final Context context;
    private final String appCode;
    private final DeviceFp.ENV env;

    DeviceFpInter(Context context, String appCode, DeviceFp.ENV env) {
        this.context = context;
        this.appCode = appCode;
        this.env = env;
    }

    public void getToken(FpTokenCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            callback.onSuccess(getToken());
        } catch (Exception e) {
            callback.onFail(String.valueOf(e.getMessage()));
        }
    }

    @JavascriptInterface
    public String getToken() {
        SharedPreferences sp = context.getSharedPreferences("device_fp_stub", Context.MODE_PRIVATE);
        String token = sp.getString("token_" + env, null);
        if (token == null) {
            token = env.name().toLowerCase() + "-" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token_" + env, token).apply();
        }
        return token;
    }
}
