package com.galvedor.lib;

import android.app.Notification;
import android.content.Context;

import com.galvedor.lib.bean.YXMessage;

/**
 * 应用的推送消息监听
 */
public interface GalveDorReceiver {
    /** 透传消息 */
    void onMessageReceive(Context context, YXMessage message);

    /** 通知被点击 */
    void onNotificationClicked(Context context, YXMessage message);

    /** 自定义通知；返回null时使用默认通知 */
    Notification onNotification(Context context, YXMessage message);
}
