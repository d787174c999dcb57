/*
 * Lazily creates one device-fingerprint object through DeviceFp.init and keeps both it and its
 * last token in static fields shared by all callers. getDeviceFpInter returns the cached object or
 * starts initialisation. updateToken chains that initialisation with a token request, and getToken
 * returns the cached token, starting updateToken when the cache is empty. Initialisation takes its
 * context from init when that was called, otherwise from SuningCaller, and its environment from
 * SuningUrl.ENVIRONMENT.
 */
package com.mivaro.service.ebuy.utils;

import android.content.Context;

import com.mivaro.fpinterface.DeviceFp;
import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.fpinterface.FpInitCallback;
import com.mivaro.fpinterface.FpTokenCallback;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * Keeps the device-fingerprint object and its last token; the context is the one given to {@link #init}
 * (or the network caller's).
 */
public class DeviceFpManager {

    private static final String TAG = "DeviceFpManager";

    public interface IDeviceFpCallback {
        void fpInterSucc(DeviceFpInter deviceFpInter);

        void fpInterFail(String failStr);
    }

    private static Context sContext;
    private static DeviceFpInter sDeviceFpInter;
    private static String sToken = "";

    public static void init(Context context) {
        // Only the application context is kept, so the static field holds no activity; a null
        // argument clears it and makes context() fall back to SuningCaller's context.
        sContext = context == null ? null : context.getApplicationContext();
    }

    private static Context context() {
        return sContext != null ? sContext : SuningCaller.getInstance().getContext();
    }

    /**
     * Maps the configured environment name to the SDK's: "pre" to PRE, "sit" to SIT, "prexg" to
     * PREN, and any other value, null included, to PRD.
     */
    private static DeviceFp.ENV env() {
        if ("pre".equals(SuningUrl.ENVIRONMENT)) {
            return DeviceFp.ENV.PRE;
        }
        if ("sit".equals(SuningUrl.ENVIRONMENT)) {
            return DeviceFp.ENV.SIT;
        }
        if ("prexg".equals(SuningUrl.ENVIRONMENT)) {
            return DeviceFp.ENV.PREN;
        }
        return DeviceFp.ENV.PRD;
    }

    public static void getDeviceFpInter(final IDeviceFpCallback callback) {
        // Once an init has succeeded, the cached object is handed back synchronously with no new
        // init; until then, every call starts its own DeviceFp.init.
        if (sDeviceFpInter != null) {
            if (callback != null) {
                callback.fpInterSucc(sDeviceFpInter);
            }
            return;
        }
        DeviceFp.init(context(), new FpInitCallback() {
            @Override
            public void onSuccess(DeviceFpInter deviceFpInter) {
                sDeviceFpInter = deviceFpInter;
                if (callback != null) {
                    callback.fpInterSucc(deviceFpInter);
                }
            }

            @Override
            public void onFail(String failInfo) {
                // Nothing is cached on failure, so the next call tries initialisation again.
                SuningLog.w(TAG, "init fail : " + failInfo);
                if (callback != null) {
                    callback.fpInterFail(failInfo);
                }
            }
        }, "fwplus", env(), null);
    }

    /** Fetches a fresh token into the cache. */
    public static void updateToken() {
        getDeviceFpInter(new IDeviceFpCallback() {
            @Override
            public void fpInterSucc(DeviceFpInter deviceFpInter) {
                deviceFpInter.getToken(new FpTokenCallback() {
                    @Override
                    public void onSuccess(String token) {
                        // A null token is stored as "", so sToken is never null and getToken can
                        // call length on it.
                        sToken = token == null ? "" : token;
                    }

                    @Override
                    public void onFail(String failInfo) {
                        SuningLog.w(TAG, "token fail : " + failInfo);
                    }
                });
            }

            @Override
            public void fpInterFail(String failStr) {
            }
        });
    }

    /** The last token, fetched at once when there is none yet; "" when none can be had. */
    public static String getToken() {
        // The value returned is sToken as it stands once updateToken returns, so it stays ""
        // unless a token was already cached or the callbacks ran before that return.
        if (sToken.length() == 0) {
            updateToken();
        }
        return sToken;
    }
}
