/*
 * Applies "0040" read-state packets to the local message store. request parses the body fields and
 * passes the parsed version to DBManager to mark messages read, for chatType "1" (scoped by
 * sender, channel and app code) or "3" (by sender only). It then announces a ReadMsgEvent and
 * starts an unread refresh on a new thread. response acts only on retCode "1002", writing the
 * received version into stored messages for the same two chat types. Both methods read every body
 * field as a String and log them all before acting.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.ContentValues;
import android.content.Context;

import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReadMsgEvent;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.thread.runnable.MsgUnreadRunnable;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;

/**
 * 消息的已读状态: 已读到那个版本号
 *
 */
public class ReadedMsgVersionBusiness extends AbstractBusiness {

	private static final String TAG = "ReadedMsgVersionBusiness";

	public ReadedMsgVersionBusiness(Context context) {
		super(context);
	}

	@Override
	public String getBizType() {
		return "0040";
	}

	@Override
	protected void request(Packet<Map<String, ?>> packet) {

		// The packet is logged before the null check, so even null packets leave a trace.
		YunTaiLog.w(TAG, "_fun#request: packet = " + packet);
		if (packet == null) {
			YunTaiLog.w(TAG, "_fun#request: packet is null");
			return;
		}

		Header head = packet.getHead();
		Map<String, ?> body = packet.getBody();
		if (head == null || body == null) {
			YunTaiLog.w(TAG, "_fun#request: header or body is null");
			return;
		}

		// retCode is only logged in request; the read update does not depend on it.
		String retCode = (String) getValue(body, "retCode");
		YunTaiLog.i(TAG, "_fun#request: retCode = " + retCode);

		String msgId = (String) getValue(body, "msgId");
		String chatId = (String) getValue(body, "chatId");
		String chatType = (String) getValue(body, "chatType");//会话类型
		String channelId = (String) getValue(body, "channelId");//渠道ID
		String msgVersion = (String) getValue(body, "msgVersion");
		String from = (String) getValue(body, "from");
		String fromAppCode = (String) getValue(body, "fromAppCode");
		String to = (String) getValue(body, "to");
		String toAppCode = (String) getValue(body, "toAppCode");
		String deviceType = (String) getValue(body, "deviceType");//命令来源

		YunTaiLog.i(TAG, "_fun#request: msgId = " + msgId + ",chatId = " + chatId
				+ ",chatType = " + chatType
				+ ",channelId = " + channelId
				+ ",msgVersion = " + msgVersion
				+ ",from = " + from
				+ ",fromAppCode = " + fromAppCode
				+ ",to = " + to
				+ ",toAppCode = " + toAppCode
				+ ",deviceType = " + deviceType);

		//要设置为已读的版本号
		long ReadMsgVersion = StringUtils.parseLongValue(msgVersion);
		// Any chat type other than "1" or "3" skips the database update, but the event and the
		// unread refresh below still run.
		if ("1".equals(chatType)) {
			ContentValues updateValues = new ContentValues();
			// The same content values are applied in both branches: a read state of 1.
			updateValues.put("yx_msg_read_state", Integer.valueOf(1));

			//更新已读状态
			DBManager.updateMessageReadStateByReadMsgVersion(context,
					getUserId(),
					from,
					channelId,
					fromAppCode,
					ReadMsgVersion,
					updateValues);
		} else if ("3".equals(chatType)) {
			ContentValues updateValues = new ContentValues();
			updateValues.put("yx_msg_read_state", Integer.valueOf(1));

			//更新已读状态
			DBManager.updateMessageReadStateByReadMsgVersion(context,
					getUserId(),
					from,
					ReadMsgVersion,
					updateValues);
		}

		// The event carries every body field plus the parsed version and is sent even when no row
		// was updated.
		ReadMsgEvent event = new ReadMsgEvent(MsgAction.ACTION_IN_MSG_READ, msgId);
		event.setChatType(chatType);
		event.setFrom(from);
		event.setChatId(chatId);
		event.setChannelId(channelId);
		event.setTo(to);
		event.setFromAppCode(fromAppCode);
		event.setToAppCode(toAppCode);
		event.setMsgId(msgId);
		event.setMsgVersion(ReadMsgVersion);
		//通知消息已读
		EventNotifier.getInstance().notifyEvent(event);

		// 刷新未读消息
		MsgUnreadRunnable runnable = new MsgUnreadRunnable(context,
				2);
		// Each request starts a new thread for the unread refresh, so the read-state update above
		// is issued before that refresh begins.
		new Thread(runnable).start();
	}

	@Override
	protected void response(Packet<Map<String, ?>> packet) {

		// The packet is logged before the null check, as in request.
		YunTaiLog.w(TAG, "_fun#response: packet = " + packet);
		if (packet == null) {
			YunTaiLog.w(TAG, "_fun#response: packet is null");
			return;
		}

		Header head = packet.getHead();
		Map<String, ?> body = packet.getBody();
		if (head == null || body == null) {
			YunTaiLog.w(TAG, "_fun#response: header or body is null");
			return;
		}

		String retCode = (String) getValue(body, "retCode");
		YunTaiLog.i(TAG, "_fun#response: retCode = " + retCode);

		String msgId = (String) getValue(body, "msgId");
		String chatId = (String) getValue(body, "chatId");
		String chatType = (String) getValue(body, "chatType");//会话类型
		String channelId = (String) getValue(body, "channelId");//渠道ID
		String msgVersion = (String) getValue(body, "msgVersion");
		String from = (String) getValue(body, "from");
		String fromAppCode = (String) getValue(body, "fromAppCode");
		String to = (String) getValue(body, "to");
		String toAppCode = (String) getValue(body, "toAppCode");
		String deviceType = (String) getValue(body, "deviceType");//命令来源

		YunTaiLog.i(TAG, "_fun#response: msgId = " + msgId + ",chatId = " + chatId
				+ ",chatType = " + chatType
				+ ",channelId = " + channelId
				+ ",msgVersion = " + msgVersion
				+ ",from = " + from
				+ ",fromAppCode = " + fromAppCode
				+ ",to = " + to
				+ ",toAppCode = " + toAppCode
				+ ",deviceType = " + deviceType);

		// Only retCode "1002" changes stored data; any other code is logged and ignored.
		if ("1002".equals(retCode)) {
			long ReadMsgVersion = StringUtils.parseLongValue(msgVersion);
			ContentValues updateValues = new ContentValues();
			// The parsed version is written into yx_msg_version for the matching messages.
			updateValues.put("yx_msg_version", Long.valueOf(ReadMsgVersion));

			// Direct chats are matched by sender, channel and app code; point-to-point chats ("3")
			// only by sender.
			if ("1".equals(chatType)) {
				//更新单聊最大消息版本
				DBManager.updateMessageVersionMorThanDirectVersion(context,
						getUserId(),
						from,
						channelId,
						fromAppCode,
						ReadMsgVersion,
						updateValues);
			} else if ("3".equals(chatType)) {
				//更新点对点中最大消息版本
				DBManager.updatePointMessageVersionMorThanDirectVersion(context,
						getUserId(),
						from,
						ReadMsgVersion,
						updateValues);

			}
		}
	}
}
