/*
 * Event that a chat was transferred out, carrying the receiving side's chat info, which stays null
 * until setChatInfoBean is called.
 */
package com.mivaro.yunxin.fwchat.im.event;

import com.mivaro.yunxin.fwchat.model.ChatInfoBean;

/**
 * 会话转出成功的事件
 */
public class ConversationTranSussesEvent extends MessageEvent {

	private ChatInfoBean chatInfoBean;// 转入方的转接信息

	public ConversationTranSussesEvent(MsgAction action, String msgID) {
		super(action, msgID);

	}

	public ChatInfoBean getChatInfoBean() {
		return chatInfoBean;
	}

	public void setChatInfoBean(ChatInfoBean chatInfoBean) {
		this.chatInfoBean = chatInfoBean;
	}

	@Override
	public String toString() {
		// Prints only the chat info, not the parent's fields.
		return "ConversationTranSussesEvent{" +
				"chatInfoBean=" + chatInfoBean +
				'}';
	}
}
