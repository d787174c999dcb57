/*
 * Event carrying a channel id and whether an evaluation can be made; canEvaluation starts false
 * and channelId null until their setters run.
 */
package com.mivaro.yunxin.fwchat.im.event;

/**
 * 再发评论点评
 */
public class EvaluationEvent extends MessageEvent {

	/**
	 * 是否评价
	 */
	private boolean canEvaluation;

	/**
	 * 渠道ID
	 */
	private String channelId;

	public EvaluationEvent(MsgAction action, String msgID) {
		super(action, msgID);
	}

	public boolean isCanEvaluation() {
		return canEvaluation;
	}

	public void setCanEvaluation(boolean canEvaluation) {
		this.canEvaluation = canEvaluation;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	@Override
	public String toString() {
		// Prints channelId before canEvaluation, the reverse of the field order, and omits the
		// parent's fields.
		return "EvaluationEvent [channelId=" + channelId + ", canEvaluation="
				+ canEvaluation + "]";
	}

}
