package com.mivaro.yunxin.fwchat.im.event;

/**
 * 消息连接相关的事件
 */
public enum ConnectAction {
	/**
	 * 连接成功
	 */
	ACTION_CONN_SUCCESS,

	/**
	 * 正在连接中
	 */
	ACTION_CONNING,

	/**
	 * 连接失败
	 */
	ACTION_CONN_FAILED,
	/**
	 * 没有权限
	 */
	ACTION_CONN_NO_PERMISSION,

	/**
	 * 被另一用户登录了
	 */
	ACTION_CONN_CONFLICT,
	/**
	 * 连接心跳超时，客户端需要主动断掉
	 */
	ACTION_CONN_HEART_TIMEOUT,
	/**
	 * 需要重新连接
	 */
	ACTION_CONN_RECONNECT,
	/**
	 * 没有登录
	 */
	ACTION_CONN_NO_LOGIN,
	/**
	 * 店员在线状态成功
	 */
	ACTION_CONN_REPORTED
}
