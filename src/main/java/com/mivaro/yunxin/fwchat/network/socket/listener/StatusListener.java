package com.mivaro.yunxin.fwchat.network.socket.listener;

import com.mivaro.yunxin.fwchat.network.socket.core.Status;

/**
 * Socket连接状态监听
 */
public interface StatusListener {

    /**
     * Socket长连接状态发生改变
     * @param status 连接状态
     */
    void onChanged(Status status);
}
