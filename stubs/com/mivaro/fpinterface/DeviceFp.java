// Stand-in for the maker's device-fingerprint SDK (com.mivaro.fpinterface, not available): init
// always succeeds with a local DeviceFpInter that issues tokens made on this device.
package com.mivaro.fpinterface;

import android.content.Context;

public class DeviceFp {

    public enum ENV {PRD, PRE, SIT, PREN}

    public static void init(Context context, FpInitCallback callback, String appCode, ENV env, Object extra) {
        if (callback == null) {
            return;
        }
        if (context == null) {
            callback.onFail("context is null");
            return;
        }
        callback.onSuccess(new DeviceFpInter(context.getApplicationContext() == null ? context : context.getApplicationContext(),
                appCode, env == null ? ENV.PRD : env));
    }
}
