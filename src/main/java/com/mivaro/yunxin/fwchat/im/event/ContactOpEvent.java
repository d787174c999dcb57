/*
 * Event for an operation on a contact. An int constant from this class selects the kind of
 * operation, and the event also carries the contact and a head-image URL. The constants run from 0
 * to 9 and then 11, with no 10 defined. opType starts at -1, which matches none of them, until
 * setOpType is called.
 */
package com.mivaro.yunxin.fwchat.im.event;

import com.mivaro.yunxin.fwchat.model.ContactBean;

/**
 * 联系人操作事件
 */
public class ContactOpEvent extends MessageEvent {

	/**
	 * 添加联系人事件
	 */
	public static final int CONTACT_OP_ADD = 0;

	/**
	 * 确认添加联系人事件
	 */
	public static final int CONTACT_CONFIRM_OP_ADD = 1;

	/**
	 * 删除联系人事件
	 */
	public static final int CONTACT_OP_DELETE = 2;

	/**
	 * 联系人信息同步事件
	 */
	public static final int CONTACT_OP_SYNC = 3;

	/**
	 * 联系人备注修改
	 */
	public static final int CONTACT_OP_REMARK = 4;

	/**
	 * 联系人免打扰修改
	 */
	public static final int CONTACT_OP_MUTE = 5;

	/**
	 * 对方删除我的操作
	 */
	public static final int CONTACT_OP_DELETE_ME = 6;

	/**
	 * 添加我已读状态
	 */
	public static final int CONTACT_OP_ADD_ME_READ_STATE = 7;

	/**
	 * 等待验证状态
	 */
	public static final int CONTACT_OP_WAIT_VERIFICATION = 8;

	/**
	 * 好友头像改变的事件
	 */
	public static final int CONTACT_OP_HEAD_CHANGE = 9;

	/**
	 * 更新我的个人信息
	 */
	public static final int UPDATE_MY_INFO = 11;

	/**
	 * 操作的联系人实例
	 */
	private ContactBean contact;

	/**
	 * 联系人操作类型
	 */
	private int opType = -1;

	/**
	 * 联系人头像
	 */
	private String headerUrl;

	/**
	 * Sets only the action and message id; contact and headerUrl stay null and opType stays -1
	 * until set.
	 */
	public ContactOpEvent(MsgAction action, String msgID) {
		super(action, msgID);

	}

	public ContactBean getContact() {
		return contact;
	}

	public void setContact(ContactBean contact) {
		this.contact = contact;
	}

	public int getOpType() {
		return opType;
	}

	public void setOpType(int opType) {
		this.opType = opType;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}

	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}
}
