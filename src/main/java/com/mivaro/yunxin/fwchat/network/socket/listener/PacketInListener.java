package com.mivaro.yunxin.fwchat.network.socket.listener;

import com.mivaro.yunxin.fwchat.network.socket.core.Packet;

import java.util.Map;

/*
 * 接收SDK消息的通知
 *
 */
public interface PacketInListener {
    /**
     * 接收到消息
     * @param packet -消息包
     */
    void onPacket(Packet<Map<String, ?>> packet);
}
