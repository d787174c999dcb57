/*
 * Broadcast receiver that restarts ChatService whenever a delivered broadcast finds it missing
 * from the running-services list. On Android 6.0 and later it also starts KeepLiveService when the
 * action is the wakeup action. isWorked scans up to 200 running services for an exact class-name
 * match.
 */
package com.mivaro.yunxin.fwchat.im;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 保活广播，如果服务被系统杀掉了，这里会重新启动服务
 */
public class KeepLiveReceiver extends BroadcastReceiver {
    public static final String TAG = "KeepLiveReceiver";
    public static final String ACTION_KEEP_LIVE = "com.mivaro.msop.wakeup";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, action or context ends handling without starting anything.
        if (intent == null || intent.getAction() == null || context == null) {
            return;
        }
        String actionStr = intent.getAction();

        YunTaiLog.i(TAG, "keep live receive action = " + actionStr);
        // The service check runs for every accepted action, not only the wakeup action.
        boolean isWorking = isWorked(context, ChatService.class.getName());

        if (!isWorking) {
            YunTaiLog.i(TAG, "chat service is dead ,keep live it");
            context.startService(new Intent(context, ChatService.class));
        }
        // KeepLiveService is started only for the wakeup action on API 23 and later; a
        // NoClassDefFoundError is caught and logged so the receiver itself does not crash.
        if (ACTION_KEEP_LIVE.equals(actionStr) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                context.startService(new Intent(context, KeepLiveService.class));
            } catch (NoClassDefFoundError noClassDefFoundError) {
                YunTaiLog.e(TAG, "keep live occurred NoClassDefFoundError KeepLiveService.class");
            }
        }
    }


    /**
     * 检查service是否活着
     *
     * @param context   上下文
     * @param className service的完整类名
     * @return boolean
     */
    @SuppressWarnings("unchecked")
    private boolean isWorked(Context context, String className) {
        // Invalid arguments count as running, so nothing is started, while a missing
        // ActivityManager or an empty service list counts as not running. The list is capped at
        // 200, so a service beyond that count reads as not running and is started again.
        boolean isWork = false;
        if (context == null || TextUtils.isEmpty(className)) {
            return true;
        }

        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (myManager != null) {
            ArrayList<RunningServiceInfo> runningService = (ArrayList<RunningServiceInfo>) myManager.getRunningServices(200);
            if (runningService == null || runningService.isEmpty()) {
                return false;
            }
            Iterator<RunningServiceInfo> iterator = runningService.iterator();

            while (iterator.hasNext()) {
                RunningServiceInfo item = iterator.next();
                if (item == null || item.service == null) {
                    continue;
                }
                String className2 = item.service.getClassName();
                // Exact match against the full class name, as passed from
                // ChatService.class.getName().
                if (className2.toString().equals(className)) {
                    isWork = true;
                    break;
                }
            }
        }
        return isWork;
    }
}
