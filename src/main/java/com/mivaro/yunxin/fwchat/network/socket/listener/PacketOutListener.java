package com.mivaro.yunxin.fwchat.network.socket.listener;

/**
 * 发送消息监听器
 */
public interface PacketOutListener {

    /**
     * 成功发送消息到服务
     *
     * @param msgId -消息ID
     */
    void onSuccessSync(String msgId);

    /**
     * 发送消息失败
     *
     * @param msgId     -消息ID
     * @param errorCode -错误编码
     */
    void onFailed(String msgId, int errorCode);
}
