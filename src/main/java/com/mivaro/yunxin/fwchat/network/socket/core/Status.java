/*
 * Connection states that NettyConnection records and dispatches on each change.
 */
package com.mivaro.yunxin.fwchat.network.socket.core;

public enum Status {
    INITIALIZED,            //初始化
    CONNECTING,            //连接中
    ESTABLISHED,        //连接成功
    IDLE,
    CLOSED,
    EXCEPTION,             //异常
}
