/*
 * Receives broadcasts and acts only on the com.mivaro.fwplus.YUNXIN_CHAT action, handing it to
 * YunXinChatUtils to bring the app's main screen forward; it ignores any other action.
 */
package com.mivaro.fwplus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushPendingReceiver extends BroadcastReceiver {

    private static final String TAG = "PushPendingReceiver";


    @Override
    public void onReceive(Context mContext, Intent intent) {

        if ("com.mivaro.fwplus.YUNXIN_CHAT".equals(intent.getAction())) {

            YunXinChatUtils.yunTaiChatNotificationManager(mContext);

        }

    }

}
