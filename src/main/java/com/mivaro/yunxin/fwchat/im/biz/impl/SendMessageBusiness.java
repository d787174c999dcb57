/*
 * Processes the server's acknowledgement of an outgoing chat message and matches it to the stored
 * message through the header id. The retCode selects success, blocked-with-notice or failure. Each
 * path writes the send state and server time back to the message row and posts an
 * ACTION_OUT_MSG_STATUS_CHANGED event. On success, the handler also saves the server's chat id,
 * starts online message pulling and may refresh the chat list; the other two paths record a
 * failure statistic. Incoming requests fall through to the base class.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.biz.PullMsgMgr;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.SendMsgEvent;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.network.http.request.GetCurrentChatInfoListHttp;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.LogStatisticsUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;

public class SendMessageBusiness extends AbstractBusiness {

    private static final String TAG = "SendMessageBusiness";

    public SendMessageBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0001";
    }

    @Override
    protected void response(Packet<Map<String, ?>> packet) {
        if (packet == null) {
            YunTaiLog.w(TAG, "_fun#response: packet is null!");
            return;
        }

        Header header = packet.getHead();
        Map<String, ?> body = packet.getBody();
        // Both parts are required: the header id locates the message, and the header date supplies
        // its time.
        if (body == null || header == null) {
            YunTaiLog.w(TAG, "_fun#response: body or header is null!");
            return;
        }

        // 获取参数
        String retCode = (String) body.get("retCode");
        String chatType = (String) body.get("chatType");
        YunTaiLog.i(TAG, "_fun#response:retCode = " + retCode);
        YunTaiLog.i(TAG, "_fun#response:chatType = " + chatType);

        // The event carries the header id, which is the id of the message being acknowledged.
        SendMsgEvent event = new SendMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, header.getId());
        event.setChatType(chatType);
        if ("20001".equals(retCode)) {// 信息发送成功
            YunTaiLog.i(TAG, "_fun#response:send message success");
            // This is null when the message is not stored locally, and the event then carries a
            // null entity.
            MsgEntity entity = DBManager.queryMessageById(context, header.getId());
            // 返回的会话id
            String chatId = (String) body.get("chatId");
            // The chat id is written only when both the message and a non-empty chatId exist. The
            // entity changes stay in memory and reach listeners through the event, while the chat
            // info row gets yx_chat_id keyed by user, contact, channel and app code.
            if (null != entity && !TextUtils.isEmpty(chatId)) {

                entity.setChatId(chatId);
                entity.setMsgStatus(3);

                ContentValues contentValues = new ContentValues();
                contentValues.put("yx_chat_id", chatId);
                DBManager.updateChatInfoByContentValues(context, getUserId(), entity.getContactNo(), entity.getChannelId(),entity.getAppCode(), contentValues);
            }
            event.setMsgStatus(3);
            event.setEntity(entity);

            // The message row is updated by id even when the lookup above found nothing.
            final ContentValues values = new ContentValues();
            values.put("yx_msg_send_state", 3);// 发送状态
            values.put("yx_msg_time", DataUtils.getMessageTime(header.getDate()));
            DBManager.updateMessageByMsgId(context, values, header.getId());

            // Listeners are notified after the database update, so any that read the row see send
            // state 3.
            EventNotifier.getInstance().notifyEvent(event);
            // 发送消息成功后开始拉取消息
            PullMsgMgr mgr = PullMsgMgr.getInstance(context);
            // Online pulling starts only after a successful send.
            mgr.startPullOnlineMsg(2);

            // chatId变动时重新拉取会话列表
            String updatedChatId = (String) getValue(body, "updatedChatId"); // updatedChatId
            // Only the exact value "1" triggers the chat list refetch; a missing flag does not.
            if("1".equals(updatedChatId)){
                GetCurrentChatInfoListHttp getCurrentChatInfoListHttp = new GetCurrentChatInfoListHttp(context);
                getCurrentChatInfoListHttp.get(getUserId(),getSessionId(),getCommpanyId());
            }
        } else if ("20004".equals(retCode)) {// 消息未发送并提示
            YunTaiLog.i(TAG, "_fun#response:no send message and tips");
            // If the message is not stored locally, no update or event happens, but the statistic
            // below is still logged.
            boolean existMsg = DBManager.existMessageByMsgId(context, header.getId());
            if (existMsg) {
                // 1.修改消息状态
                event.setMsgStatus(4);
                // 2.填充内容信息
                String sensitiveFlag = (String) body.get("sensitiveFlag");// 是否涉密
                String sensitiveContent = (String) body.get("sensitiveContent");// 涉密词
                event.setSensitiveFlag(sensitiveFlag);
                event.setSensitiveContent(sensitiveContent);

                String contactId = (String) body.get("contactId");

                // The event reports status 4 while the row stores send state 2, so listeners can
                // tell this case apart even though the stored state matches a plain failure.
                final ContentValues values = new ContentValues();
                values.put("yx_msg_send_state", 2);// 发送状态
                values.put("yx_msg_time", DataUtils.getMessageTime(header.getDate()));

                DBManager.updateMessageByMsgId(context, values, header.getId());
                EventNotifier.getInstance().notifyEvent(event);
            }

            //日志统计  消息发送失败 EB3
            String LogCode = LogStatisticsUtils.getLogCode("EB3",retCode);
            // The log code is derived from the EB3 prefix and the returned retCode.
            LogStatisticsUtils.doLogStatisticsFail(context,"云信发消息","",LogCode,"有其他客服正在服务");

        } else {// 信息发送失败
            YunTaiLog.i(TAG, "_fun#response:send message failed");
            // Any other code lands here, including a missing retCode.
            event.setMsgStatus(2);

            String contactId = (String) body.get("contactId");
            final ContentValues values = new ContentValues();
            values.put("yx_msg_send_state", 2);// 发送状态
            values.put("yx_msg_time", DataUtils.getMessageTime(header.getDate()));
            // Same row update as in the blocked case, but without first checking that the message
            // exists.
            DBManager.updateMessageByMsgId(context, values, header.getId());
            EventNotifier.getInstance().notifyEvent(event);
            //日志统计  消息发送失败 EB3
            String LogCode = LogStatisticsUtils.getLogCode("EB3",retCode);
            LogStatisticsUtils.doLogStatisticsFail(context,"云信发消息","",LogCode,"发送消息返回失败");
        }
    }

}
