/*
 * Base Android Service that reports login state and the current user by reading them from the
 * YunTaiChatConfig instance obtained with this service as context. It returns no binder from
 * onBind, and subclasses inherit these helpers.
 */
package com.mivaro.yunxin.fwchat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

/**
 * 类说明： service的基类
 */
public class YunTaiBaseService extends Service {

    public static final String TAG = "YunTaiBaseService";
    /**
     * Holds this service typed as Service so the config lookups can pass it as their context.
     */
    protected Service that = this;

    public boolean isLogin() {
        return YunTaiChatConfig.getInstance(that).isLogin();
    }

    public YunTaiUserInfo getUserInfo() {
        YunTaiUserInfo yunTaiUserInfo = YunTaiChatConfig.getInstance(that).getUserInfo();

        return yunTaiUserInfo;
    }

    @Override
    public IBinder onBind(Intent intent) {
        YunTaiLog.d("SuningDLBaseService", "SuningDLBaseService onBind");
        // Returning null gives clients no interface to bind to.
        return null;
    }

}
