/*
 * Event that a chat's product has changed, carrying a channel id and the new product id as
 * Strings; both stay null after construction until their setters run.
 */
package com.mivaro.yunxin.fwchat.im.event;

/**
 * 会话商品改变事件
 */
public class ConverProductChangedEvent extends MessageEvent {

	/**
	 * 渠道ID
	 */
	private String channelId;
	/**
	 * 改变后的商品
	 */
	private String productId;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public ConverProductChangedEvent(MsgAction action, String msgID) {
		super(action, msgID);

	}

	/**
	 * 获取商品
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * 设置商品
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public String toString() {
		// Leaves out the action and id held by MessageEvent.
		return "ConverProductChangedEvent{" +
				"channelId='" + channelId + '\'' +
				", productId='" + productId + '\'' +
				'}';
	}
}
