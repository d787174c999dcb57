/*
 * Receives HMS push callbacks and acts only on token delivery. A new token is first stored through
 * YXDeviceUtils.saveHuaWeiTokenToPref and then passed to the static
 * GalveDorManager.mHWPushRegisterResultReceiver. Push state is only logged, and messages and
 * events get no handling of their own.
 */
package com.galvedor.lib.huawei;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.galvedor.lib.GalveDorManager;
import com.galvedor.lib.utils.YXDeviceUtils;
import com.galvedor.lib.utils.YXLogUtils;

public class GalveDorHWReceiver extends PushReceiver {
    public static final String TAG = "GalveDorHWReceiver";

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        YXLogUtils.i(TAG, "[onPushState] Push连接状态为:" + pushState);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        YXLogUtils.i(TAG, "[onToken] 获取服务端华为 Token = " + token);
        YXLogUtils.i(TAG, "[onToken] 获取服务端华为 extras = " + extras);
        // The save happens before the receiver check, so the token can later be read through
        // getHuaWeiTokenFromPref even when no receiver was registered and no success callback
        // fires.
        YXDeviceUtils.saveHuaWeiTokenToPref(context, token);
        if (GalveDorManager.mHWPushRegisterResultReceiver == null) {
            YXLogUtils.w(TAG, "[onToken] 传入 GalveDorManager.mHWPushRegisterResultReceiver 为空");
        } else {
            GalveDorManager.mHWPushRegisterResultReceiver.onPushRegisterSuccess(token);
        }
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

}
