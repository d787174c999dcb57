/*
 * Receives Xiaomi push SDK callbacks and forwards them to listeners held in static fields of
 * GalveDorManager. Pass-through and clicked messages are converted to YXMessage by YXMessageUtils
 * and handed to mMiPushMessageReceiver. Registration results become success or failure calls on
 * mMiPushRegisterResultReceiver. Each callback first returns with a warning when the context or
 * message is null. Listeners must be set on GalveDorManager before the SDK delivers callbacks, or
 * those events are lost.
 */
package com.galvedor.lib.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.galvedor.lib.GalveDorManager;
import com.galvedor.lib.bean.YXMessage;
import com.galvedor.lib.utils.YXLogUtils;
import com.galvedor.lib.utils.YXMessageUtils;

import java.util.List;

/**
 * 小米推送 消息接收接口
 */
public class GalveDorMiReceiver extends PushMessageReceiver {

    public static final String TAG = "GalveDorMiReceiver";

    /**
     * Pass-through messages are converted to YXMessage and handed to the listener's
     * onMessageReceive.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        if (context == null) {
            YXLogUtils.w(TAG, "[onReceivePassThroughMessage] 传入 Context 为空");
            return;
        }

        if (miPushMessage == null) {
            YXLogUtils.w(TAG, "[onReceivePassThroughMessage] 传入 MiPushMessage 为空");
            return;
        }

        YXLogUtils.d(TAG, "[onReceivePassThroughMessage] 服务端透传消息到达处理");
        YXMessage yxMessage = YXMessageUtils.initYXMessageFromMi(miPushMessage);
        // With no receiver set on GalveDorManager, the converted message is dropped without a log.
        if (GalveDorManager.mMiPushMessageReceiver != null) {
            GalveDorManager.mMiPushMessageReceiver.onMessageReceive(context, yxMessage);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (context == null) {
            YXLogUtils.w(TAG, "[onNotificationMessageClicked] 传入 Context 为空");
            return;
        }

        if (miPushMessage == null) {
            YXLogUtils.w(TAG, "[onNotificationMessageClicked] 传入 MiPushMessage 为空");
            return;
        }

        YXLogUtils.d(TAG, "[onNotificationMessageClicked] 通知栏消息点击事件处理");
        YXMessage yxMessage = YXMessageUtils.initYXMessageFromMi(miPushMessage);
        // As with pass-through messages, a click is dropped without a log when no listener is set.
        if (GalveDorManager.mMiPushMessageReceiver != null) {
            GalveDorManager.mMiPushMessageReceiver.onNotificationClicked(context, yxMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (context == null) {
            YXLogUtils.w(TAG, "[onNotificationMessageArrived] 传入 Context 为空");
            return;
        }

        if (miPushMessage == null) {
            YXLogUtils.w(TAG, "[onNotificationMessageArrived] 传入 MiPushMessage 为空");
            return;
        }

        // Arrival is only logged, so no listener is notified and no YXMessage is built.
        YXLogUtils.d(TAG, "[onNotificationMessageArrived] 通知栏消息 = " + miPushMessage.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (context == null) {
            YXLogUtils.w(TAG, "[onReceiveRegisterResult] 传入 Context 为空");
            return;
        }

        if (miPushCommandMessage == null) {
            YXLogUtils.w(TAG, "[onReceiveRegisterResult] 传入 MiPushMessage 为空");
            return;
        }

        // 判断小米推送 是否注册成功
        if ("register".equals(miPushCommandMessage.getCommand())
                && miPushCommandMessage.getResultCode() == 0L) {
            // Success needs both the "register" command and result code 0. The regId is the first
            // command argument, so a null or empty argument list leaves it null and leads to the
            // failure branch below.
            String regId = null;
            List<String> cmdArgs = miPushCommandMessage.getCommandArguments();
            if (cmdArgs != null && cmdArgs.size() > 0) {
                regId = cmdArgs.get(0);
            }

            if (!TextUtils.isEmpty(regId)) {
                YXLogUtils.d(TAG, "[onReceiveRegisterResult] 小米 RegId = " + regId);

                // 注册成功回调
                if (GalveDorManager.mMiPushRegisterResultReceiver != null) {
                    GalveDorManager.mMiPushRegisterResultReceiver.onPushRegisterSuccess(regId);
                }
            } else {
                if (GalveDorManager.mMiPushRegisterResultReceiver != null) {
                    // A null or empty regId is reported as code "-1" with a fixed message, even
                    // though the SDK result code was 0.
                    GalveDorManager.mMiPushRegisterResultReceiver.onPushRegisterFailure(String.valueOf(-1), "小米 RegId 为空");
                }
            }
        } else {
            // 注册失败回调
            if (GalveDorManager.mMiPushRegisterResultReceiver != null) {
                // Any other command or a nonzero result code is reported as a failure, passing the
                // SDK result code as a string together with its reason.
                GalveDorManager.mMiPushRegisterResultReceiver.onPushRegisterFailure(String.valueOf(miPushCommandMessage.getResultCode()), miPushCommandMessage.getReason());
            }
        }
    }

    /**
     * Command results are ignored, so registration outcomes reach listeners only through
     * onReceiveRegisterResult.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    }
}
