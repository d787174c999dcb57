// Stand-in for Meizu push 3.x MzPushMessageReceiver (not available): a BroadcastReceiver that
// hands the message or status carried in the broadcast to the callbacks.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String ACTION_CLICK = "com.meizu.flyme.push.intent.NOTIFICATION_CLICK";
    public static final String ACTION_REGISTER_STATUS = "com.meizu.flyme.push.intent.REGISTER_STATUS";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_STATUS = "status";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these three actions are routed, so onPushStatus, onSubAliasStatus,
        // onUnRegisterStatus, onSubTagsStatus, onRegister and onUnRegister are never called by
        // this stub, whereas the SDK's receiver delivers its switch, alias, tag and registration
        // results to them.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE));
        } else if (ACTION_CLICK.equals(action)) {
            onNotificationClicked(context, (MzPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (ACTION_REGISTER_STATUS.equals(action)) {
            onRegisterStatus(context, (RegisterStatus) intent.getSerializableExtra(EXTRA_STATUS));
        }
    }

    public abstract void onMessage(Context context, String message);

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public abstract void onPushStatus(Context context, PushSwitchStatus status);

    public abstract void onRegisterStatus(Context context, RegisterStatus status);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus status);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus status);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus status);

    public abstract void onRegister(Context context, String pushId);

    public abstract void onUnRegister(Context context, boolean success);
}
