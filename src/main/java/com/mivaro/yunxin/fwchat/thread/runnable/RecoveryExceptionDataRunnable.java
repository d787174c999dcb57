package com.mivaro.yunxin.fwchat.thread.runnable;

import android.content.ContentValues;
import android.content.Context;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.List;

/**
 * 服务启动时修复上次异常退出留下的数据：会话类型缺失的改为 1、清掉无类型的待查询会话、
 * 停在“发送中”的消息改为发送失败（可重发）
 */
public class RecoveryExceptionDataRunnable implements Runnable {

    private static final String TAG = "RecoveryExceptionDataRunnable";

    private final Context context;

    public RecoveryExceptionDataRunnable(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            DBManager.updateChatInfoChatTypeWhenException(context);
            DBManager.deleteWaitQueryChatInfoWhenException(context);
            YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(context).getUserInfo();
            if (userInfo == null) {
                return;
            }
            List<MsgEntity> sending = DBManager.querySendingMessage(context, userInfo.userID);
            if (sending == null) {
                return;
            }
            for (MsgEntity msg : sending) {
                ContentValues values = new ContentValues();
                values.put("yx_msg_send_state", 2);
                DBManager.updateMessageByMsgId(context, values, msg.getMsgId());
            }
            YunTaiLog.i(TAG, "marked " + sending.size() + " unsent messages as failed");
        } catch (Exception e) {
            YunTaiLog.e(TAG, "run: " + e);
        }
    }
}
