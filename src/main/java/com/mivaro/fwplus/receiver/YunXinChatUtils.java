/*
 * Brings the app's launcher screen to the front from any Context, and PushPendingReceiver calls it
 * for its chat broadcast. It builds an explicit ACTION_MAIN launcher intent for the package's
 * MainActivity and only logs any failure to start it, so the failure never reaches the caller.
 */
package com.mivaro.fwplus.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.utils.LogUtil;

public class YunXinChatUtils {

    public static final String TAG = "YunXinChatUtils";

    public static void yunTaiChatNotificationManager(final Context mContext) {

        LogUtil.i(TAG, "----------app存活，根据不同情况做特殊处理------------");

        try {

            LogUtil.i(TAG, "----------启动当前界面------------");

            // 启动当前界面
            Intent intent = new Intent(Intent.ACTION_MAIN);

            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // The class name is the package name plus .MainActivity, so the activity must sit at
            // the package root.
            ComponentName cn = new ComponentName(mContext.getPackageName(),
                    mContext.getPackageName() + ".MainActivity");

            intent.setComponent(cn);

            // NEW_TASK is required when starting from a non-activity Context such as a receiver's.
            // With the launcher category and RESET_TASK_IF_NEEDED, a task that is already running
            // is brought forward as if launched from the home screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            mContext.startActivity(intent);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

}
