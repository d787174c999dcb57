/*
 * Event that the status of a chat's products has changed, carrying the customer number and a map
 * of product information keyed by String.
 */
package com.mivaro.yunxin.fwchat.im.event;

import java.util.HashMap;

/**
 * 会话商品状态改变事件
 */
public class ConverProductStatusChangedEvent extends MessageEvent {

	/**
	 * 会话客户号
	 */
	private String custNo;
	/**
	 * 会话中商品信息的map
	 */
	private HashMap<String, String> productInfoMap;

	public ConverProductStatusChangedEvent(MsgAction action, String msgID) {
		super(action, msgID);
	}

	public String getCustNo() {
		return custNo;
	}

	public void setCustNo(String custNo) {
		this.custNo = custNo;
	}

	public HashMap<String, String> getProductInfoMap() {
		return productInfoMap;
	}

	/**
	 * Keeps the given map itself, not a copy, so later changes the caller makes to it show through
	 * getProductInfoMap.
	 */
	public void setProductInfoMap(HashMap<String, String> productInfoMap) {
		this.productInfoMap = productInfoMap;
	}

	@Override
	public String toString() {
		return "ConverProductStatusChangedEvent{" +
				"custNo='" + custNo + '\'' +
				", productInfoMap=" + productInfoMap +
				'}';
	}
}
