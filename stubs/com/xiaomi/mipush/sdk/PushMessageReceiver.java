// Stand-in for Xiaomi MiPush 3.x PushMessageReceiver (not available): a BroadcastReceiver that
// hands the message or command carried in the broadcast to the callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_MESSAGE = "key_message";
    public static final String EXTRA_COMMAND = "key_command";
    public static final String ACTION_PASS_THROUGH = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_CLICKED = "com.xiaomi.mipush.MESSAGE_CLICKED";
    public static final String ACTION_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_REGISTER = "com.xiaomi.mipush.REGISTER_RESULT";
    public static final String ACTION_COMMAND = "com.xiaomi.mipush.COMMAND_RESULT";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_REGISTER.equals(action) || ACTION_COMMAND.equals(action)) {
            MiPushCommandMessage cmd = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
            if (ACTION_REGISTER.equals(action)) {
                onReceiveRegisterResult(context, cmd);
            } else {
                onCommandResult(context, cmd);
            }
            return;
        }
        MiPushMessage message = intent == null ? null : (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (ACTION_PASS_THROUGH.equals(action)) {
            onReceivePassThroughMessage(context, message);
        } else if (ACTION_CLICKED.equals(action)) {
            onNotificationMessageClicked(context, message);
        } else if (ACTION_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
