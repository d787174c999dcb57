/*
 * Turns Meizu push SDK callbacks into calls on static receivers held by GalveDorManager.
 * Pass-through messages and notification clicks are parsed by
 * YXMessageUtils.initYXMessageFromMeiZu into a YXMessage and go to mMZPushMessageReceiver.
 * Registration results go to mMZPushRegisterResultReceiver as either a success with the push id or
 * a failure with a code and text. Switch-status results are only logged. Both receivers are read
 * at callback time, so they must be assigned before the SDK calls back; if either is null, its
 * events are silently dropped after parsing.
 */
package com.galvedor.lib.meizu;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.galvedor.lib.GalveDorManager;
import com.galvedor.lib.bean.YXMessage;
import com.galvedor.lib.utils.YXLogUtils;
import com.galvedor.lib.utils.YXMessageUtils;

/**
 * Forwards Meizu push callbacks to static receivers on GalveDorManager. Each handler logs and
 * returns on a null context or payload, and skips delivery when the matching receiver is not set.
 */
public class GalveDorMZReceiver extends MzPushMessageReceiver {

    // 接收服务器推送的透传消息
    @Override
    public void onMessage(Context context, String s) {
        // Checking the context before the payload means a call where both are null logs only the
        // context warning.
        if (null == context) {
            YXLogUtils.w("MzPushMessageReceiver", "[onMessage] 传入 Context 为空");
            return;
        }
        if (null == s) {
            YXLogUtils.w("MzPushMessageReceiver", "[onMessage] 传入 message 为空");
            return;
        }
        YXLogUtils.i("MzPushMessageReceiver", "[onMessage] 服务端透传消息到达处理");
        // The message is parsed even when no receiver is set, so any parse failure surfaces here
        // whether or not anyone listens.
        YXMessage message = YXMessageUtils.initYXMessageFromMeiZu(s);
        if (GalveDorManager.mMZPushMessageReceiver != null) {
            GalveDorManager.mMZPushMessageReceiver.onMessageReceive(context, message);
        }

    }

    // 接收通知栏消息点击事件
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        if (null == context) {
            YXLogUtils.w("MzPushMessageReceiver", "[onNotificationClicked] 传入 Context 为空");
            return;
        }
        if (null == mzPushMessage) {
            YXLogUtils.w("MzPushMessageReceiver", "[onNotificationClicked] 传入 MzPushMessage 为空");
            return;
        }
        YXLogUtils.i("MzPushMessageReceiver", "[onNotificationClicked] 通知栏消息点击事件处理");
        // A click carries the payload in the self-defined content string, and the same parser as
        // for pass-through messages is used. Receivers therefore get the same YXMessage shape from
        // both paths.
        String message = mzPushMessage.getSelfDefineContentString();
        YXMessage yxMessage = YXMessageUtils.initYXMessageFromMeiZu(message);
        if (GalveDorManager.mMZPushMessageReceiver != null) {
            GalveDorManager.mMZPushMessageReceiver.onNotificationClicked(context, yxMessage);
        }
    }

    // 设置/取消通知的回调
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        if (null == context) {
            YXLogUtils.w("MzPushMessageReceiver", "[onPushStatus] 传入 Context 为空");
            return;
        }
        if (null == pushSwitchStatus) {
            YXLogUtils.w("MzPushMessageReceiver", "[onPushStatus] 传入 PushSwitchStatus 为空");
            return;
        }
        // The status code is compared as the string "200" with the literal on the left, so a null
        // code falls into the failure branch instead of throwing.
        if ("200".equals(pushSwitchStatus.getCode())) {
            YXLogUtils.w("MzPushMessageReceiver", "[onPushStatus] 设置魅族推送成功："
                    + "通知开关" + pushSwitchStatus.isSwitchNotificationMessage()
                    + "透传开关：" + pushSwitchStatus.isSwitchThroughMessage());
        } else {
            YXLogUtils.w("MzPushMessageReceiver", "[onPushStatus] 设置魅族推送失败："
                    + pushSwitchStatus.getCode() + "错误信息：" + pushSwitchStatus.getMessage());
        }
    }

    // 应用向 Push 服务器注册，返回 pushId
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        if (null == context) {
            YXLogUtils.w("MzPushMessageReceiver", "[onRegisterStatus] 传入 Context 为空");
            return;
        }
        if (null == registerStatus) {
            YXLogUtils.w("MzPushMessageReceiver", "[onRegisterStatus] 传入 RegisterStatus 为空");
            return;
        }
        // Three outcomes are possible: code "200" with a non-empty push id reports success with
        // that id; code "200" with a null or empty id reports failure with code "-1"; any other
        // code, null included, reports failure with the server's code and message.
        if ("200".equals(registerStatus.getCode())) {
            if(!TextUtils.isEmpty(registerStatus.getPushId())){
                if (GalveDorManager.mMZPushRegisterResultReceiver != null) {
                    GalveDorManager.mMZPushRegisterResultReceiver.onPushRegisterSuccess(registerStatus.getPushId());
                }
            } else {
                YXLogUtils.w("MzPushMessageReceiver", "[onRegisterStatus] 魅族 Token 为空");
                if (GalveDorManager.mMZPushRegisterResultReceiver != null) {
                    // The code is built as String.valueOf(-1), which gives "-1". Receivers can
                    // tell this local case apart from server codes.
                    GalveDorManager.mMZPushRegisterResultReceiver.onPushRegisterFailure(String.valueOf(-1),  "魅族 Token 为空");
                }
            }
        } else {
            YXLogUtils.w("MzPushMessageReceiver", "[onRegisterStatus] 注册魅族推送失败，错误码：" + registerStatus.getCode() +
                    "错误信息：" + registerStatus.getMessage());
            if (GalveDorManager.mMZPushRegisterResultReceiver != null) {
                GalveDorManager.mMZPushRegisterResultReceiver.onPushRegisterFailure(registerStatus.getCode(),  registerStatus.getMessage());
            }
        }
    }

    // 别名功能的回调
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    // 设备注销
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    /**
     * This callback and the two below are left empty, so tag, register and unregister events from
     * the SDK have no effect here.
     */
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onRegister(Context context, String s) {

    }

    @Override
    public void onUnRegister(Context context, boolean b) {

    }
}
