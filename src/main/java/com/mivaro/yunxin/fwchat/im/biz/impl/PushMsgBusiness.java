/*
 * Handles "0020" push packets and pushes fetched over HTTP by filtering them and then storing,
 * announcing or deferring each one. response builds an entity from the packet and rejects it when
 * it is null or has no title or content. It then tags the channel id from the message type and
 * drops the entity if it is expired or past its time to live. The HTTP listener applies similar
 * filters to each list entry, and both paths end in showPushMsg, which stores new displayable
 * messages and posts them on two event channels, or passes no-display messages to
 * sendHandleMessage. Subclasses can override packet parsing, the expiry check and the notify hook.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;
import com.mivaro.yunxin.fwchat.network.http.request.GeneralPushMessageHttp;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.provider.PushDBManager;
import com.mivaro.yunxin.fwchat.utils.PushUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.List;
import java.util.Map;

/**
 * 推送消息
 *
 */
public class PushMsgBusiness extends BasePushBusiness {

	private static final String TAG = "PushMsgBusiness";

	public PushMsgBusiness(Context context, UserService userService) {
		super(context);
		// The base constructor takes only the context, so the user service is assigned to the
		// inherited field afterwards.
		this.userService = userService;
	}

	@Override
	public String getBizType() {
		return "0020";
	}

	@Override
	protected void response(Packet<Map<String, ?>> packet) {

		PushMsgEntity pushMsgEntity = buildPushMsgFromPacket(packet);

		YunTaiLog.i(TAG, "_fun#response: receive push message = " + pushMsgEntity);

		if (pushMsgEntity == null
				|| TextUtils.isEmpty(pushMsgEntity.getMsgTitle())
				|| TextUtils.isEmpty(pushMsgEntity.getMsgContent())) {
			YunTaiLog.w(TAG, "_fun#response: invalid push message ");
		} else {

			// The channel id is set before the expiry checks, so every entity reaching showPushMsg
			// from this path carries one.
			pushMsgEntity.setChannelId(PushUtils.prefixPushChannelId(pushMsgEntity.getMsgType()));

			// isExpiredMsg is overridable, so NewPushMsgBusiness adds its pushExpireTime check
			// here.
			if (isExpiredMsg(pushMsgEntity)) {
				YunTaiLog.w(TAG, "_fun#response: expired push message ");
			} else {
				if (PushUtils.isTimeToLive(pushMsgEntity.getMsgTimeToLive())) {
					YunTaiLog.w(TAG, "_fun#response: dead push message ");
				} else {


					showPushMsg(pushMsgEntity);
				}
			}
		}
	}

	private void showPushMsg(PushMsgEntity pushMsgEntity) {
		// For displayable messages, the msgId decides the outcome. An existing row with an empty
		// title is marked read and updated, an existing row with a title is left unchanged, and
		// only an unseen id is inserted and announced. No-display messages skip the database here
		// and go to sendHandleMessage.
		if(!PushUtils.isNoDisplay(pushMsgEntity.getIsDisplay())){
			PushMsgEntity existPushMsg =  PushDBManager.queryPushMessageJustMsgTitleByMsgId(context, pushMsgEntity.getMsgId());
			if (existPushMsg != null) {
				if (TextUtils.isEmpty(existPushMsg.getMsgTitle())) {
					YunTaiLog.w(TAG, "_fun#request: existPushMessageByMsgId =  " + pushMsgEntity.getMsgId());
					pushMsgEntity.setReadState(1);
					PushDBManager.updatePushMessageWhenPushReaded(context, pushMsgEntity, false);
				} else {
					YunTaiLog.w(TAG, "_fun#request: existPushMessageByMsgId and content =  " + pushMsgEntity.getMsgId());
				}
			} else {
				YunTaiLog.w(TAG, "_fun#request: UNexistPushMessageByMsgId =  " + pushMsgEntity.getMsgId());
				PushDBManager.insertPushMsg(context, pushMsgEntity, false);

				EventBus.getDefault().post(pushMsgEntity);

				doReceiveMsgNotify(MsgAction.ACTION_IN_NEW_PUSH_MSG,
						pushMsgEntity.getMsgId(),
						pushMsgEntity);
			}
		}else{
			sendHandleMessage(1001, 1000L,
					pushMsgEntity, pushMsgEntity.getIsSilent(), 1);
		}
	}

	/**
	* 给消息总线发送接收到消息的通知
	 *
	 * @param msgAction
	*/
	private void doReceiveMsgNotify(MsgAction msgAction, String msgId
			, PushMsgEntity pushMsgEntity){
		ReceiveMsgEvent receiveMsgEvent = new ReceiveMsgEvent(msgAction, msgId);
		receiveMsgEvent.setMsgEntity(pushMsgEntity);
		EventNotifier.getInstance().notifyEvent(receiveMsgEvent);
	}

	   // 一般推送的接口回调监听
    private GeneralPushMessageHttp.OnGeneralPushMessageProcessorListener mGeneralPushMessageProcessorListener;

	{
		// The instance initializer creates one listener per instance; getListener hands it to the
		// HTTP request.
		mGeneralPushMessageProcessorListener = new GeneralPushMessageHttp.OnGeneralPushMessageProcessorListener() {
			@Override
			public void onSuccess(List<PushMsgEntity> pushMsgList) {
				if (pushMsgList == null || pushMsgList.size() == 0) {
					YunTaiLog.w(TAG, "GeneralPushMessageProcessorListener:generalPushMessage empty");
					return;
				}


				for (int i = 0; i < pushMsgList.size(); i++) {
					PushMsgEntity pushMsg = pushMsgList.get(i);
					YunTaiLog.i(TAG, "_fun#mGeneralPushMessageProcessorListener: receive push message = " + pushMsg);

					if (pushMsg == null || TextUtils.isEmpty(pushMsg.getMsgTitle())
							|| TextUtils.isEmpty(pushMsg.getMsgContent())) {
						YunTaiLog.w(TAG, "_fun#mGeneralPushMessageProcessorListener: invaild push message ");
					} else {
						// This path checks expireTime directly rather than calling isExpiredMsg
						// and sets no channel id, so subclass overrides of the expiry check do not
						// apply to HTTP-fetched messages.
						if ("0".equals(PushUtils.getMsgIsExpired(pushMsg.getExpireTime()))) {
							YunTaiLog.w(TAG, "_fun#mGeneralPushMessageProcessorListener: expired push message ");
						} else if (PushUtils.isTimeToLive(pushMsg.getMsgTimeToLive())) {
							YunTaiLog.w(TAG, "_fun#mGeneralPushMessageProcessorListener: dead push message ");
						} else {


							showPushMsg(pushMsg);
						}
					}
				}
			}

			@Override
			public void onFailed() {
				YunTaiLog.w(TAG, "GeneralPushMessageProcessorListener:generalPushMessage failed");
			}
		};
	}

	public GeneralPushMessageHttp.OnGeneralPushMessageProcessorListener getListener() {
		return mGeneralPushMessageProcessorListener;
	}

	protected boolean isExpiredMsg(PushMsgEntity pushMsgEntity){
		// A status of "0" counts as expired; any other status, including one for an empty
		// expireTime, lets the message through.
		return "0".equals(PushUtils.getMsgIsExpired(pushMsgEntity.getExpireTime()));
	}

	@Override
	protected void updatePushMsgWhenNotify(PushMsgEntity pushMsgEntity) {

	}
}
